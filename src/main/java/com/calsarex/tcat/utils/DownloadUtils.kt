/*
 * downloadAPK queues the file with DownloadManager, keeps its id and registers receiver for
 * completion broadcasts. receiver ignores other downloads, unregisters itself on the matching one
 * and hands the downloaded file to the package installer.
 */
package com.calsarex.tcat.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment

/**
 * Downloads an APK into the public Downloads folder and opens the installer when it is done.
 */
class DownloadUtils(context: Context) {
    /**
     * The application context registers the receiver and starts the installer, so the caller's
     * Context is not held; that is why FLAG_ACTIVITY_NEW_TASK is needed below.
     */
    private val context = context.applicationContext
    private val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private var downloadId = -1L

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            // Completion broadcasts arrive for every download; only the id from the latest enqueue
            // is handled, and it stays -1 until a request is queued.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return
            this@DownloadUtils.context.unregisterReceiver(this)
            // When the manager has no URI for the download, nothing opens, and the receiver is
            // already gone.
            val uri = manager.getUriForDownloadedFile(downloadId) ?: return
            this@DownloadUtils.context.startActivity(Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
        }
    }

    fun downloadAPK(url: String?, fileName: String) {
        // A null url returns before anything is queued or registered.
        val request = DownloadManager.Request(Uri.parse(url ?: return))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setTitle(fileName)
        downloadId = manager.enqueue(request)
        context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }
}
