/*
 * Retry handler: RetryWaitWorkDelay maps each upstream error to a retry or a stop.
 */
package com.telsavia.xinquyingjzb.model

import rx.Observable
import rx.functions.Func1

object RetryWhenFunc:Func1<Observable<out Throwable>, Observable<Any>> {
    override fun call(it: Observable<out Throwable>): Observable<Any>
        = it.flatMap(RetryWaitWorkDelay)
}
