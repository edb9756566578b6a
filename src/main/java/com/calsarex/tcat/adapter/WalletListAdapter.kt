/*
 * Binds each wallet entry to one list row by copying the item's type, time and money into the
 * title, time and amount text views.
 */
package com.calsarex.tcat.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calsarex.tcat.R
import com.calsarex.tcat.model.Entity

/**
 * 钱包明细
 */
class WalletListAdapter(layoutResId: Int, data: MutableList<Entity.WalletItem>?) : BaseQuickAdapter<Entity.WalletItem, BaseViewHolder>(layoutResId, data){


    /**
     * Views are found by id on each bind, and the safe calls skip a missing view or a null holder.
     */
    override fun convert(helper: BaseViewHolder?, item: Entity.WalletItem?) {
        helper?.run {
            itemView.findViewById<TextView>(R.id.tv_title)?.text = item?.type
            itemView.findViewById<TextView>(R.id.tv_time)?.text = item?.time
            itemView.findViewById<TextView>(R.id.tv_num)?.text = "${item?.money}"
        }
    }

}
