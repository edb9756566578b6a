/*
 * Binds a RankingList entry to a row showing no, nickname and profit. Each bind first resets the
 * row to the "No." text with the image hidden, because holders are reused; no values 1, 2 and 3
 * then swap the text for the drawables on, tw and th.
 */
package com.calsarex.tcat.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calsarex.tcat.R
import com.calsarex.tcat.model.Entity

class RankListAdapter(layoutResId: Int,
                      data:List<Entity.RankingList>?)
    : BaseQuickAdapter<Entity.RankingList,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder?, item: Entity.RankingList?) {
        // Resets both views on every bind; a holder reused from a row whose no was 1 to 3 would
        // otherwise keep the image and hide the text.
        helper?.itemView?.findViewById<TextView>(R.id.no)?.visibility = View.VISIBLE
        helper?.itemView?.findViewById<ImageView>(R.id.img)?.visibility = View.GONE
        helper?.itemView?.findViewById<TextView>(R.id.no)?.text = "No.${item?.no}"

        helper?.itemView?.findViewById<TextView>(R.id.name)?.text = item?.nickname


        // Kotlin's toString on a nullable value gives the text "null" for a missing profit instead
        // of throwing.
        helper?.itemView?.findViewById<TextView>(R.id.mon)?.text = item?.profit.toString()

        // Only no equal to 1, 2 or 3 switches to an image; e.g. no 4 keeps the text "No.4", and a
        // null item matches no branch.
        if (item?.no == 1) {
            helper?.itemView?.findViewById<TextView>(R.id.no)?.visibility = View.GONE
            helper?.itemView?.findViewById<ImageView>(R.id.img)?.visibility = View.VISIBLE
            helper?.itemView?.findViewById<ImageView>(R.id.img)?.setImageResource(R.drawable.on)
        } else if (item?.no == 2) {
            helper?.itemView?.findViewById<TextView>(R.id.no)?.visibility = View.GONE
            helper?.itemView?.findViewById<ImageView>(R.id.img)?.visibility = View.VISIBLE
            helper?.itemView?.findViewById<ImageView>(R.id.img)?.setImageResource(R.drawable.tw)
        } else if (item?.no == 3) {
            helper?.itemView?.findViewById<TextView>(R.id.no)?.visibility = View.GONE
            helper?.itemView?.findViewById<ImageView>(R.id.img)?.visibility = View.VISIBLE
            helper?.itemView?.findViewById<ImageView>(R.id.img)?.setImageResource(R.drawable.th)
        }
    }
}
