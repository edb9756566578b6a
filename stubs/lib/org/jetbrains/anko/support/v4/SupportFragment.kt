// Stands in for Anko support-v4 commons (org.jetbrains.anko.support.v4: startActivity, toast).
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.Toast
import org.jetbrains.anko.startActivity

/**
 * Fragment shortcuts: startActivity through its activity, and short toasts.
 */
inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        activity!!.startActivity<T>(*params)

fun Fragment.toast(message: CharSequence): Toast =
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).apply { show() }
