/*
 * Shows a titled FAQ screen whose entries are requested with the "gift" category and the stored
 * token, then inflated one row per entry into a container. Tapping an entry's title toggles its
 * answer, and the shared oldview field lets each newly opened answer hide the one opened before
 * it.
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

class RedBagFaqActivity : BaseActivity() {
    /**
     * Holds the answer view opened most recently; it is lateinit, so it is checked with
     * isInitialized before first use.
     */
    lateinit var oldview:View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guidebook)
        findViewById<TextView>(R.id.tv_title).text="整点红包FAQ"
        HttpMethod.httpMethod.allfaqList("gift", spUtils.getString("token") ,object : Subscriber<Entity.ListEntity<Entity.GuideBook>>(){
            override fun onError(e: Throwable?) {
            }
            override fun onCompleted() { }
            override fun onNext(t: Entity.ListEntity<Entity.GuideBook>?) {
                // Numbering starts at 1 and increments once per entry, so the third entry's title
                // reads "3  " followed by its title.
                var index = 1
                // A null response or null list adds no rows.
                t?.list?.forEach {
                    val itemView = LayoutInflater.from(this@RedBagFaqActivity).inflate(R.layout.item_guidebook, null)
                    itemView.findViewById<TextView>(R.id.t).text = "${index++}  ${it.title}"

                    itemView.findViewById<TextView>(R.id.t).onClick {
                        if(itemView.findViewById<AlignTextView>(R.id.c).visibility==View.GONE){
                            // collapse the previously expanded answer
                            if (::oldview.isInitialized){
                                oldview.visibility=View.GONE
                            }
                            // Remembering this answer lets the next tap on another title hide it.
                            oldview = itemView.findViewById<AlignTextView>(R.id.c)
                            itemView.findViewById<AlignTextView>(R.id.c).visibility=View.VISIBLE
                        }else{
                            // Tapping an open title only hides it; oldview still refers to it, so
                            // hiding it again later changes nothing visible.
                            itemView.findViewById<AlignTextView>(R.id.c).visibility=View.GONE
                        }
                    }

                    itemView.findViewById<AlignTextView>(R.id.c).text = "" + it.content
                    // Rows are appended in list order, so they match their numbers.
                    findViewById<LinearLayout>(R.id.ll_content).addView(itemView)
                }
            }
        })
    }
}
