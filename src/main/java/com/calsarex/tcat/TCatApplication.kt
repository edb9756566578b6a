/*
 * Sets up process-wide services when the app process starts and holds shared state in the
 * companion object. attachBaseContext runs first and installs MultiDex, then onCreate sets the
 * companion instance and starts crash reporting, Utils and the WeChat API. After that it starts
 * the Alibaba trade SDK asynchronously and registers the default refresh header and footer
 * factories. The companion fields are static for the whole process and are only valid after
 * onCreate has assigned them.
 */
package com.calsarex.tcat

import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.widget.Toast
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import com.calsarex.tcat.utils.Utils
import com.calsarex.tcat.utils.WXShareManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI

class TCatApplication : MultiDexApplication() {


    override fun onCreate() {
        super.onCreate()
        // Set before anything else so code reading the companion instance during startup finds it;
        // reading it earlier throws UninitializedPropertyAccessException.
        instance = this@TCatApplication
        CrashReport.initCrashReport(applicationContext, "BUGLY_APP_ID", false)
        Utils.init(this)
        // wxApi is lateinit, so reading TCatApplication.wxApi before this assignment throws.
        wxApi = WXShareManager.get().init(this)
        wxApi.registerApp("WECHAT_APP_ID")

        // Initialisation finishes later on a callback, so Alipay is enabled only after onSuccess,
        // and a failure only shows the SDK's message in a toast.
        AlibcTradeSDK.asyncInit(this, object : AlibcTradeInitCallback {
            override fun onSuccess() {
                AlibcTradeSDK.setShouldUseAlipay(true)
            }

            override fun onFailure(code: Int, msg: String) {
                //初始化失败
                Toast.makeText(this@TCatApplication, msg, Toast.LENGTH_LONG).show()

            }
        })


        // Registered as global defaults, so every SmartRefreshLayout created after this gets a
        // classic header with a black accent.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater { context, layout ->
            val classicsHeader = ClassicsHeader(context)
            classicsHeader.setAccentColor(context.resources.getColor(R.color.black))
            classicsHeader
        }

        // Also sets a 100 ms rebound duration on each layout that receives this footer.
        SmartRefreshLayout.setDefaultRefreshFooterCreater { context, layout ->
            layout.setReboundDuration(100)
            //指定为经典Footer
            ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate)
        }
    }

    /**
     * Called before onCreate, so MultiDex is installed before any startup code runs.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    companion object {

        lateinit var instance: TCatApplication
        lateinit var wxApi: IWXAPI
        /**
         * Shared, process-wide list that starts empty.
         */
        var shtSearch: MutableList<String> = ArrayList()
        /**
         * Starts true on each new process.
         */
        var isFirstExpiry = true

    }
}
