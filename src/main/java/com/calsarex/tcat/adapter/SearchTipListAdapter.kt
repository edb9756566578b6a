/*
 * Shows each suggestion string as the text of the search_tip TextView in its row, with no other
 * state, formatting or click handling.
 */
package com.calsarex.tcat.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calsarex.tcat.R

class SearchTipListAdapter(layoutResId: Int,
                           data:List<String>?)
    : BaseQuickAdapter<String,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.itemView?.findViewById<TextView>(R.id.search_tip)?.text = item
    }
}
