/*
 * Shows a member's partner earnings screen, filling the header from the Entity.MemberMessage
 * passed in the "item" extra. A member already marked as partner goes straight to getData, while
 * others first get a status request whose answer decides which notice, button state or list is
 * visible. Only status 3 also reaches getData, which fetches the totals, fills the today,
 * yesterday, current-month and business text views, and only then attaches the click handlers that
 * open the detail screens. Both requests send the token read from spUtils, and the two showDialog
 * methods turn a tapped help icon into a title and message dialog.
 */
package com.calsarex.tcat.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.calsarex.tcat.R
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.GlideUtils
import com.flyco.roundview.RoundTextView
import com.telsavia.xinquyingjzb.model.HttpMethod
import kotlinx.android.synthetic.main.activity_partner_total.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import rx.Subscriber
import java.util.Calendar

class PartnerTotalActivity : BaseActivity() {
    /**
     * Assigned only in showDialog(String, String) and read only by the dismiss button of the
     * dialog built in that same call, so it is never touched before a dialog exists.
     */
    lateinit var helpDialog: Dialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partner_total)
        // The launching screen must put an Entity.MemberMessage under "item"; the cast throws if
        // the extra is missing or of another type, and the same object is forwarded to the submit
        // screen when btn is tapped.
        val item = intent.getSerializableExtra("item") as Entity.MemberMessage
        GlideUtils.loadCircleImageForUrl(this, iv_head, item.profilePic)
        tv_name.text = item.nickname
        tv_fer.text = item.rank
        // isPartner is asserted non-null, so a member with a null flag throws here rather than
        // falling into either branch.
        if (!item.isPartner!!) {
            HttpMethod.httpMethod.partnersisReach(spUtils.getString("token"), object : Subscriber<Entity.PartnerIsReach>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable?) {

                }

                override fun onNext(t: Entity.PartnerIsReach?) {
                    // Every branch sets the visibility of the same view group so the screen never
                    // mixes two states; a null response gives a null status and lands in the else
                    // branch, which alone also hides sandian.
                    when (t?.status) {
                        3 -> {
                            tt.visibility = View.GONE
                            tt1.visibility = View.GONE
                            tt2.visibility = View.GONE
                            btn.visibility = View.GONE
                            list.visibility = View.VISIBLE
                            getData()
                        }
                        1 -> {
                            tt.visibility = View.VISIBLE
                            tt1.visibility = View.GONE
                            tt2.visibility = View.GONE
                            list.visibility = View.GONE
                            btn.isEnabled = true
                            btn.text = "我已认真阅读规则并申请成为券猫合伙人"
                        }
                        2 -> {
                            tt.visibility = View.GONE
                            tt1.visibility = View.VISIBLE
                            tt2.visibility = View.VISIBLE
                            list.visibility = View.GONE
                            // The thresholds shown are friendNum and qinqinNum from the same
                            // response, inserted into the fixed message.
                            tt2.text = "您的券猫好友至少达到${t?.friendNum}人或您的券猫亲亲至少达到${t?.qinqinNum}人"
                            btn.isEnabled = false
                            btn.text = "正在审核中"
                        }
                        else -> {
                            sandian.visibility = View.GONE
                            tt.visibility = View.GONE
                            tt1.visibility = View.VISIBLE
                            tt2.visibility = View.VISIBLE
                            list.visibility = View.GONE
                            tt2.text = "您的券猫好友至少达到${t?.friendNum}人或您的券猫亲亲至少达到${t?.qinqinNum}人"
                            btn.isEnabled = false
                            btn.text = "您暂未达到申请条件"
                        }
                    }
                }

            })
        } else {
            tt.visibility = View.GONE
            tt1.visibility = View.GONE
            tt2.visibility = View.GONE
            btn.visibility = View.GONE
            list.visibility = View.VISIBLE
            getData()
        }
        // The handler is set in every state, but btn is hidden for partners and status 3, so it
        // can only be tapped in the apply, review and not-eligible states, where isEnabled
        // decides.
        btn.onClick {
            startActivity(Intent(this@PartnerTotalActivity, PartnertotalSubmitActivity::class.java).putExtra("item", item))
        }
    }

    /**
     * Takes a View so its signature matches a click handler named in a layout; the type is passed
     * as the String "2", not an Int.
     */
    fun faq(v: View) {
        startActivity<AllFaqActivity>("type" to "2")
    }

    fun getData() {
        // Nothing happens in onError or onCompleted, so a failed request leaves the totals at the
        // layout's initial text and none of the detail click handlers get attached.
        HttpMethod.httpMethod.partnerTotal(spUtils.getString("token"), object : Subscriber<Entity.PartnerTotal>() {
            override fun onError(e: Throwable?) {

            }

            override fun onCompleted() {
            }

            override fun onNext(t: Entity.PartnerTotal?) {

                lmi.text = t?.lastMonthIncome//上月实际收入
                ami.text = t?.totalIncome//累计实际收入
                nmi.text = t?.currentMonthIncome//本月结算收入
                // toString on a null-safe chain yields the text "null" when the response or its
                // todayDetail is null, so each field shows that text instead of throwing.
                po.text = t?.todayDetail?.paymentOrderNum.toString() //好友-已付款订单数量统计
                ei.text = t?.todayDetail?.feePrice.toString() //好友-预估收入
                so.text = t?.todayDetail?.stelleOrderNum.toString() //返利订单的数量统计
                si.text = t?.todayDetail?.stellePrice.toString() //好友-结算收入
                po1.text = t?.yesterdayDetail?.paymentOrderNum.toString() //好友-已付款订单数量统计
                ei1.text = t?.yesterdayDetail?.feePrice.toString() //好友-预估收入
                so1.text = t?.yesterdayDetail?.stelleOrderNum.toString() //返利订单的数量统计
                si1.text = t?.yesterdayDetail?.stellePrice.toString() //好友-结算收入
                po2.text = t?.currentMonthDetail?.paymentOrderNum.toString() //好友-已付款订单数量统计
                ei2.text = t?.currentMonthDetail?.feePrice.toString() //好友-预估收入
                so2.text = t?.currentMonthDetail?.stelleOrderNum.toString() //返利订单的数量统计
                si2.text = t?.currentMonthDetail?.stellePrice.toString() //好友-结算收入

                sydd.text = t?.business_detail?.last_month_order_num.toString() //上月返利订单数量统计
                syjs.text = t?.business_detail?.last_month_stelle_price.toString() //上月总结算收入
                bydd.text = t?.business_detail?.curr_month_order_num.toString() //本月返利订单数量统计
                bysj.text = t?.business_detail?.curr_month_stelle_price.toString()//本月总结算收入

                // On days 1 to 24 the first label is switched to the settlement wording; from day
                // 25 on the layout's own text stays, matching the choice made for t1t in
                // showDialog.
                if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH)<25){
                    t1.text="上月结算收入(元)"
                }
                val sp=t?.ranking_show
                // Only a ranking_show of exactly 1 shows the ranking row; null or any other number
                // hides it.
                if (sp==1){
                    rlrank.visibility=View.VISIBLE
                }else{
                    rlrank.visibility=View.GONE
                }
                // Each row sends the amount as currently displayed under "num", so the detail
                // screen receives the same text the user sees; the type codes are 1 for rl1, 3 for
                // rl2 and 2 for rl3, not in row order.
                rl1.onClick {
                    val intent = Intent(this@PartnerTotalActivity, IncometotalActivity::class.java)
                    intent.putExtra("type", 1)
                    intent.putExtra("num", lmi.text.toString())
                    startActivity(intent)
                }
                rl2.onClick {
                    val intent = Intent(this@PartnerTotalActivity, IncometotalActivity::class.java)
                    intent.putExtra("type", 3)
                    intent.putExtra("num", ami.text.toString())
                    startActivity(intent)
                }
                rl3.onClick {
                    val intent = Intent(this@PartnerTotalActivity, IncometotalActivity::class.java)
                    intent.putExtra("type", 2)
                    intent.putExtra("num", nmi.text.toString())
                    startActivity(intent)
                }
                // jr, zr and by open the same screen with types 1, 2 and 3, in the order today,
                // yesterday and this month used for the figures above.
                jr.onClick {
                    startActivity(Intent(this@PartnerTotalActivity, PartnerBookActivity::class.java).putExtra("type", 1))
                }
                zr.onClick {
                    startActivity(Intent(this@PartnerTotalActivity, PartnerBookActivity::class.java).putExtra("type", 2))
                }
                by.onClick {
                    startActivity(Intent(this@PartnerTotalActivity, PartnerBookActivity::class.java).putExtra("type", 3))
                }
                syhb.onClick {
                    startActivity(Intent(this@PartnerTotalActivity, PartnerBusinessActivity::class.java))
                }
            }

        })

    }

    /**
     * Views are compared by reference against the seven help icons; any other view falls through
     * every branch and opens nothing.
     */
    fun showDialog(v: View) {
        if (v == t1t) {
            // For example on the 10th the settlement title and text are shown, while on the 25th
            // or later the actual-income explanation is shown instead.
            if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 25){
                showDialog("上月结算收入(元)", "上月您的好友累计已奖励的订单所产生的合伙人分享收入金额")
            }else{
                showDialog("上月实际收入(元)", "本月发到您钱包的金额为您的上月实际收入，每月25日核算后发放您上月的实际收入")
            }
        } else if (v == t2t) {
            showDialog("累计实际收入(元)", "每月累计发到您钱包的金额为您的累计实际收入，每月25日核算后发放您上月的实际收入")
        } else if (v == t3t) {
            showDialog("本月结算收入(元)", "本月您的好友累计已奖励的订单所产生的合伙人分享收入金额")
        } else if (v == t4t) {
            showDialog("付款订单数", "朋友圈已付款的订单 数量统计")
        } else if (v == t5t) {
            showDialog("预估收入", "朋友圈已付款的订单所产生的合伙人预估收益")
        } else if (v == t6t) {
            showDialog("结算订单数", "朋友圈已返利订单的数量统计")
        } else if (v == t7t) {
            showDialog("结算收入", "朋友圈已返利订单所产生的合伙人结算收益")
        }
    }
    fun showRank(v: View){
        startActivity(Intent(this, PartnerRankActivity::class.java))
    }
    fun showDialog(t: String, m: String) {
        // A new Dialog is built on every call, and helpDialog keeps only the latest one for the
        // dismiss handler.
        helpDialog = Dialog(this)
        // Inflating with a null parent means the root's layout parameters from dialog_know are not
        // applied; the dialog window sizes the view instead.
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_know, null)
        inflate.findViewById<RoundTextView>(R.id.d_title).text = t
        inflate.findViewById<TextView>(R.id.d_content).text = m
        inflate.findViewById<TextView>(R.id.d_know).onClick {
            helpDialog.dismiss()
        }
        helpDialog.setContentView(inflate)
        // A ColorDrawable built without a color is transparent, so the window's default background
        // does not frame the rounded dialog layout.
        helpDialog.window.setBackgroundDrawable(ColorDrawable())
        helpDialog.show()
    }
}
