package com.calsarex.tcat.jobs

import com.calsarex.tcat.AppTest
import com.calsarex.tcat.activity.LoginActivity
import com.calsarex.tcat.activity.MainActivity
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.utils.SPUtils
import com.calsarex.tcat.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class SignInTest : AppTest() {
    @Test
    fun weChatCodeIsTradedForATokenAndOpensMain() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        login.get().login()
        assertEquals("您尚未安装微信", toast())
        Robolectric.buildActivity(WXEntryActivity::class.java, Host.weChatAuthAnswer(login.get(), "wx-code-wheat")).setup()
        assertEquals("wx-code-wheat", SPUtils.getInstance().getString("WxToken"))
        login.pause().resume()
        val next = Host.await { started(login.get()) }
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals("tok-wheat", SPUtils.getInstance().getString("token"))
    }
}
