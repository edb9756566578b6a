// Stands in for Anko commons (org.jetbrains.anko: dip, alert, startActivity, view properties, append, doAsync).
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import java.io.Serializable
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Imitates Anko's commons with dip conversion, an alert builder, typed startActivity, view
 * property setters, span appending and background tasks.
 */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)

class AlertBuilder(ctx: Context) {
    val builder = AlertDialog.Builder(ctx)
    fun positiveButton(text: String, onClicked: (DialogInterface) -> Unit) {
        builder.setPositiveButton(text) { d, _ -> onClicked(d) }
    }
    fun negativeButton(text: String, onClicked: (DialogInterface) -> Unit) {
        builder.setNegativeButton(text) { d, _ -> onClicked(d) }
    }
    fun show(): DialogInterface = builder.show()
}

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder.() -> Unit)? = null) =
        AlertBuilder(this).apply {
            builder.setMessage(message)
            if (title != null) builder.setTitle(title)
            init?.invoke(this)
        }

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        startActivity(Intent(this, T::class.java).apply {
            for ((k, v) in params) when (v) {
                null -> putExtra(k, null as Serializable?)
                is String -> putExtra(k, v)
                is Int -> putExtra(k, v)
                is Long -> putExtra(k, v)
                is Boolean -> putExtra(k, v)
                is Serializable -> putExtra(k, v)
                else -> throw IllegalArgumentException("Extra $k has unsupported type ${v.javaClass.name}")
            }
        })

var TextView.textColor: Int
    @Deprecated("Write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(v) = setTextColor(v)
var View.backgroundResource: Int
    @Deprecated("Write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(v) = setBackgroundResource(v)
var View.leftPadding: Int
    get() = paddingLeft
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)
var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)
var View.rightPadding: Int
    get() = paddingRight
    set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)
var View.bottomPadding: Int
    get() = paddingBottom
    set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)

fun SpannableStringBuilder.append(text: CharSequence, span: Any) {
    val start = length
    append(text)
    setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

class AnkoAsyncContext<T>(val receiver: T)

private val asyncExecutor = Executors.newCachedThreadPool()

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> =
        asyncExecutor.submit<Unit> { AnkoAsyncContext(this).task() }

/**
 * Anko keeps only a weak reference to the receiver and skips f once it is gone, but this stub
 * holds it strongly and always posts f.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit) {
    Handler(Looper.getMainLooper()).post { f(receiver) }
}
