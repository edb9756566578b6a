/*
 * Binds one search-result product row each time the list calls convert. It strips markup from the
 * title, then shows or hides the coupon and original-price views. It computes the price after the
 * coupon and the share reward, puts a store-type badge in front of the title and loads the product
 * picture. Every value comes from the Entity.AlimamaSearchPage passed in, and nothing is kept
 * between rows.
 */
package com.calsarex.tcat.adapter

import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calsarex.tcat.R
import com.calsarex.tcat.customview.MTextView
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.GlideUtils
import org.jetbrains.anko.dip
import java.util.regex.Pattern

class AlimamaSearchListAdapter(layoutResId: Int, data: List<Entity.AlimamaSearchPage>?) : BaseQuickAdapter<Entity.AlimamaSearchPage, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: Entity.AlimamaSearchPage?) {

        // Matches any run from '<' to the next '>', so "<b>Tea</b> set" becomes "Tea set".
        val p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE)
        var htmlStr = p_html.matcher(item?.title).replaceAll("") // 过滤html标签

        // A positive couponAmount shows the coupon label and the original-price view; a missing or
        // zero coupon hides both.
        if (item != null && item?.couponAmount != null && item?.couponAmount!! > 0) {
            helper?.itemView?.findViewById<TextView>(R.id.tv_securities)?.visibility = View.VISIBLE
            helper?.itemView?.findViewById<TextView>(R.id.tv_securities)?.text = item?.couponAmount.toString() + "元优惠券"
            helper?.itemView?.findViewById<TextView>(R.id.tv_price)?.visibility = View.VISIBLE
        } else {
            helper?.itemView?.findViewById<TextView>(R.id.tv_securities)?.visibility = View.GONE
            helper?.itemView?.findViewById<TextView>(R.id.tv_price)?.visibility = View.GONE
        }
        // The original zkPrice is written only when reservePrice exceeds the coupon, with a
        // missing coupon counted as 0.0.
        if (item?.reservePrice!! > (item?.couponAmount ?: 0.0)) {
            helper?.itemView?.findViewById<TextView>(R.id.tv_price)?.text = String.format("￥%.2f", item?.zkPrice)
        }

        // The price after the coupon is zkPrice minus couponAmount, e.g. 29.90 - 10 shows "19.90";
        // without a coupon it is zkPrice.
        helper?.itemView?.findViewById<TextView>(R.id.tv_robbed_price)?.text = String.format("%.2f", if (item != null && item?.zkPrice != null) (item?.zkPrice!! - (item?.couponAmount ?: 0.0)) else null)

        helper?.itemView?.findViewById<TextView>(R.id.tv_robbed)?.text = "月销" + item?.biz30day + "件"

        // The reward is zkPrice times the rate taken as a percent, e.g. 29.90 at rate 10 gives
        // 2.99; when eventRate is also set, the block below overwrites this text.
        if (item?.tkRate != null) {
            helper?.itemView?.findViewById<TextView>(R.id.tv_expect)?.text = String.format("自购分享红包%.2f元", if (item != null && item?.zkPrice != null) (item?.zkPrice!! * (item?.tkRate.let { it!! / 100 })) else null)
        }

        if (item?.eventRate != null) {
            helper?.itemView?.findViewById<TextView>(R.id.tv_expect)?.text = String.format("自购分享红包%.2f元", if (item != null && item?.zkPrice != null) (item?.zkPrice!! * (item?.eventRate.let { it!! / 100 })) else null)
        }

        // Strike-through marks tv_price as the price before the coupon.
        helper?.itemView?.findViewById<TextView>(R.id.tv_price)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        htmlStr = htmlStr.replace("-", "")
        helper?.itemView?.findViewById<MTextView>(R.id.tv_title)?.maxLines = 2

        // userType 1 selects the tm1 badge and any other value the tb1 badge; both branches build
        // the title the same way.
        if(item?.userType != null && item?.userType!! == 1){
            // The leading "0" is a placeholder character that the ImageSpan on range 0 to 1
            // replaces with the badge, and two spaces follow before the title.
            val spannableString = SpannableString("0" + "  " + htmlStr)
            val tm = mContext.resources.getDrawable(R.drawable.tm1)
            // ImageSpan draws the drawable at its bounds, so these 23 by 12 dip bounds set the
            // badge size.
            tm.setBounds(0, 0, mContext.dip(23), mContext.dip(12))
            val span = ImageSpan(tm)
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            helper?.itemView?.findViewById<MTextView>(R.id.tv_title)?.setMText(spannableString)
        }else{
            val spannableString = SpannableString("0" + "  " + htmlStr)
            val tm = mContext.resources.getDrawable(R.drawable.tb1)
            tm.setBounds(0, 0, mContext.dip(23), mContext.dip(12))
            val span = ImageSpan(tm)
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            helper?.itemView?.findViewById<MTextView>(R.id.tv_title)?.setMText(spannableString)
        }

        GlideUtils.loadImageForUrl(mContext, helper?.itemView?.findViewById<ImageView>(R.id.iv_pro_img), item?.pictUrl)

    }

}
