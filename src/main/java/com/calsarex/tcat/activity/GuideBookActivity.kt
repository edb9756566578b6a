/*
 * Shows the title passed by GuideActivity and requests the guide book entries for the passed id.
 * Each entry becomes a row with a numbered title and a content view. Tapping a title expands that
 * row's content and collapses the previously expanded one, which oldview tracks. Rows are appended
 * in list order, and request errors are ignored.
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

class GuideBookActivity : BaseActivity() {

    /**
     * the content view expanded most recently; unset until the first expansion, hence the
     * isInitialized check
     */
    lateinit var oldview: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guidebook)

        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")

        HttpMethod.httpMethod.guidebook(spUtils.getString("token"), "", intent.getStringExtra("id"), object : Subscriber<List<Entity.GuideBook>>() {
            override fun onCompleted() {

            }

            override fun onNext(t: List<Entity.GuideBook>?) {
                // post-increment, so the first row reads "1  title"
                var index = 1
                t?.forEach { bean ->

                    val inflate = LayoutInflater.from(this@GuideBookActivity).inflate(R.layout.item_guidebook, null)

                    inflate.findViewById<TextView>(R.id.t).let { tv ->
                        tv.text = "${index++}  ${bean.title}"

                        // expand this item's content and collapse the one expanded before
                        tv.onClick {
                            inflate.findViewById<AlignTextView>(R.id.c).let { v ->
                                if (v.visibility == View.GONE) {
                                    // hiding the previous one first keeps only one row open, even
                                    // when oldview is already collapsed
                                    if (this@GuideBookActivity::oldview.isInitialized)
                                        oldview.visibility = View.GONE

                                    oldview = v
                                    v.visibility = View.VISIBLE
                                } else
                                    v.visibility = View.GONE

                            }
                        }
                    }

                    // string concatenation turns the content value into text, whatever its type
                    inflate.findViewById<AlignTextView>(R.id.c).text = "" + bean.content

                    findViewById<LinearLayout>(R.id.ll_content).addView(inflate)

                }
            }

            override fun onError(e: Throwable?) {
            }
        })

    }

}
