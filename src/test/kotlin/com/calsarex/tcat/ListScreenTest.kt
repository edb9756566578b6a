package com.calsarex.tcat

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.model.Entity
import com.telsavia.xinquyingjzb.model.HttpMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import rx.Subscriber
import java.io.Serializable

/** Reads screens as a person sees them: visible texts, list rows, pulls on a refresh layout. */
abstract class ListScreenTest : AppTest() {
    /** The saved token outlives the test (SPUtils keeps its preferences): leave none for the tests after. */
    @After
    fun signOut() = signIn("")

    fun member(name: String, rank: String, partner: Boolean) = Entity.MemberMessage(0.0, name, "http://img.service.example/face/$name.jpg", rank, partner, 0)

    /** Signs in through the app's client with a new WeChat code, which gives a new member; returns its token. */
    fun freshMember(code: String): String {
        var token: String? = null
        HttpMethod.httpMethod.login(code, object : Subscriber<Entity.Login>() {
            override fun onNext(t: Entity.Login?) { token = t?.token }
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {}
        })
        return Host.await { token }
    }

    inline fun <reified T : Activity> intent(vararg extras: Pair<String, Serializable>) =
            Intent(RuntimeEnvironment.getApplication(), T::class.java).apply { extras.forEach { putExtra(it.first, it.second) } }

    /** Waits until [get] gives [expected] (screens fill from the app's requests), then asserts it. */
    fun <T> eventually(expected: T, get: () -> T) = assertEquals(expected, runCatching { Host.await { get().takeIf { it == expected } } }.getOrElse { get() })

    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> listOf()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> listOf()
    }

    fun texts(a: Activity) = texts(a.window.decorView)

    fun rows(a: Activity, skip: Int = 0) = a.findViewById<RecyclerView>(R.id.rv_content_list).let { rv -> (skip until rv.childCount).map { texts(rv.getChildAt(it)) } }

    fun view(a: Activity, text: String): View = find(a.window.decorView, text) ?: error("no view '$text' in ${texts(a)}")

    private fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    /** Drags a finger over [v] by [dy] pixels (negative: up, to load more) and lets the request finish. */
    fun pull(v: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        val x = v.width / 2f
        val y = v.height / 2f
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0))
        Host.settle()
    }
}
