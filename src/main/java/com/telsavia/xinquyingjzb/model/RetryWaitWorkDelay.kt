/*
 * Used by RetryWhenFunc in the HttpMethod polling chain. An unset "waitwork" counts as true. The
 * emitted 1 only marks when to resubscribe, and the stop error reaches the subscriber's onError.
 */
package com.telsavia.xinquyingjzb.model

import com.calsarex.tcat.utils.SPUtils
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.functions.Func1

// 出错后："waitwork"为false时结束轮询，否则5秒后重试
object RetryWaitWorkDelay : Func1<Throwable?, Observable<out Any>> {
    override fun call(it: Throwable?): Observable<out Any> {
        return if (!SPUtils.getInstance().getBoolean("waitwork", true))
            Observable.error<Any>(Throwable("轮询结束"))
        else Observable.just(1).delay(5000,TimeUnit.MILLISECONDS)
    }
}
