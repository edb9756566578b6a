/*
 * Shows an HTML page bundled in the app assets inside a WebView and gives that page's scripts a
 * JavaScript bridge named "Native". The WebViewClient stores the URL of each page as it starts
 * loading in pageUrl and keeps all navigation inside the WebView. The bridge's getUser reads
 * pageUrl and returns the stored token only while that URL begins with the asset prefix. Hiding,
 * showing, pausing and resuming the fragment pause or resume the WebView. Setup ends with it
 * paused.
 */
package com.calsarex.tcat.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.calsarex.tcat.R
import com.calsarex.tcat.activity.RedBagFaqActivity

import kotlinx.android.synthetic.main.fragment_redbag.*

import org.jetbrains.anko.support.v4.startActivity

class RedBagFragment : BaseFragment() {

    /**
     * getUser returns the token only when the current page URL starts with this prefix.
     */
    private val localPagePrefix = "file:///android_asset/"

    @Volatile
    private var pageUrl: String? = null

    override fun getData(page: Int) {

    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_redbag, null)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            // pauseTimers stops JavaScript timers for every WebView in the process, not only wv.
            wv.pauseTimers()
            wv.onPause()
        } else {
            wv.resumeTimers()
            wv.onResume()
        }
        super.onHiddenChanged(hidden)
    }


    override fun onPause() {
        super.onPause()
        wv.pauseTimers()
        wv.onPause()
    }

    override fun onResume() {
        wv.onResume()
        wv.resumeTimers()
        super.onResume()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wv.loadUrl("file:///android_asset/www/gift.html")


        val websetting = wv.settings
        //设置WebView支持JavaScript
        websetting.javaScriptEnabled = true
        websetting.domStorageEnabled = true

        //设置此属性，可任意比例缩放
        websetting.useWideViewPort = true
        websetting.loadWithOverviewMode = true
        // Only the methods of JsMethods marked @JavascriptInterface can be called from page
        // scripts.
        wv.addJavascriptInterface(JsMethods(), "Native")

        wv.webChromeClient = object: WebChromeClient() {
        }
        wv.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                pageUrl = url
                super.onPageStarted(view, url, favicon)
            }

            /**
             * 防止加载网页时调起系统浏览器
             */
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning true after loading the URL here keeps each link inside this WebView.
                view?.loadUrl(request?.url.toString())
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }
        }

        // The view stays paused until onResume or unhiding calls onResume and resumeTimers.
        wv.pauseTimers()
        wv.onPause()
    }

    inner class JsMethods {

        @JavascriptInterface
        fun openFAQ() {
            this@RedBagFragment.startActivity<RedBagFaqActivity>()
        }

        @JavascriptInterface
        fun getUser() : String {
            // Reading the field once means the null check and the prefix check test the same
            // value.
            val url = pageUrl
            if (url == null || !url.startsWith(localPagePrefix)) {
                return ""
            }
            return spUtils.getString("token")
        }

        @JavascriptInterface
        fun getUrl() : String {
            return "http://api.redbag.example"
        }

    }
}
