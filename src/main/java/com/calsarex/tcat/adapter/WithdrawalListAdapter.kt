/*
 * Fills a withdrawal row through data binding, then colours its status text by the item's status.
 * "提现失败" gets deepred, "处理中" gets orange, and any other value, including a null item, gets
 * light4_grey_text.
 */
package com.calsarex.tcat.adapter

import android.databinding.DataBindingUtil
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calsarex.tcat.R
import com.calsarex.tcat.databinding.WithdrawalBinding
import com.calsarex.tcat.model.Entity

/**
 * 提现列表
 */
class WithdrawalListAdapter(layoutResId: Int, data: MutableList<Entity.Withdrawal>?) : BaseQuickAdapter<Entity.Withdrawal, BaseViewHolder>(layoutResId, data){


    override fun convert(helper: BaseViewHolder?, item: Entity.Withdrawal?) {
        // The generated binding fills the row's bound fields from the bean. The colour is set by
        // hand afterwards because it depends on the status string.
        val binding: WithdrawalBinding = DataBindingUtil.bind(helper?.itemView)
        binding.bean = item

        // Every branch sets a colour, including else, so a recycled row never keeps the colour
        // from the item it showed before.
        when(item?.status){
            "提现失败" -> helper?.itemView?.findViewById<TextView>(R.id.status)?.setTextColor(mContext.resources.getColor(R.color.deepred))
            "处理中" -> helper?.itemView?.findViewById<TextView>(R.id.status)?.setTextColor(mContext.resources.getColor(R.color.orange))
            else -> helper?.itemView?.findViewById<TextView>(R.id.status)?.setTextColor(mContext.resources.getColor(R.color.light4_grey_text))
        }


    }

}
