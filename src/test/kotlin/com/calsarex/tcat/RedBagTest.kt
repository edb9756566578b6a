/*
 * Opens the gift tab of the main screen, whose fragment view is a WebView loading a page bundled
 * in the assets, and checks the JavaScript bridge registered as Native. The bridge gives the token
 * only after the app's own asset page has started, and a link to an outside page loads in the same
 * view with no token. The FAQ opened through the bridge lists two questions, and only one answer
 * is open at a time.
 */
package com.calsarex.tcat

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.calsarex.tcat.activity.MainActivity
import com.calsarex.tcat.activity.RedBagFaqActivity
import com.calsarex.tcat.fragment.RedBagFragment
import com.calsarex.tcat.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RedBagTest : AppTest() {
    @Test
    fun giftPageAndItsNativeBridge() {
        signIn("tok-cocoa")
        val main = open<MainActivity>()
        // nav_rb3 is the third tab; its fragment is found by the tag "redbag".
        main.findViewById<View>(R.id.nav_rb3).performClick()
        val page = main.supportFragmentManager.findFragmentByTag("redbag") as RedBagFragment
        Host.await { page.takeIf { it.isVisible } }
        val wv = page.view as WebView
        val shadow = shadowOf(wv)
        assertEquals("file:///android_asset/www/gift.html", shadow.lastLoadedUrl)
        // The page, as shipped, asks the bridge for these three.
        val html = main.assets.open("www/gift.html").reader().readText()
        // Each call name is also the failure message, so a missing call is reported by name.
        listOf("Native.openFAQ()", "n.getUser()", "n.getUrl()").forEach { assertTrue(it, html.contains(it)) }

        // The WebView reports the page it starts; the bridge answers the page as it would from JavaScript.
        val native = shadow.getJavascriptInterface("Native") as RedBagFragment.JsMethods
        // No page has started yet, so the bridge holds no token.
        assertEquals("", native.getUser())
        shadow.webViewClient.onPageStarted(wv, "file:///android_asset/www/gift.html", null)
        assertEquals("tok-cocoa", native.getUser())
        // The API address comes from the bridge, not from the page.
        assertEquals("http://api.redbag.example", native.getUrl())
        // A link to an outside page stays in this WebView and gets no token.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(wv, "http://pages.example/gift"))
        assertEquals("http://pages.example/gift", shadow.lastLoadedUrl)
        shadow.webViewClient.onPageStarted(wv, "http://pages.example/gift", null)
        assertEquals("", native.getUser())

        native.openFAQ()
        // openFAQ starts the FAQ screen from the main activity; the test then opens it from that
        // intent.
        val faq = open<RedBagFaqActivity>(started(main))
        assertEquals("整点红包FAQ", faq.findViewById<TextView>(R.id.tv_title).text)
        val rows = faq.findViewById<LinearLayout>(R.id.ll_content)
        assertEquals(2, rows.childCount)
        val (first, second) = (0..1).map { rows.getChildAt(it) }
        assertEquals("1  红包从哪里来", first.findViewById<TextView>(R.id.t).text)
        assertEquals("2  红包可以提现吗", second.findViewById<TextView>(R.id.t).text)
        // One answer shows at a time.
        first.findViewById<View>(R.id.t).performClick()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.c).visibility)
        // Opening the second answer collapses the first.
        second.findViewById<View>(R.id.t).performClick()
        assertEquals(View.GONE, first.findViewById<View>(R.id.c).visibility)
        assertEquals("领取的红包存入钱包，满10元即可提现。", second.findViewById<TextView>(R.id.c).text.toString())
    }
}
