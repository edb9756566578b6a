/*
 * Shows a collapsible FAQ list whose topic comes from the "type" intent extra. It fetches the
 * entries with the saved token, inflates one row per entry and adds the rows in order. Tapping a
 * title opens its answer and closes the one opened before, so at most one answer is expanded at a
 * time.
 */
package com.calsarex.tcat.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calsarex.tcat.R
import com.calsarex.tcat.customview.AlignTextView
import com.calsarex.tcat.model.Entity
import com.telsavia.xinquyingjzb.model.HttpMethod
import org.jetbrains.anko.sdk25.coroutines.onClick
import rx.Subscriber

class AllFaqActivity : BaseActivity() {


    var path =""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guidebook)
        // "1" selects friend and "2" selects partner; any other value leaves the default title and
        // an empty path, and the request is still sent.
        when(intent.getStringExtra("type")){
            "1" ->{
                findViewById<TextView>(R.id.tv_title).text="我的好友FAQ"
                path="friend"
            }
            "2" ->{
                findViewById<TextView>(R.id.tv_title).text="合伙人计划FAQ"
                path="partner"
            }
        }

        // The completion and error callbacks do nothing, so a failed request leaves the list
        // empty.
        HttpMethod.httpMethod.allfaqList(path,spUtils.getString("token"),object :Subscriber<Entity.ListEntity<Entity.GuideBook>>(){
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }

            override fun onNext(t: Entity.ListEntity<Entity.GuideBook>?) {
                // Numbers rows from 1; for example, the second entry shows as "2  title".
                var index = 1
                t?.list?.forEach {
                    var view = LayoutInflater.from(this@AllFaqActivity).inflate(R.layout.item_guidebook,null)
                    view.findViewById<TextView>(R.id.t).text = "${index++}  ${it.title}"
                    view.findViewById<TextView>(R.id.t).onClick {
                        // If the answer is hidden, the previously opened answer is hidden and this
                        // one is shown; if it is already shown, it is just hidden.
                        if (view.findViewById<AlignTextView>(R.id.c).visibility==View.GONE) {
                            // collapse the previously expanded answer, if any
                            if (this@AllFaqActivity::oldview.isInitialized) {
                                oldview.visibility = View.GONE
                            }
                            oldview = view.findViewById<AlignTextView>(R.id.c)
                            view.findViewById<AlignTextView>(R.id.c).visibility = View.VISIBLE
                        }else{
                            view.findViewById<AlignTextView>(R.id.c).visibility=View.GONE
                        }
                    }

                    // String concatenation turns a null content into the text "null".
                    view.findViewById<AlignTextView>(R.id.c).text = ""+it.content

                    findViewById<LinearLayout>(R.id.ll_content).addView(view)
                }
            }
        })
    }

    /**
     * Answer view most recently expanded; it is unassigned until the first tap.
     */
    lateinit var oldview :View
}
