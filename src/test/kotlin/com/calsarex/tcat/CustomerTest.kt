/*
 * Signs in, opens the customer-service screen and checks that its QQ line fills in with the
 * service number.
 */
package com.calsarex.tcat

import android.content.Intent
import android.widget.TextView
import com.calsarex.tcat.activity.CustomerActivity
import com.calsarex.tcat.host.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class CustomerTest : AppTest() {
    @Test
    fun customerServiceShowsTheServiceQq() {
        signIn("tok-orange")
        val a = open<CustomerActivity>(Intent(RuntimeEnvironment.getApplication(), CustomerActivity::class.java))
        val qq = a.findViewById<TextView>(R.id.tv_qq)
        // The takeIf turns a still-empty line into null, so the wait goes on until the screen has
        // written the number.
        assertEquals("客服QQ：800012345", Host.await { qq.text.toString().takeIf { it.isNotEmpty() } })
    }
}
