/*
 * timer waits the given seconds and then calls doNext once on the main thread with 0, the only
 * value Observable.timer emits.
 */
package com.elberix.elberix.utils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * One-shot delays delivered on the main thread.
 */
object RxTimerUtil {
    interface IRxNext {
        fun doNext(number: Long)
    }

    fun timer(seconds: Long, next: IRxNext) {
        Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { next.doNext(it) }
    }
}
