/*
 * Opens the GOODS_URL extra in a WebView with JavaScript on and zoom off. A height-pulsing
 * progress bar runs until the page finishes or reports an error. The back key walks the WebView
 * history first, and onResume warns once when the network is gone.
 */
package com.calsarex.tcat.activity

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.calsarex.tcat.R
import com.tencent.mm.opensdk.utils.Log

import kotlinx.android.synthetic.main.activity_chat_web.*

class WebViewActivity : BaseActivity() {

    private var url = ""

    // Becomes true after the first load; onResume sets it back to false after warning, so it shows
    // at most one offline toast.
    private var isAlreadyCreated: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat_web)

        //取出Bundle中的数据
        val b = intent.extras
        // Both !! throw if the extras or GOODS_URL are missing; any value is turned into text.
        url = b!!.get("GOODS_URL")!!.toString()

        //开始动画
        startLoaderAnimate()

        // 开启JavaScript支持
        webView.settings.javaScriptEnabled = true
        // 禁用缩放
        webView.settings.setSupportZoom(false)

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Log.e("---onPageFinished---", "加载完成")
                endLoaderAnimate()
            }

            // This overload also fires for failed subresources, so a single broken image can stop
            // the loader and show the toast.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                endLoaderAnimate()
                Toast.makeText(this@WebViewActivity, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show()
            }
        }


        // The client is set before loading so the first page's callbacks reach it.
        webView.loadUrl(url)
        isAlreadyCreated = true
    }

    override fun onResume() {
        super.onResume()

        // The first onResume follows onCreate, so the check runs right away.
        if (isAlreadyCreated && !isNetworkAvailable()) {
            isAlreadyCreated = false
            Toast.makeText(this@WebViewActivity, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only with no history left does the key fall through to default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()// 返回前一个页面
            true
        } else super.onKeyDown(keyCode, event)
    }

    fun startLoaderAnimate() {
        val heightAnimation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {

                val originHeight = 170
                val distanceHeight = 210
                // Height in pixels runs from 170 to 380, e.g. interpolatedTime 0.5 gives 275;
                // REVERSE with INFINITE repeat grows and shrinks it every 1000 ms.
                val mHeight = (interpolatedTime * distanceHeight).toInt() + originHeight

                // Set each frame so the bar shows again after endLoaderAnimate hid it.
                progress.visibility = View.VISIBLE
                progress.layoutParams.height = mHeight
                progress.requestLayout()
            }

            override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
                super.initialize(width, height, parentWidth, parentHeight)
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        heightAnimation.repeatCount = Animation.INFINITE
        heightAnimation.repeatMode = Animation.REVERSE
        heightAnimation.duration = 1000
        progress.startAnimation(heightAnimation)


    }

    fun endLoaderAnimate() {
        // Stops the endless animation; the bar keeps its last height while hidden.
        progress.clearAnimation()
        progress.visibility = View.GONE
    }


    /**
     * 判定是否有网络
     */
    fun isNetworkAvailable(): Boolean {

        val mgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // A null activeNetworkInfo means no network and gives false.
        return mgr.activeNetworkInfo?.isConnectedOrConnecting ?: false
    }
}
