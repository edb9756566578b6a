/*
 * Loads the guide categories and video list for the saved token through HttpMethod and builds the
 * screen in onNext. Each category becomes a tile in the FlowLayout with its icon, its name and a
 * tap that opens GuideBookActivity. Each video becomes a numbered row under ll_video that opens
 * VideoPlayer with its url. onCompleted and onError are empty, so a failed request leaves both
 * areas unfilled.
 */
package com.calsarex.tcat.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calsarex.tcat.R
import com.calsarex.tcat.customview.FlowLayout
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.GlideUtils
import com.telsavia.xinquyingjzb.model.HttpMethod
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import rx.Subscriber

class GuideActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        HttpMethod.httpMethod.guidetype(spUtils.getString("token"), object : Subscriber<Entity.GuidetypeList?>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: Entity.GuidetypeList?) {
                t?.guidetypeList?.forEach { bean ->
                    with(findViewById<FlowLayout>(R.id.fl)) {
                        // inflated with no parent, so the item has no layout params of its own
                        // until they are set below
                        val inflate = LayoutInflater.from(this@GuideActivity).inflate(R.layout.item_guide, null)
                        // four items per row, sized from the activity's container width
                        val width1 = this@GuideActivity.findViewById<LinearLayout>(R.id.ll).measuredWidth / 4
                        // e.g. a 1080 px wide container gives 270 px tiles; integer division drops
                        // any remainder, and the height follows the tile's content
                        inflate.layoutParams = FlowLayout.LayoutParams(width1, FlowLayout.LayoutParams.WRAP_CONTENT)
                        GlideUtils.loadImageForUrl2(this@GuideActivity, inflate.findViewById<ImageView>(R.id.img), bean.ico)
                        inflate.findViewById<TextView>(R.id.text).text = bean.name
                        inflate.onClick {
                            this@GuideActivity.startActivity(Intent(this@GuideActivity, GuideBookActivity::class.java).apply {
                                // GuideBookActivity reads both extras with getStringExtra, so they
                                // are passed as strings
                                putExtra("title", bean.name.toString())
                                putExtra("id", bean.id.toString())
                            })
                        }
                        addView(inflate)
                    }
                }

                // the video heading is shown only when at least one video came back
                if (t?.videoList!!.isNotEmpty()) {
                    var index = 0
                    findViewById<TextView>(R.id.tv_video).visibility = View.VISIBLE
                    t?.videoList?.forEach { bean ->
                        val inflate = LayoutInflater.from(this@GuideActivity).inflate(R.layout.item_guidebook, null)

                        // pre-increment numbers the rows from 1, e.g. "1  title", "2  title"
                        inflate.findViewById<TextView>(R.id.t).text = "${++index}  ${bean.title}"

                        inflate.findViewById<TextView>(R.id.t).onClick {
                            // passes the video address to VideoPlayer under the "url" extra
                            startActivity<VideoPlayer>("url" to bean.url)
                        }

                        findViewById<LinearLayout>(R.id.ll_video).addView(inflate)
                    }
                }


            }
        })
    }
}
