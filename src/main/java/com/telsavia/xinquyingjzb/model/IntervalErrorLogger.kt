/*
 * Error hook in the polling chain, called for each error before retry handling.
 */
package com.telsavia.xinquyingjzb.model

import retrofit2.HttpException
import rx.functions.Action1

object IntervalErrorLogger : Action1<Throwable> {
    override fun call(it: Throwable) {
        if(it is HttpException){
        }else{
        }
    }
}
