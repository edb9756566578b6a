/*
 * Binds one plate tile, setting its name text and loading its ico URL into the image view through
 * GlideUtils.
 */
package com.calsarex.tcat.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calsarex.tcat.R
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.GlideUtils

class IndexPlatesAdapter(layoutResId: Int, data: List<Entity.PlatesEntity>?) : BaseQuickAdapter<Entity.PlatesEntity, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, t: Entity.PlatesEntity?) {

        helper?.itemView?.findViewById<TextView>(R.id.tv)?.text = t?.name

        // The elvis with null yields t?.ico unchanged, so a missing item or icon passes null.
        GlideUtils.loadImageForUrl(mContext, helper?.itemView?.findViewById<ImageView>(R.id.iv), t?.ico ?: null)

    }

}
