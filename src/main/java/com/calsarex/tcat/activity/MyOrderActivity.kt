/*
 * Shows the user's orders in a paged, pull-to-refresh list, plus a second panel for submitting an
 * order number by hand. getData requests page pageNo with the stored token. On page 1 it replaces
 * the list, on later pages it appends, and then it advances pageNo. onResume and pull-to-refresh
 * reset pageNo to 1 before calling getData, while load-more calls it as is. tab1 and tab2 switch
 * between the list and the submit panel; paste fills the number field and submit posts it. The
 * help button decodes a raw image, compresses it off the main thread and shows it scaled to the
 * image view's width.
 */
package com.calsarex.tcat.activity

import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.calsarex.tcat.R
import com.calsarex.tcat.TCatApplication
import com.calsarex.tcat.adapter.OrdersListAdapter
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.RegexUtils
import com.calsarex.tcat.utils.SPUtils
import com.calsarex.tcat.utils.Utils
import com.telsavia.xinquyingjzb.model.HttpMethod

import kotlinx.android.synthetic.main.activity_my_order.*

import org.jetbrains.anko.append
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread
import org.jetbrains.anko.sdk25.coroutines.onClick

import rx.Subscriber

class MyOrderActivity : BaseActivity() {
    /**
     * Next page to request; the value 1 makes the response replace the list instead of appending
     * to it.
     */
    private var pageNo = 1
    /**
     * Holds only the most recent page, because onNext reassigns it with each response rather than
     * growing it.
     */
    private var data: MutableList<Entity.Myorder> = mutableListOf()

    private lateinit var mClipboardManager: ClipboardManager//剪贴板服务

    /**
     * Reloads from page 1 each time the screen returns to the foreground, so the list starts again
     * from the first page.
     */
    override fun onResume() {
        super.onResume()
        pageNo = 1
        getData()
    }

