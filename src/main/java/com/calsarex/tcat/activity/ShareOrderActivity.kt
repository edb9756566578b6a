/*
 * Shows the goods of an order passed in the "item" intent extra and lets the user post a share of
 * that order. onCreate fills price, coupon, sales, commission, image and a title that starts with
 * a store badge. check records the picked options in shareTime and anonymityWay, and submit later
 * sends both with the stored token and the order's number and id through orderShare. A status of
 * "1" shows a success toast and closes the screen.
 */
package com.calsarex.tcat.activity

import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.Toast

import com.calsarex.tcat.R
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.GlideUtils
import com.calsarex.tcat.utils.SPUtils
import com.telsavia.xinquyingjzb.model.HttpMethod

import kotlinx.android.synthetic.main.activity_share_order.*

import org.jetbrains.anko.dip

import rx.Subscriber

class ShareOrderActivity : BaseActivity() {

    /**
     * Set only in onCreate; submit reads it, so it must run after onCreate.
     */
    lateinit var order: Entity.Myorder
    /**
     * Sent as-is unless check changes it; check writes "1" to "3".
     */
    var shareTime = "2"
    /**
     * Sent as-is unless check changes it; check writes "1" to "4".
     */
    var anonymityWay = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_order)

        // The cast throws if the extra is missing or is not an Entity.Myorder.
        order = intent.getSerializableExtra("item") as Entity.Myorder

        // With no coupon price, both the coupon label and the struck-through original price are
        // hidden.
        if (order.goods?.couponPrice != null) {
            tv_price?.visibility = View.VISIBLE
            tv_securities?.text = "${order.goods?.couponPrice}元优惠券"
        } else {
            tv_securities?.visibility = View.GONE
            tv_price?.visibility = View.GONE
        }

        tv_price?.text = "￥${order.goods?.price}"
        tv_robbed_price?.text = "${order.goods?.discountPrice}"
        tv_robbed?.text = "月销" + order.goods?.sales + "件"
        tv_expect?.text = "自购分享红包" + order.goods?.expect_commission + "元"

        // Assigning flags replaces any existing paint flags rather than adding to them.
        tv_price?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        tv_title?.maxLines = 2

        // Removes every "-" from the title; the null check keeps toString from turning a missing
        // title into the text "null".
        if(order.goods?.title!=null){
            order.goods?.title=order.goods?.title.toString().replace("-","")
        }

        // 标题首字符替换为店铺图标
        if(order.goods?.isTmall!=1){
            // The leading "0" is a placeholder that the badge image covers (span 0 to 1), and the
            // two spaces separate it from the title, e.g. "Foo" becomes "0  Foo". Any isTmall
            // other than 1, including null, gets tb1.
            tv_title.mText=SpannableString("0  ${order.goods?.title}").apply {
                setSpan(ImageSpan(resources.getDrawable(R.drawable.tb1).apply {
                    setBounds(0, 0, dip(30), dip(12))
                }), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }else{
            // Only isTmall equal to 1 gets tm1; the badge is 30 by 12 dp in both cases.
            tv_title.mText=SpannableString("0  ${order.goods?.title}").apply {
                setSpan(ImageSpan(resources.getDrawable(R.drawable.tm1).apply {
                    setBounds(0, 0, dip(30), dip(12))
                }), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        GlideUtils.loadImageForUrl(this, iv_pro_img, order.goods?.pic)
    }

    fun submit(v: View) {
        HttpMethod.httpMethod.orderShare(SPUtils.getInstance().getString("token"), "${order.orderNo}", "${order.orderId}", shareTime, anonymityWay, object : Subscriber<Entity.Status>() {
            override fun onNext(status: Entity.Status?) {
                // Only status "1" counts as success and finishes the activity; any other value or
                // a null status keeps the screen open.
                if (status?.status == "1") {
                    Toast.makeText(this@ShareOrderActivity, "分享成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    Toast.makeText(this@ShareOrderActivity, "分享失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onCompleted() {

            }

            // Errors end with no toast; only onNext gives the user feedback.
            override fun onError(e: Throwable?) {

            }

        })
    }

    /**
     * Options in the first group set shareTime to 1–3 and those in the second set anonymityWay to
     * 1–4. Any other view leaves both unchanged.
     */
    fun check(v: View) {
        // Each view matches at most one branch, so one call changes at most one of the two fields.
        if (v == rg1_rb1) {
            shareTime = "1"
        } else if (v == rg1_rb2) {
            shareTime = "2"
        } else if (v == rg1_rb3) {
            shareTime = "3"
        } else if (v == rg2_rb1) {
            anonymityWay = "1"
        } else if (v == rg2_rb2) {
            anonymityWay = "2"
        } else if (v == rg2_rb3) {
            anonymityWay = "3"
        } else if (v == rg2_rb4) {
            anonymityWay = "4"
        }
    }
}
