/*
 * Covers the login screen. A WeChat code delivered through WXEntryActivity is stored as WxToken
 * and traded for a token that opens the main screen. An answer that yields no token keeps the user
 * on login, and a saved token skips login after a splash of at least one second.
 */
package com.calsarex.tcat

import android.app.Activity
import android.view.View
import com.calsarex.tcat.activity.LoginActivity
import com.calsarex.tcat.activity.MainActivity
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.utils.SPUtils
import com.calsarex.tcat.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SignInTest : AppTest() {
    @Test
    fun weChatCodeIsTradedForATokenAndOpensMain() {
        // Starts signed out.
        signIn("")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // WeChat is not installed in the test device, so the login button only shows a toast.
        login.get().login()
        assertEquals("您尚未安装微信", toast())
        // WXEntryActivity stores the code from the answer under WxToken.
        Robolectric.buildActivity(WXEntryActivity::class.java, Host.weChatAuthAnswer(login.get(), "wx-code-wheat")).setup()
        assertEquals("wx-code-wheat", SPUtils.getInstance().getString("WxToken"))
        // Resuming login is what makes it use the stored code.
        login.pause().resume()
        val next = Host.await { started(login.get()) }
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals("tok-wheat", SPUtils.getInstance().getString("token"))
    }

    @Test
    fun anAnswerWithoutATokenOrAnEmptyResultStaysOnLogin() {
        signIn("")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // This code yields no token.
        Robolectric.buildActivity(WXEntryActivity::class.java, Host.weChatAuthAnswer(login.get(), "wx-code-closed")).setup()
        login.pause().resume()
        // Waits until the progress dialog is closed, so the checks below run after the failed
        // exchange.
        Host.await { login.get().pd.takeIf { !it.isShowing } }
        assertNull(started(login.get()))
        assertEquals("", SPUtils.getInstance().getString("token"))
        // A cancelled result from request 1 must not finish the login screen.
        shadowOf(login.get()).callOnActivityResult(1, Activity.RESULT_CANCELED, null)
        assertFalse(login.get().isFinishing)
    }

    @Test
    fun savedTokenGoesStraightToMainAfterTheSplash() {
        signIn("tok-orange")
        val from = System.currentTimeMillis()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val next = Host.await { started(login) }
        // The main screen starts only after at least 1000 ms, while the splash is showing.
        assertTrue(System.currentTimeMillis() - from >= 1000)
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(login.isFinishing)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.iv_splash).visibility)
    }
}
