/*
 * Error hook used by ResultTransformer. It logs every message under the okhttp tag and shows a
 * network-error toast unless the message is empty or "3". For "3" it clears the stored token
 * values and opens LoginActivity.
 */
package com.telsavia.xinquyingjzb.model

import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.calsarex.tcat.TCatApplication
import com.calsarex.tcat.activity.LoginActivity
import com.calsarex.tcat.utils.SPUtils
import rx.functions.Action1

object LoginErrorAction : Action1<Throwable> {
    override fun call(it: Throwable) {
        if(!it.message.isNullOrEmpty()&&!(it.message.equals("3"))){
            Toast.makeText(TCatApplication.instance,"网络不给力，请检查网络设置", Toast.LENGTH_LONG).show()
        }
        Log.d("okhttp",it.message.orEmpty())
        // Runs only while TCatApplication.isFirstExpiry is true and then sets it false, so
        // repeated "3" errors open the login screen once. NEW_TASK is needed because the activity
        // is started from the application context.
        if((it.message.equals("3"))&&TCatApplication.isFirstExpiry){
            SPUtils.getInstance().put("token","")
            SPUtils.getInstance().put("WxToken","")
            val intent = Intent(TCatApplication.instance, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            TCatApplication.instance.startActivity(intent)
            TCatApplication.isFirstExpiry = false
        }

    }
}
