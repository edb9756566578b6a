/*
 * Error callback for the one-shot request chain in HttpMethod. It logs under the okhttp tag and
 * shows a long network-error toast, which ends in code 40002 for HTTP errors and 40001 for
 * everything else.
 */
package com.telsavia.xinquyingjzb.model

import android.util.Log
import android.widget.Toast
import com.calsarex.tcat.TCatApplication
import com.calsarex.tcat.model.Entity.BaseEntity
import com.google.gson.Gson
import retrofit2.HttpException
import rx.functions.Action1

object ErrorToast : Action1<Throwable> {
    override fun call(it: Throwable) {
        // HttpException means the server answered with a non-success status; any other throwable
        // takes the 40001 branch.
        if(it is HttpException){
            val gson = Gson()
            val data = gson.fromJson(it.response()?.errorBody()?.string(),BaseEntity::class.java)
            Toast.makeText(TCatApplication.instance,"网络不给力，请检查网络设置 40002", Toast.LENGTH_LONG).show()
            Log.d("okhttp",it.response()?.errorBody()?.string())
        }else{
            Log.d("okhttp",it.localizedMessage.orEmpty())
            Toast.makeText(TCatApplication.instance,"网络不给力，请检查网络设置 40001", Toast.LENGTH_LONG).show()
        }
    }
}
