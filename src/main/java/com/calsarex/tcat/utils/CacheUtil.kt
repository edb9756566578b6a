/*
 * Reports and clears the files under the internal and external cache folders; a missing external
 * folder counts as 0 bytes.
 */
package com.calsarex.tcat.utils

import android.content.Context
import java.io.File

/**
 * Size and clearing of the app's internal and external cache folders.
 */
object CacheUtil {
    fun getTotalCacheSize(context: Context): String {
        var size = (size(context.cacheDir) + size(context.externalCacheDir)).toDouble()
        val units = arrayOf("B", "KB", "MB", "GB")
        var i = 0
        // Example: 1572864 bytes divides twice to 1.5 and prints 1.5MB; GB is the largest unit.
        // The decimal separator follows the default locale.
        while (size >= 1024 && i < units.size - 1) {
            size /= 1024
            i++
        }
        return if (i == 0) "${size.toLong()}B" else String.format("%.1f%s", size, units[i])
    }

    fun clearAllCache(context: Context) {
        // Only the contents are deleted; both folders remain.
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun size(dir: File?): Long = dir?.walk()?.filter { it.isFile }?.sumOf { it.length() } ?: 0
}
