package com.calsarex.tcat.utils.cache

import android.content.Context
import com.google.gson.Gson
import java.io.File

/**
 * Objects kept as JSON files in the app's cache folder, one file per key (key.json).
 */
class Cache private constructor(private val context: Context) {
    companion object {
        fun with(context: Context) = Cache(context)
    }

    fun <T> getCache(key: String, clazz: Class<T>): T? =
            File(context.cacheDir, "$key.json").takeIf { it.isFile }?.let { Gson().fromJson(it.readText(), clazz) }
}
