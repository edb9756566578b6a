package com.calsarex.tcat.utils

import android.os.Handler
import android.os.Looper

/**
 * Waits for a pause in typing, then hands the last keyword to the listener on the given looper.
 */
class OptionSearch(looper: Looper?) {
    private val handler = Handler(looper)
    private var keyword = ""
    private var listener: IFinishListener? = null
    private val finish = Runnable { listener?.getKeyword(keyword) }

    interface IFinishListener {
        fun getKeyword(keyword: String)
    }

    fun setListener(listener: IFinishListener) {
        this.listener = listener
    }

    fun optionSearch(keyword: String) {
        this.keyword = keyword
        handler.removeCallbacks(finish)
        handler.postDelayed(finish, 400)
    }
}
