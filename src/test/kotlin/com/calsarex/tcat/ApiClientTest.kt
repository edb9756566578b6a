/*
 * Drives HttpMethod against the server whose address AppTest stores in tcat.api.url, turning each
 * callback request into a blocking call. The single test runs in order and shares the stored token
 * and the cache folder between steps: stored-token sign-in, a failed login, an expiring token, an
 * unreachable host, and answers read from cache files. Each step depends on the signIn before it.
 */
package com.calsarex.tcat

import com.calsarex.tcat.activity.LoginActivity
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.SPUtils
import com.telsavia.xinquyingjzb.model.HttpMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rx.Subscriber
import java.io.File
import java.net.ServerSocket

class ApiClientTest : AppTest() {
    /**
     * Returns the onNext value, or null when the request errors or completes without one; done is
     * set by whichever callback runs, and the check given to Host.await stays null until then.
     */
    private fun <T> call(request: (Subscriber<T>) -> Unit): T? {
        var got: T? = null
        var done = false
        request(object : Subscriber<T>() {
            override fun onNext(t: T) { got = t; done = true }
            override fun onCompleted() { done = true }
            override fun onError(e: Throwable?) { done = true }
        })
        Host.await { done.takeIf { it } }
        return got
    }

    @Test
    fun tokenHeaderCodesNetworkErrorAndCachedOutsideAnswers() {
        val api = HttpMethod.httpMethod
        val app = RuntimeEnvironment.getApplication()
        signIn("tok-orange")
        // The token argument is empty yet member 10001 comes back with no toast, so the test
        // expects the token stored by signIn to be sent.
        assertEquals(10001, call<Entity.MemberMessage> { api.memberMessage("", it) }?.id)
        assertNull(ShadowToast.getLatestToast())

        // The empty login yields null and the toast text that the unreachable host is checked
        // against below.
        assertNull(call<Entity.Login> { api.login("", it) })
        assertEquals("网络不给力，请检查网络设置", toast())

        TCatApplication.isFirstExpiry = true
        signIn("tok-gone-t1")
        // With isFirstExpiry set, tok-gone-t1 yields null, and the test expects the stored token
        // cleared and LoginActivity started.
        assertNull(call<Entity.MemberMessage> { api.memberMessage("tok-gone-t1", it) })
        assertEquals("", SPUtils.getInstance().getString("token"))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // Binds a free port and closes it at once, so nothing listens there.
        val closed = ServerSocket(0).use { it.localPort }
        // Same lock as AppTest's initializer; the property points at the closed port only while
        // this HttpMethod is built, then the shared address is restored.
        val offline = synchronized(System::class.java) {
            val url = System.getProperty("tcat.api.url")
            System.setProperty("tcat.api.url", "http://127.0.0.1:$closed")
            try { HttpMethod() } finally { System.setProperty("tcat.api.url", url) }
        }
        val toasts = ShadowToast.shownToastCount()
        assertNull(call<Entity.customer> { offline.customer("tok-orange", it) })
        // Exactly one toast for the failed call.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals("网络不给力，请检查网络设置", toast())

        // The test expects these calls answered from the cache files: alimamaSearch gives the two
        // titles, and wxLogin reads the file whose name joins wxLogin and the code.
        File(app.cacheDir, "alimamaSearch.json").writeText("""{"ok":true,"data":{"pageList":[{"title":"碎花连衣裙"},{"title":"丝绒口红"}]}}""")
        File(app.cacheDir, ".json").writeText("""{"access_token":"at-t0","openid":"oid-t0","expires_in":7200}""")
        File(app.cacheDir, "wxLoginwx-code-t1-x.json").writeText("""{"access_token":"at-t1","openid":"oid-t1","expires_in":7200}""")
        assertEquals(listOf("碎花连衣裙", "丝绒口红"), call<Entity.AlimamaSearch> { api.alimamaSearch("裙", 1, 20, 1, "", 0, "", it) }?.data?.pageList?.map { it.title })
        assertEquals("oid-t1", call<Entity.WxLogin> { api.wxLogin("WECHAT_APP_ID", "secret", "wx-code-t1-x", "authorization_code", it) }?.openid)
    }
}
