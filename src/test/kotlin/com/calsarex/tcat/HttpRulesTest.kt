/*
 * Checks how the HTTP layer treats answers, expired sign-ins and the token. pass runs a BaseEntity
 * through ResultTransformer and returns what the subscriber got along with the number of new
 * toasts. The expiry test calls LoginErrorAction twice to show that only the first expiry clears
 * the saved tokens and opens the login screen. The last test sends two real requests while it
 * collects both the android log and the java.util.logging records of OkHttpClient's logger. It
 * then checks that the token is masked in every line.
 */
package com.calsarex.tcat

import android.content.Intent
import com.calsarex.tcat.activity.LoginActivity
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.SPUtils
import com.telsavia.xinquyingjzb.model.HttpMethod
import com.telsavia.xinquyingjzb.model.LoginErrorAction
import com.telsavia.xinquyingjzb.model.ResultTransformer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import rx.Observable
import okhttp3.OkHttpClient
import rx.Subscriber
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

class HttpRulesTest : AppTest() {
    /** What a BaseEntity with [code] and [msg] gives the subscriber, and how many toasts it shows. */
    private fun pass(code: Int?, msg: String?): Pair<String?, Int> {
        // The toast count is read before the call, so only toasts shown by this answer are
        // counted.
        val toasts = ShadowToast.shownToastCount()
        var got: String? = null
        var done = false
        Observable.just(Entity.BaseEntity(code, "data", msg)).compose(ResultTransformer<String>(HttpMethod.httpMethod)).subscribe { got = it; done = true }
        // done is set only on onNext, so the wait ends once the transformer has let a value
        // through.
        Host.await { done.takeIf { it } }
        return got to ShadowToast.shownToastCount() - toasts
    }

    @Test
    fun resultCodesGiveDataOrNullAndToastOnlyAMessage() {
        // Clears the first-expiry flag, so code 3 here leads neither to the login screen nor to
        // any other screen.
        TCatApplication.isFirstExpiry = false
        assertEquals("data" to 0, pass(1, "success"))
        assertEquals(null to 1, pass(0, "余额不足"))
        // The toast for code 0 shows the network message, not the answer's own msg.
        assertEquals("网络不给力，请检查网络设置", toast())
        // Code 0 with an empty msg shows no toast, and codes 2, 3 and 7 give null without a toast.
        assertEquals(null to 0, pass(0, ""))
        assertEquals(null to 0, pass(2, "未知"))
        assertEquals(null to 0, pass(3, "请重新登录"))
        assertEquals(null to 0, pass(7, "其他"))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun expiredTokenReturnsToLoginOnlyOnce() {
        val app = RuntimeEnvironment.getApplication()
        TCatApplication.isFirstExpiry = true
        signIn("tok-old-t1")
        SPUtils.getInstance().put("WxToken", "wx-code-t1-old")
        // An error whose message is 3 counts as an expired sign-in.
        LoginErrorAction.call(Throwable("3"))
        assertEquals(listOf("", ""), listOf("token", "WxToken").map { SPUtils.getInstance().getString(it) })
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // The login screen is started from the application context rather than from an activity,
        // which is why NEW_TASK is set.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        signIn("tok-new-t1")
        // The flag was used up by the first call, so this one keeps the new token and starts
        // nothing.
        LoginErrorAction.call(Throwable("3"))
        assertEquals("tok-new-t1", SPUtils.getInstance().getString("token"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun tokenGoesInTheHeaderAndStaysOutOfTheLog() {
        signIn("tok-orange")
        ShadowLog.clear()
        val client = Logger.getLogger(OkHttpClient::class.java.name)
        val records = mutableListOf<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { records.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        client.addHandler(handler)
        var done = 0
        // Counts completion and error alike, so the wait below ends whether each request succeeds
        // or fails.
        fun <T> subscriber() = object : Subscriber<T>() {
            override fun onNext(t: T?) {}
            override fun onCompleted() { done++ }
            override fun onError(e: Throwable?) { done++ }
        }
        try {
            HttpMethod.httpMethod.memberMessage("tok-orange", subscriber())
            HttpMethod.httpMethod.customer("tok-orange", subscriber())
            Host.await { (done == 2).takeIf { it } }
        } finally {
            // Removing the handler in finally keeps it from collecting records in later tests.
            client.removeHandler(handler)
        }
        val logs = ShadowLog.getLogsForTag("OkHttp").map { it.msg }
        val member = logs.single { it.startsWith("url:") && "/api/member_message" in it }
        // The member_message line shows the token masked both in the header and in the request
        // params.
        assertTrue(member, member.contains("head token:[***]") && member.contains("RequestParams:{token=***}"))
        // The customer request carries the token in its query, where it is also masked.
        assertTrue(logs.single { it.startsWith("url:") && "/api/customer" in it }.contains("?token=***"))
        (ShadowLog.getLogs().map { it.msg } + records).forEach { assertFalse(it, it.contains("tok-orange")) }
    }
}
