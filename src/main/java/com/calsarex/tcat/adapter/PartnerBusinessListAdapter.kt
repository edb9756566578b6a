/*
 * Binds one partner business row with the same money, numbering and avatar steps as the income
 * list. It adds a friend count and shows a rank string as it comes.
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

class PartnerBusinessListAdapter(layoutResId: Int, data: List<Entity.PartnerBusinessdetailList>?) : BaseQuickAdapter<Entity.PartnerBusinessdetailList, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: Entity.PartnerBusinessdetailList?) {

        val itemView = helper?.itemView

        itemView?.findViewById<TextView>(R.id.tv_mon)?.visibility = View.VISIBLE
        itemView?.findViewById<TextView>(R.id.tv_mon)?.text = "+" + item?.money.toString()

        itemView?.findViewById<TextView>(R.id.tv_id)?.text = helper?.adapterPosition?.plus(1).toString()

        GlideUtils.loadCircleImageForUrl(mContext,itemView?.findViewById<ImageView>(R.id.iv_img), item?.face)

        itemView?.findViewById<TextView>(R.id.tv_name)?.text = item?.nickname
        // count is followed by a friends suffix, e.g. 3 gives "3位好友".
        itemView?.findViewById<TextView>(R.id.tv_time)?.text = item?.count.toString() + "位好友"

        // rank is already text here and is shown directly, with no numeric mapping.
        itemView?.findViewById<TextView>(R.id.tv_fer)?.text = item?.rank

    }

}
