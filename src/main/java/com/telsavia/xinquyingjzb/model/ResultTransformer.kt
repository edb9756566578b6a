/*
 * Code 1 emits data through HttpMethod.createData; codes 0, 2, 3 and any other become errors.
 * LoginErrorAction runs after observeOn, so its toast and activity start happen on the main
 * thread. NullFallback then turns every error into onNext(null).
 */
package com.telsavia.xinquyingjzb.model

import com.calsarex.tcat.model.Entity.BaseEntity
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Transformer，用于将返回的BaseEntity，转换为具体的数据对象
 */

class ResultTransformer<T>(private val method: HttpMethod) : Observable.Transformer<BaseEntity<T>, T> {
    override fun call(it: Observable<BaseEntity<T>>): Observable<T> {
        return it
                .flatMap { result ->
                    try {
                        // Code 0 with msg "x" fails with "x" and gets a toast; code 2 fails with
                        // an empty message and is only logged; code 3 fails with "3" for the login
                        // redirect.
                        when(result.code){
                            0-> Observable.error<T>(Throwable(result.msg))
                            1-> method.createData(result.data as T)
                            2->Observable.error<T>(Throwable(""))
                            3->Observable.error<T>(Throwable("3"))
                            else-> Observable.error<T>(Throwable(""))
                        }
                    }  catch (ex: Exception) {
                        // A null element makes result.code throw, and it ends here as an
                        // empty-message error.
                        ex.printStackTrace()
                        Observable.error<T>(Throwable(""))
                    }
                }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(LoginErrorAction)
                .onErrorReturn(NullFallback)
    }
}
