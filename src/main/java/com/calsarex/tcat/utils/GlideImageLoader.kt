/*
 * Lets the image picker load local files through Glide: displayImage decodes the file at the
 * requested size, centre-cropped, and clearMemoryCache empties Glide's memory cache.
 */
package com.calsarex.tcat.utils

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lzy.imagepicker.loader.ImageLoader
import java.io.File

/**
 * Shows the image picker's files through Glide.
 */
class GlideImageLoader : ImageLoader {
    override fun displayImage(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        Glide.with(activity).load(File(path)).override(width, height).centerCrop().into(imageView)
    }

    override fun clearMemoryCache() {
        // Utils.context is lateinit, so Utils.init must have run first.
        Glide.get(Utils.context).clearMemory()
    }
}
