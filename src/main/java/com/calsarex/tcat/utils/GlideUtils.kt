/*
 * Loading helpers that differ only in scaling: plain, fit-centre, centre-crop, wrap-height, or cut
 * to a circle by CircleTransform. loadCircleImageForBitmap first turns its bitmap into PNG bytes
 * so it goes through the same path.
 */
package com.calsarex.tcat.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * Image loading through Glide.
 */
object GlideUtils {
    fun loadImageForUrl(context: Context, iv: ImageView?, url: String?) {
        Glide.with(context).load(url).into(iv)
    }

    // Keeps the whole picture (QR codes, icons).
    fun loadImageForUrl2(context: Context, iv: ImageView, url: String?) {
        Glide.with(context).load(url).fitCenter().into(iv)
    }

    fun loadFillImageForUrl(context: Context, iv: ImageView, url: String?) {
        Glide.with(context).load(url).centerCrop().into(iv)
    }

    // Full width, with the height following the picture's proportions.
    fun loadWrapImageForUrl(context: Context, iv: ImageView, url: String) {
        // adjustViewBounds with a WRAP_CONTENT height lets the height follow the picture's ratio;
        // the view must already have layout params.
        iv.adjustViewBounds = true
        iv.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        Glide.with(context).load(url).into(iv)
    }

    fun loadCircleImageForUrl(context: Context, iv: ImageView?, url: String?) {
        Glide.with(context).load(url).transform(CircleTransform(context)).into(iv)
    }

    fun loadCircleImageForBitmap(context: Context, iv: ImageView, bmp: Bitmap?) {
        // The bitmap is encoded as PNG without being recycled; a null bitmap passes null to load.
        Glide.with(context).load(bmp?.let { Utils.bmpToByteArray(it, false) }).transform(CircleTransform(context)).into(iv)
    }

    // Crops the centre square and draws it as a circle.
    private class CircleTransform(context: Context) : BitmapTransformation(context) {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // Example: a 200×100 source gives size 100 and a translation of (-50, 0), so the
            // middle 100 columns fill the square and the circle has radius 50 at (50, 50).
            val size = minOf(toTransform.width, toTransform.height)
            val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            shader.setLocalMatrix(Matrix().apply { setTranslate((size - toTransform.width) / 2f, (size - toTransform.height) / 2f) })
            // The result is square at the source's shorter side; outWidth and outHeight are not
            // used.
            val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader })
            return result
        }

        /**
         * Glide keys cached results by this id, so all CircleTransform instances share them.
         */
        override fun getId() = "circle"
    }
}
