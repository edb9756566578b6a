/*
 * Shows the customer-service QQ number: on creation it asks HttpMethod for the customer entity
 * with the stored token and writes its qQ field into tv_qq.
 */
package com.calsarex.tcat.activity

import android.os.Bundle
import android.widget.TextView
import com.calsarex.tcat.R
import com.calsarex.tcat.model.Entity
import com.telsavia.xinquyingjzb.model.HttpMethod
import rx.Subscriber

class CustomerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer)
        HttpMethod.httpMethod.customer(spUtils.getString("token"), object : Subscriber<Entity.customer>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: Entity.customer?) {
                // A null entity or qQ leaves only the label, and errors change nothing, so the
                // layout's own text stays.
                findViewById<TextView>(R.id.tv_qq).text = "客服QQ：${t?.qQ ?: ""}"
            }
        })
    }
}
