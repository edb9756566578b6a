/*
 * Binds one income-detail row: the money with a leading plus, a one-based position, a round
 * avatar, the name and time, and a label mapped from the numeric rank.
 */
package com.calsarex.tcat.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calsarex.tcat.R
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.GlideUtils

class PartnerBookListAdapter(layoutResId: Int, data: List<Entity.IncomedetailList>?) : BaseQuickAdapter<Entity.IncomedetailList, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: Entity.IncomedetailList?) {

        val itemView = helper?.itemView

        // Visibility is set to VISIBLE on every bind, so a recycled row is shown whatever state it
        // held before.
        itemView?.findViewById<TextView>(R.id.tv_mon)?.visibility = View.VISIBLE
        itemView?.findViewById<TextView>(R.id.tv_mon)?.text = "+" + item?.money.toString()

        // adapterPosition plus one numbers rows from 1, e.g. position 0 shows "1".
        itemView?.findViewById<TextView>(R.id.tv_id)?.text = helper?.adapterPosition?.plus(1).toString()

        GlideUtils.loadCircleImageForUrl(mContext,itemView?.findViewById<ImageView>(R.id.iv_img), item?.profilePic)

        itemView?.findViewById<TextView>(R.id.tv_name)?.text = item?.name
        itemView?.findViewById<TextView>(R.id.tv_time)?.text = item?.time

        var text = ""
        // Ranks 0 to 2 pick one of three labels; other values leave the label empty.
        when (item?.rank) {
            0 -> text = "券猫好友"
            1 -> text = "券猫亲亲"
            2 -> text = "券猫合伙人"
        }
        itemView?.findViewById<TextView>(R.id.tv_fer)?.text = text

    }

}
