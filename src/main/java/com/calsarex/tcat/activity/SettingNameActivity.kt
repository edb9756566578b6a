/*
 * Lets the user edit the nickname and send it to the server. The box starts with the "name" extra
 * from SettingActivity. On confirm the text is posted through membermodify, and SettingActivity
 * reloads the nickname in its onResume.
 */
package com.calsarex.tcat.activity

import android.os.Bundle

import com.calsarex.tcat.R
import com.telsavia.xinquyingjzb.model.HttpMethod

import kotlinx.android.synthetic.main.activity_change_name.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jetbrains.anko.sdk25.coroutines.onClick

import com.calsarex.tcat.model.Entity

import rx.Subscriber

class SettingNameActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_name)

        name.setText(intent.getStringExtra("name"))

        btn_ok.onClick {
            // membermodify takes a file part, so a part with an empty name and value fills that
            // slot when only the nickname is sent.
            val file : MultipartBody.Part = MultipartBody.Part.createFormData("","")
            HttpMethod.httpMethod.membermodify(RequestBody.create(MediaType.parse("multipart/form-data"), name.text.toString()), file, object : Subscriber<Entity.Status>() {
                        override fun onNext(t: Entity.Status?) {
                            // Closes on any response, whatever its status. An error keeps the
                            // screen open.
                            finish()
                        }

                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable?) {
                        }
                    })
        }
    }
}