    /**
     * Assigned only after the help image finishes compressing, which is why onDestroy checks
     * isInitialized before recycling it.
     */
    lateinit var helpPic: Bitmap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order)
        mClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        rv_content_list.adapter =
            OrdersListAdapter(R.layout.item_order_list, data).apply {
                // Shown in place of the list when it has no orders; the two bracketed segments are
                // drawn in red.
                emptyView = TextView(this@MyOrderActivity).apply {
                    setTextColor(Color.BLACK)
                    text = SpannableStringBuilder().apply {
                        append("第一次使用券猫app购物，请您在下单后进入")
                        append("[补录订单]", ForegroundColorSpan(Color.parseColor("#ff464e")))
                        append("，手动提交订单编号；以后再购物，券猫app会自动帮您录入订单，如果出现订单丢失现象，您也可以进入")
                        append("[补录订单]", ForegroundColorSpan(Color.parseColor("#ff464e")))
                        append("手动录入订单；")
                    }
                    setPadding(context.dip(10), context.dip(20), context.dip(10), 0)
                }
            }
        rv_content_list.layoutManager = LinearLayoutManager(this)

        refreshLayout.setOnRefreshListener {
            pageNo = 1
            getData()
        }
        // Unlike refresh, load-more keeps pageNo, so it asks for the page after the last one that
        // arrived.
        refreshLayout.setOnLoadmoreListener {
            getData()
        }

        toHelp.onClick {
            // Disabled after the first tap and not enabled again in this class, so the image is
            // decoded and compressed once per screen.
            toHelp.isEnabled = false
            //1.decodeStream直接读Bitmap
            val bitmap = resources.openRawResource(R.raw.jiaochen).use { BitmapFactory.decodeStream(it) }

            bitmap.doAsync {
                // The compression runs on the background thread; only the view updates go back to
                // the UI thread.
                helpPic = Utils.jpegcompressImage(bitmap,10)

                uiThread {
                    img.visibility = View.VISIBLE
                    // Height keeps the image's aspect ratio: a 1080 px wide view and a 720x1440
                    // image give a ratio of 0.5, so the height is 2160.
                    img.layoutParams = LinearLayout.LayoutParams(
                        img.measuredWidth,
                        (img.measuredWidth / (helpPic.width.toDouble() / helpPic.height.toDouble())).toInt()
                    )
                    img.setImageBitmap(helpPic)
                }
            }
        }
    }

    /**
     * Shows the order list and hides the submit panel; tab2 does the opposite.
     */
    fun tab1(v: View) {
        tab1.visibility = View.VISIBLE
        tab2.visibility = View.GONE

        tab11.visibility = View.GONE
        tab22.visibility = View.VISIBLE

        refreshLayout.visibility = View.VISIBLE
        ll_apply_order.visibility = View.GONE
    }

    fun tab2(v: View) {
        tab1.visibility = View.GONE
        tab2.visibility = View.VISIBLE

        tab11.visibility = View.VISIBLE
        tab22.visibility = View.GONE

        refreshLayout.visibility = View.GONE
        ll_apply_order.visibility = View.VISIBLE
    }

    fun faq(v: View) {
        startActivity<MyOrderFaqActivity>()
    }

    fun getData() {
        Log.i("pageNo:", pageNo.toString())
        HttpMethod.httpMethod
            .myOrder(SPUtils.getInstance().getString("token"),pageNo.toString(),object :Subscriber<Entity.ListEntity<Entity.Myorder>>(){
                override fun onNext(t: Entity.ListEntity<Entity.Myorder>?) {
                    try {
                        // A null response or list throws here. The catch then skips the adapter
                        // update, and pageNo stays unchanged.
                        data = t?.list!!.toMutableList()
                        if (pageNo == 1) {
                            (rv_content_list.adapter as OrdersListAdapter).setNewData(data)
                            // Page 1 always advances pageNo. Later pages advance it only when
                            // non-empty, so an empty page is asked for again on the next
                            // load-more.
                            pageNo++
                        } else {
                            (rv_content_list.adapter as OrdersListAdapter).addData(data)
                            if (data.size > 0) pageNo++
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Both indicators are stopped, also after a failed page, because this response
                    // may answer either a refresh or a load-more.
                    refreshLayout.finishLoadmore(0)
                    refreshLayout.finishRefresh(0)
                }
                override fun onCompleted() {
                }
                override fun onError(e: Throwable?) {
                    refreshLayout.finishLoadmore(0)
                    refreshLayout.finishRefresh(0)
                }

            })
    }
    /**
     * Checks that the clipboard holds an item, but the text it fills in comes from the last entry
     * of TCatApplication.shtSearch.
     */
    fun paste(v:View){
        //检查剪贴板是否有内容
        if (mClipboardManager.primaryClip != null  ) {
            val clipData = mClipboardManager.primaryClip
            if (clipData!!.itemCount > 0) {
                val data =  if (TCatApplication.shtSearch.size>0)  TCatApplication.shtSearch[TCatApplication.shtSearch.size-1] else ""
                // Accepts only positive integers without a leading zero: "12345" matches, while
                // "012" and "" do not.
                if (RegexUtils.isMatch("^[1-9]\\d*\$", data)){
                    et_code.setText(data)
                }
            }
        }
    }
    /**
     * 提交订单编号
     */
    fun submit(v: View) {
        if (et_code.text.isNotEmpty()) {
            HttpMethod.httpMethod.applyOrder(SPUtils.getInstance().getString("token"),et_code.text.toString(),object :Subscriber<Entity.NumStatus>(){
                override fun onNext(t: Entity.NumStatus?) {

                    // Status 1 means the number was accepted and the field is cleared; any other
                    // status shows the server's msg.
                    if (t?.status == 1) {
                        Toast.makeText(this@MyOrderActivity, "补录成功", Toast.LENGTH_SHORT).show()
                        et_code.setText("")
                    } else {
                        Toast.makeText(this@MyOrderActivity, t?.msg!!, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                    Toast.makeText(this@MyOrderActivity, "补录失败，请检查订单号是否正确", Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Toast.makeText(this, "请输入订单号！", Toast.LENGTH_SHORT).show()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        if (::helpPic.isInitialized) helpPic.recycle()
    }

}
