/*
 * Gives Glide a disk LRU cache whose directory is resolved each time Glide asks for it. The
 * external app cache is used when external storage is mounted, else the internal cache. A
 * subfolder is added if a name is given.
 */
package com.calsarex.tcat.utils

import android.content.Context
import android.os.Environment
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import java.io.File

class ExternalCacheDiskCacheFactory : DiskLruCacheFactory {

    /**
     * Delegates using Glide's default directory name, so only the size differs from the defaults.
     */
    constructor(context: Context, diskCacheSize: Int)
            : this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, diskCacheSize)

    constructor(
        context: Context,
        diskCacheName: String? = DiskCache.Factory.DEFAULT_DISK_CACHE_DIR,
        diskCacheSize: Int = DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE
    ) : super(object : DiskLruCacheFactory.CacheDirectoryGetter {
        override fun getCacheDirectory(): File? {
            // Storage state is read when getCacheDirectory runs, not at construction.
            return (if(Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                context.externalCacheDir
            } else {
                context.cacheDir
            })?.let {
                // If the chosen base directory is null, ?.let yields null. A null name uses the
                // base itself; for example, "img" gives cacheDir/img.
                if (diskCacheName != null) {
                    File(it, diskCacheName)
                } else {
                    it
                }
            }
        }
    }, diskCacheSize)
}
