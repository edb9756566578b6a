/*
 * Error-to-value function that swaps any throwable for a null item.
 */
package com.telsavia.xinquyingjzb.model

import rx.functions.Func1

object NullFallback : Func1<Throwable, Nothing?> {
    override fun call(it: Throwable): Nothing? {
        return null
    }
}
