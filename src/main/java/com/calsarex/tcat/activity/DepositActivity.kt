/*
 * Shows a withdrawal form: it displays the balance passed in the intent's "money" extra, prefills
 * the account and real name from a pay-info request, and checks the amount as the user types. One
 * shared TextWatcher on the amount, account and name fields re-runs the validation after any edit.
 * The validation sets the submit button's label and enabled state, and trims the amount's extra
 * decimals. Submitting asks for confirmation first, then sends the withdrawal request and closes
 * the screen on success.
 */
package com.calsarex.tcat.activity

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.calsarex.tcat.R
import com.calsarex.tcat.model.Entity
import com.telsavia.xinquyingjzb.model.HttpMethod

import org.jetbrains.anko.startActivity

import rx.Subscriber

class DepositActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit)
        findViewById<TextView>(R.id.tv_mon).text = intent.getStringExtra("money")
        // The saved token authorizes the pay-info request. If the request fails, onError is empty,
        // so both fields simply stay blank for manual entry.
        HttpMethod.httpMethod.payInfo(spUtils.getString("token"), object : Subscriber<Entity.PayInfo>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: Entity.PayInfo?) {
                // The safe calls leave a field empty when the response or its alipay part is null.
                findViewById<EditText>(R.id.et_account).setText(t?.alipay?.num)
                findViewById<EditText>(R.id.et_real_name).setText(t?.alipay?.name)
            }
        })
        var tw: TextWatcher = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                try {
                    // An empty or non-numeric amount counts as 0.0, so clearing the field is never
                    // over the balance.
                    val money = findViewById<EditText>(R.id.et_sum).text.toString().toDoubleOrNull() ?: 0.0
                    val isOverMoney = money > findViewById<TextView>(R.id.tv_mon).text.toString().toDouble()
                    if (isOverMoney) {
                        findViewById<TextView>(R.id.tv_todeposit).text = "金额不足"
                        findViewById<TextView>(R.id.tv_todeposit).isEnabled = false
                    } else {
                        findViewById<TextView>(R.id.tv_todeposit).text = "申请提现"
                        // The button is enabled only if all three fields are non-empty and the
                        // amount is at least 10; for example, "9.5" keeps it disabled.
                        findViewById<TextView>(R.id.tv_todeposit).isEnabled = findViewById<EditText>(R.id.et_sum).text.length > 0 &&
                                findViewById<EditText>(R.id.et_account).text.length > 0 &&
                                findViewById<EditText>(R.id.et_real_name).text.length > 0 &&
                                (findViewById<EditText>(R.id.et_sum).text.toString().toDoubleOrNull() ?: 0.0) >= 10
                    }
                    // keep at most two decimal places by dropping the last typed character
                    if (findViewById<EditText>(R.id.et_sum).text.toString().contains(".")) {
                        // This measures the length from the dot to the end, counting the dot
                        // itself. For "12.345" that is ".345", length 4, which is over 3, so the
                        // field becomes "12.34".
                        val length = findViewById<EditText>(R.id.et_sum).text.subSequence(findViewById<EditText>(R.id.et_sum).text.toString().indexOf("."),
                                findViewById<EditText>(R.id.et_sum).text.length).toString().length
                        if (length > 3) {
                            // setText fires this watcher again. On that second pass the fraction
                            // is short enough, so the trimming stops.
                            findViewById<EditText>(R.id.et_sum).setText(findViewById<EditText>(R.id.et_sum).text.subSequence(0, findViewById<EditText>(R.id.et_sum).text.length - 1).toString())
                            // setText moves the cursor, so this puts it back at the end of the
                            // text.
                            findViewById<EditText>(R.id.et_sum).setSelection(findViewById<EditText>(R.id.et_sum).text.length)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        findViewById<EditText>(R.id.et_sum).addTextChangedListener(tw)
        findViewById<EditText>(R.id.et_account).addTextChangedListener(tw)
        findViewById<EditText>(R.id.et_real_name).addTextChangedListener(tw)
    }

    fun toWithdrawal(view: View) {
        startActivity<WithdrawActivity>()
    }

    fun toDesposit(view: View) {
        // The confirmed request sends the trimmed account, name and amount as they are at the
        // moment the dialog button is pressed.
        showChioceDialog("确定提现" + findViewById<EditText>(R.id.et_sum).text.toString().trim() + "元？", DialogInterface.OnClickListener { p0, p1 ->
            HttpMethod.httpMethod.applyWithdrawal(findViewById<EditText>(R.id.et_account).text.toString().trim(),
                    findViewById<EditText>(R.id.et_real_name).text.toString().trim(),
                    findViewById<EditText>(R.id.et_sum).text.toString().trim()
                    , object : Subscriber<Entity.Status>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                }

                override fun onNext(t: Entity.Status?) {
                    // Only a status of "1" shows the success toast and closes the screen. Any
                    // other status, or an error, leaves the form open with no message.
                    if (t?.status == "1") {
                        Toast.makeText(this@DepositActivity, "提交成功", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            })
        })


    }
}
