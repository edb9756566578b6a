/*
 * Repeat handler: WaitWorkDelay delays or ends each next run.
 */
package com.telsavia.xinquyingjzb.model

import rx.Observable
import rx.functions.Func1

object RepeatWhenFunc:Func1<Observable<out Void>, Observable<Any>>{
    override fun call(it: Observable<out Void>): Observable<Any> =it.flatMap(WaitWorkDelay)
}
