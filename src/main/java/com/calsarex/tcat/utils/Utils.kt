package com.calsarex.tcat.utils

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * App-wide helpers; init keeps the application context for SPUtils and saveBitmap.
 */
object Utils {
    lateinit var context: Context
        private set

    fun init(app: Application) {
        context = app
    }

    fun isAvailable(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    // -1, 0 or 1 as v1 is lower, equal or higher, comparing the dot-separated parts as numbers.
    fun compareVersion(v1: String, v2: String?): Int {
        val a = v1.split(".")
        val b = v2.orEmpty().split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val c = (a.getOrNull(i)?.toIntOrNull() ?: 0).compareTo(b.getOrNull(i)?.toIntOrNull() ?: 0)
            if (c != 0) return c
        }
        return 0
    }

    fun getAppVersion(context: Context): String =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName

    // Accepts plain base64 or a data: URI such as "data:image/png;base64,...".
    fun stringToBitmap(s: String?): Bitmap? {
        val bytes = Base64.decode(s?.substringAfter(",") ?: return null, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val out = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
        if (needRecycle) bmp.recycle()
        return out.toByteArray()
    }

    // Writes a JPEG into the public Pictures folder and adds it to the gallery; throws on failure.
    fun saveBitmap(bmp: Bitmap?) {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("cannot create $dir")
        val file = File(dir, "tcat_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use {
            if (!bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, it)) throw IOException("cannot write $file")
        }
        MediaScannerConnection.scanFile(context, arrayOf(file.path), null, null)
    }

    fun jpegcompressImage(bmp: Bitmap, quality: Int): Bitmap {
        val out = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out)
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size())
    }
}
