// The host's part of the app under Robolectric: WeChat's answer, waiting for the app's requests, screen pictures.
package com.calsarex.tcat.host

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.robolectric.Shadows.shadowOf
import java.io.File

object Host {
    /** The intent that the WeChat app sends to the app's WXEntryActivity after a sign-in with [code]. */
    fun weChatAuthAnswer(context: Context, code: String): Intent {
        val resp = SendAuth.Resp()
        resp.errCode = 0
        resp.code = code
        resp.state = "tcat_test"
        val bundle = Bundle()
        resp.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        val args = MMessageActV2.Args()
        args.targetPkgName = context.packageName
        args.targetClassName = context.packageName + ".wxapi.WXEntryActivity"
        args.content = "weixin"
        args.bundle = bundle
        MMessageActV2.send(context, args)
        return shadowOf(context.applicationContext as android.app.Application).nextStartedActivity
    }

    /** Runs the main looper until [get] gives a value (the app's requests run on Rx's io threads). */
    fun <T> await(seconds: Int = 15, get: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Lets the requests in flight finish and their answers reach the screens. */
    fun settle(millis: Long = 600) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Draws the activity's window into target/screens/[name].png. */
    fun screen(activity: Activity, name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
        return file
    }
}
