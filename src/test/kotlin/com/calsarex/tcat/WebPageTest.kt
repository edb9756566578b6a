/*
 * Opens the in-app browser on a goods URL. It checks that JavaScript is on and that the loader
 * hides when the page finishes. It also checks that a load error in the main frame shows a network
 * toast, and that the back key steps back through the WebView's history instead of closing the
 * screen.
 */
package com.calsarex.tcat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calsarex.tcat.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WebPageTest : AppTest() {
    @Test
    fun pageLoadsWithItsLoaderAndBackStepsThroughHistory() {
        val url = "http://item.service.example/item.htm?id=600000000007"
        val a = open<WebViewActivity>(Intent().putExtras(Bundle().apply { putString("GOODS_URL", url) }))
        val wv = a.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(wv)
        assertEquals(url, shadow.lastLoadedUrl)
        assertTrue(wv.settings.javaScriptEnabled)
        val progress = a.findViewById<View>(R.id.progress)
        // The loader is animating while the page loads.
        assertNotNull(progress.animation)
        shadow.webViewClient.onPageFinished(wv, url)
        assertEquals(View.GONE, progress.visibility)
        // A minimal main-frame GET request to the same URL, enough for onReceivedError.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // A host lookup failure shows the toast asking to try again later.
        shadow.webViewClient.onReceivedError(wv, request, error)
        assertEquals("网络异常，请稍后重试！", toast())

        // With history to go back to, the back key is consumed (true), calls goBack once and keeps
        // the activity open.
        shadow.setCanGoBack(true)
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(a.isFinishing)
    }
}
