// Stands in for Anko sdk25-coroutines (org.jetbrains.anko.sdk25.coroutines: onClick).
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) = setOnClickListener { handler(it) }
