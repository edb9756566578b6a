/*
 * Binds one friend row: position number, round avatar, a name shortened to seven characters, join
 * time and a rank label.
 */
package com.calsarex.tcat.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calsarex.tcat.R
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.GlideUtils

class FriendListAdapter(layoutResId: Int, data: List<Entity.PartnersItem>?) : BaseQuickAdapter<Entity.PartnersItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: Entity.PartnersItem?) {

        val itemView = helper?.itemView

        // Shows adapterPosition as it is, so the first row reads 0.
        itemView?.findViewById<TextView>(R.id.tv_id)?.text = helper?.adapterPosition.toString()

        GlideUtils.loadCircleImageForUrl(mContext, itemView?.findViewById<ImageView>(R.id.iv_img), item?.face)

        val size = item?.name.toString().length
        // Names of seven or more characters keep the first seven and gain "...", e.g. "abcdefghi"
        // becomes "abcdefg..."; a name of exactly seven characters also gets the suffix.
        if (size >=7 ) {
            itemView?.findViewById<TextView>(R.id.tv_name)?.text = item?.name.toString().substring(0, 7) + "..."
        }else{
            itemView?.findViewById<TextView>(R.id.tv_name)?.text = item?.name
        }

        itemView?.findViewById<TextView>(R.id.tv_time)?.text = item?.time

        var text = ""
        // Ranks 0, 1 and 2 map to three fixed labels; any other rank or a null item leaves the
        // label empty.
        when (item?.rank) {
            0 -> text = "券猫好友"
            1 -> text = "券猫亲亲"
            2 -> text = "券猫合伙人"
        }
        itemView?.findViewById<TextView>(R.id.tv_fer)?.text = text

    }

}
