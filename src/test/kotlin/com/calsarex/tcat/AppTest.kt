/*
 * Base for the Robolectric tests: its initializer sets tcat.api.url once per process before any
 * test builds HttpMethod. Its helpers store a token, open an activity and let it settle, and read
 * the next started intent and the latest toast.
 */
package com.calsarex.tcat

import android.app.Activity
import android.content.Intent
import com.calsarex.tcat.host.ApiServer
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.utils.SPUtils
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Runs the app under Robolectric against one API stand-in for the whole run; members are the data file's. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    init {
        synchronized(System::class.java) {
            // The first instance starts ApiServer and stores the address that start returns; later
            // instances find the property and reuse it.
            if (System.getProperty("tcat.api.url") == null) System.setProperty("tcat.api.url", ApiServer().start())
        }
    }

    fun signIn(token: String) = SPUtils.getInstance().put("token", token)

    /**
     * setup() takes the activity through create, start and resume, and Host.settle gets settle,
     * 800 by default, before the activity is returned.
     */
    inline fun <reified T : Activity> open(intent: Intent? = null, settle: Long = 800): T {
        val activity = Robolectric.buildActivity(T::class.java, intent).setup().get()
        Host.settle(settle)
        return activity
    }

    /**
     * Robolectric hands out each recorded start once, so a second call gives the next start or
     * null.
     */
    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
