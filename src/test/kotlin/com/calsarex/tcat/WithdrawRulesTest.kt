/*
 * Types amounts into the withdrawal form with a balance of 20.0 and checks the button. It is
 * enabled only from 10 up to 20, reads 金额不足 (insufficient funds) above the balance, a third
 * decimal is cut off, and clearing the name disables it.
 */
package com.calsarex.tcat

import android.widget.Button
import android.widget.EditText
import com.calsarex.tcat.activity.DepositActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class WithdrawRulesTest : ListScreenTest() {
    @Test
    fun amountAtLeastTenWithinBalanceTwoDecimalsAndAllFieldsFilled() {
        signIn("tok-wheat")
        val a = open<DepositActivity>(intent<DepositActivity>("money" to "20.0"))
        val (name, sum) = listOf(R.id.et_real_name, R.id.et_sum).map { a.findViewById<EditText>(it) }
        val button = a.findViewById<Button>(R.id.tv_todeposit)
        // The real name is prefilled, so only the amount decides the button's state in the checks
        // below.
        eventually("王麦") { name.text.toString() }
        // Returns the field's text after the edit, the button label and whether the button is
        // enabled.
        fun typed(s: String) = sum.setText(s).let { listOf(sum.text.toString(), button.text.toString(), button.isEnabled) }
        assertEquals(listOf("9.99", "申请提现", false), typed("9.99"))
        assertEquals(listOf("10", "申请提现", true), typed("10"))
        assertEquals(listOf("20", "申请提现", true), typed("20"))
        assertEquals(listOf("20.01", "金额不足", false), typed("20.01"))
        // 12.345 becomes 12.34, not 12.35, so the third decimal is dropped rather than rounded.
        assertEquals(listOf("12.34", "申请提现", true), typed("12.345"))
        name.setText("")
        assertEquals(false, button.isEnabled)
    }
}
