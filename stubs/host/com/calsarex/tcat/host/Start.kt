// The start: the API stand-in on 127.0.0.1 and the app in its host, Robolectric, signing in through WeChat's answer.
package com.calsarex.tcat.host

import android.content.Intent
import com.calsarex.tcat.activity.LoginActivity
import com.calsarex.tcat.activity.MainActivity
import com.calsarex.tcat.wxapi.WXEntryActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess

object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = ApiServer()
        System.setProperty("tcat.api.url", server.start())
        val result = JUnitCore.runClasses(StartRun::class.java)
        result.failures.forEach { println(it.trace) }
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    @Test
    fun run() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        Host.screen(login.get(), "login")
        login.get().login()
        val answer = Host.weChatAuthAnswer(login.get(), "wx-code-start")
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup()
        login.pause().resume()
        val next: Intent = Host.await { shadowOf(login.get()).nextStartedActivity }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        Host.settle(1500)
        Host.screen(main.get(), "main")
    }
}
