/*
 * Binds one Entity.GoodsEntity to a list row for BaseQuickAdapter, which calls convert for each
 * shown position, often with a holder whose views still show an earlier item. Each optional label
 * (sharer name, coupon, expected commission) is therefore set visible or GONE on every bind, not
 * only when it is shown. The title is rebuilt as a SpannableString whose first character is drawn
 * as a badge chosen by isTmall. The product picture is handed to GlideUtils with the adapter's
 * context.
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

/**
 * Keeps no state of its own; the layout id and list are passed unchanged to BaseQuickAdapter.
 */
class PlatesListAdapter(layoutResId: Int,
                        data:List<Entity.GoodsEntity>?)
    : BaseQuickAdapter<Entity.GoodsEntity,BaseViewHolder>(layoutResId,data) {
    /**
     * Reads item fields to fill the row and changes the item in one place, by stripping dashes
     * from goodsTitle.
     */
    override fun convert(helper: BaseViewHolder?, item: Entity.GoodsEntity?) {
        // The sharer label shows only when fromUsername has at least one character; null or empty
        // hides it.
        if (item?.fromUsername.isNullOrEmpty().not()) {
            helper?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = "来自${item?.fromUsername}的订单分享宝贝"
            helper?.itemView?.findViewById<TextView>(R.id.tv_name)?.visibility = View.VISIBLE
        } else {
            helper?.itemView?.findViewById<TextView>(R.id.tv_name)?.visibility = View.GONE
        }
        // Both checks are needed: the null test guards the !! and a price of 0 or below counts as
        // no coupon, so the label is hidden.
        if (item?.couponPrice != null && item.couponPrice!! > 0){
            helper?.itemView?.findViewById<TextView>(R.id.tv_securities)?.text = "${item.couponPrice.toString()}元优惠券"
            helper?.itemView?.findViewById<TextView>(R.id.tv_securities)?.visibility = View.VISIBLE
        } else {
            helper?.itemView?.findViewById<TextView>(R.id.tv_securities)?.visibility = View.GONE
        }

        helper?.itemView?.findViewById<TextView>(R.id.tv_price)?.text = "￥${item?.goodsPrice}"
        helper?.itemView?.findViewById<TextView>(R.id.tv_robbed_price)?.text = "${item?.goodsDiscountPrice.toString()}"
        helper?.itemView?.findViewById<TextView>(R.id.tv_robbed)?.text = "月销${item?.goodsSales}"


        helper?.itemView?.findViewById<TextView>(R.id.tv_price)?.visibility = View.VISIBLE
        // Only null hides the commission label; a value of 0 still shows it.
        if (item?.expect_commission != null){
            helper?.itemView?.findViewById<TextView>(R.id.tv_expect)?.visibility = View.VISIBLE
            helper?.itemView?.findViewById<TextView>(R.id.tv_expect)?.text = "自购分享红包${item.expect_commission}元"
        } else {
            helper?.itemView?.findViewById<TextView>(R.id.tv_expect)?.visibility = View.GONE
        }

        // Assigning flags replaces the paint's flags with these two, so the list price in tv_price
        // is struck through while tv_robbed_price shows the discount price plainly.
        helper?.itemView?.findViewById<TextView>(R.id.tv_price)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        helper?.itemView?.findViewById<MTextView>(R.id.tv_title)?.maxLines = 2
        // Writes back into the entity, so later binds of the same item see the stripped title,
        // e.g. "A-B-C" becomes "ABC"; removing dashes again changes nothing.
        item?.goodsTitle = item?.goodsTitle?.replace("-","")
        // The leading "0" is replaced by the shop badge image
        if (item?.isTmall == 1){
            helper?.itemView?.findViewById<MTextView>(R.id.tv_title)?.let { title ->
                val text = "0  ${item.goodsTitle}"
                val spannable = SpannableString(text)
                val drawable = mContext.resources.getDrawable(R.drawable.tm1)
                // ImageSpan draws the drawable at its bounds, so setBounds fixes the badge at 25
                // by 12 dp, converted to pixels for the screen density by Anko's dip.
                drawable.setBounds(0, 0, mContext.dip(25), mContext.dip(12))
                val span = ImageSpan(drawable)
                // The range 0 to 1 covers only the "0"; the two spaces after it stay as text and
                // part badge from title, e.g. "0  ABC" shows badge, two spaces, ABC.
                spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                title.setMText(spannable)
            }
        } else {
            // Any isTmall value other than 1, or a null item, takes this branch and gets the
            // tb1 badge.
            helper?.itemView?.findViewById<MTextView>(R.id.tv_title)?.let { title ->
                val text = "0  ${item?.goodsTitle}"
                val spannable = SpannableString(text)
                val drawable = mContext.resources.getDrawable(R.drawable.tb1)
                drawable.setBounds(0, 0, mContext.dip(25), mContext.dip(12))
                val span = ImageSpan(drawable)
                spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                title.setMText(spannable)
            }
        }

        var iv = helper?.itemView?.findViewById<ImageView>(R.id.iv_pro_img)
        GlideUtils.loadImageForUrl(mContext,iv,item?.goodsPic)

    }
}
