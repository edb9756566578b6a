/*
 * Shows an FAQ screen. It fetches entries through HttpMethod.faqList with the saved token and
 * inflates one row per entry into ll_content. Each row pairs a title view t with an answer view c,
 * and tapping the title toggles the answer. The shared oldview field records the answer opened
 * last, so opening another one hides it. Completion and errors do nothing.
 */
package com.calsarex.tcat.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.calsarex.tcat.R
import com.calsarex.tcat.model.Entity
import com.telsavia.xinquyingjzb.model.HttpMethod
import kotlinx.android.synthetic.main.activity_guidebook.*
import kotlinx.android.synthetic.main.item_guidebook.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import rx.Subscriber

class MyOrderFaqActivity : BaseActivity() {
    /**
     * Not set until the first answer is opened, which is why the tap handler checks isInitialized
     * before using it.
     */
    lateinit var oldview: View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guidebook)
        tv_title.text = "我的订单FAQ"
        HttpMethod.httpMethod.faqList(spUtils.getString("token"), object : Subscriber<Entity.ListEntity<Entity.GuideBook>>() {
            override fun onNext(t: Entity.ListEntity<Entity.GuideBook>?) {
                // Numbering starts at 1 and goes up once per row, so the second entry reads "2  "
                // followed by its title.
                var index = 1
                t?.list?.forEach { item ->

                    val v = LayoutInflater.from(this@MyOrderFaqActivity).inflate(R.layout.item_guidebook, null)
                    v.t.apply {
                        text = "${index++}  ${item.title}"
                        // Toggle this answer and collapse the one expanded before it
                        onClick {
                            v.c.apply {
                                if (visibility == View.GONE) {
                                    if (::oldview.isInitialized)
                                        oldview.visibility = View.GONE
                                    oldview = this
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                            }
                        }
                    }
                    // Concatenating with an empty string turns a null content into the text
                    // "null".
                    v.c.text = "" + item.content
                    ll_content.addView(v)
                }

            }

            override fun onCompleted() {

            }

            // Errors are swallowed, so the screen keeps only the rows added so far.
            override fun onError(e: Throwable?) {

            }
        })
    }

}
