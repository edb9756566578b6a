/*
 * Shows one of three income summaries, picked by the integer "type" intent extra (default 1).
 * onCreate sets the title and heading texts for that type and then calls getData. getData requests
 * the totals using the stored token and the same type, and binds the result to the layout. The
 * real income shown comes from the "num" extra, not from the response. showDialog builds a
 * one-button info dialog from a title and a message.
 */
package com.calsarex.tcat.activity

import android.app.Dialog
import android.databinding.DataBindingUtil
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calsarex.tcat.R
import com.calsarex.tcat.databinding.IncometotalActivityBinding
import com.calsarex.tcat.model.Entity
import com.flyco.roundview.RoundTextView
import com.telsavia.xinquyingjzb.model.HttpMethod
import org.jetbrains.anko.sdk25.coroutines.onClick
import rx.Subscriber
import java.util.Calendar

class IncometotalActivity:BaseActivity() {
    lateinit var binding:IncometotalActivityBinding
    lateinit var dialog1:Dialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= DataBindingUtil.setContentView(this, R.layout.activity_real_income)

        // Day of month from the device clock, 1 to 31, used only by type 1: on the 24th the first
        // pair of texts is shown, on the 25th the second.
        val d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // A type other than 1, 2 or 3 matches no branch and leaves the layout's own texts in
        // place.
        when(intent.getIntExtra("type",1)){
            1->{
                // before the 25th last month's income is still being settled
                if (d<25){
                    findViewById<TextView>(R.id.tv_title).setText("上月结算收入")
                    findViewById<TextView>(R.id.tt).setText("上月结算收入（元）")
                }else{
                    findViewById<TextView>(R.id.tv_title).setText("上月实际收入")
                    findViewById<TextView>(R.id.tt).setText("上月实际收入（元）")
                }
            }
            2->{
                findViewById<TextView>(R.id.tv_title).setText("本月实际收入")
                findViewById<TextView>(R.id.tt).setText("本月实际收入（元）")
                // Only type 2 hides these two rows; types 1 and 3 keep them visible.
                findViewById<LinearLayout>(R.id.ll_t5t).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ll_t6t).visibility=View.GONE
            }
            3->{
                findViewById<TextView>(R.id.tv_title).setText("累计实际收入")
                findViewById<TextView>(R.id.tt).setText("累计实际收入（元）")
            }
        }

        getData()
    }

    fun getData(){
        // The type is sent as its decimal string, so 2 becomes "2". onCompleted and onError do
        // nothing, so a failed request leaves the binding's bean unset.
        HttpMethod.httpMethod.partnerIncometotal(spUtils.getString("token"),intent.getIntExtra("type",1).toString(),object :Subscriber<Entity.PartnerIncometotal>(){
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }

            override fun onNext(t: Entity.PartnerIncometotal?) {
                // Replaces the server's realIncome with the "num" extra, which is null if the
                // caller did not supply it. A null response skips this through the safe call, and
                // null is bound.
                t?.realIncome = intent.getStringExtra("num")
                binding.bean=t
            }

        })
    }

    /**
     * t fills the title view and m the content view; tapping the d_know view dismisses the dialog.
     */
    fun showDialog(t:String,m:String) {
        // This assigns the inherited dialog field.
        dialog = Dialog(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_know, null)
        dialogView.findViewById<RoundTextView>(R.id.d_title).setText(t);
        dialogView.findViewById<TextView>(R.id.d_content).setText(m)
        dialogView.findViewById<TextView>(R.id.d_know).onClick { this@IncometotalActivity.dialog.dismiss() }
        dialog.setContentView(dialogView)
        // A no-argument ColorDrawable is transparent, so it replaces the window's default
        // background.
        this.dialog.getWindow().setBackgroundDrawable(ColorDrawable())
        this.dialog.show()
    }
}
