/*
 * Drives the partner screens while signed in as different seeded members. A member shown as 券猫合伙人
 * sees the income figures, a help dialog and links to the income totals and the FAQ. A member
 * shown as 券猫亲亲 sees the application, fills in the form and then finds it marked as under review.
 * The second test checks two income-total views and that the monthly book's summary matches its
 * rows on both tabs. It also checks the business list and the ranking list. The qualifier sets a
 * 360 by 1600 dp screen for every test here.
 */
package com.calsarex.tcat

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calsarex.tcat.activity.AllFaqActivity
import com.calsarex.tcat.activity.IncometotalActivity
import com.calsarex.tcat.activity.PartnerBookActivity
import com.calsarex.tcat.activity.PartnerBusinessActivity
import com.calsarex.tcat.activity.PartnerRankActivity
import com.calsarex.tcat.activity.PartnerTotalActivity
import com.calsarex.tcat.activity.PartnertotalSubmitActivity
import com.calsarex.tcat.host.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import kotlin.math.abs

@Config(qualifiers = "w360dp-h1600dp")
class PartnerTest : ListScreenTest() {
    /**
     * Throws rather than returning null when id is not in a's layout, because .text is read
     * straight off the lookup.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun partnerOverviewHelpAndApplication() {
        signIn("tok-orange")
        val a = open<PartnerTotalActivity>(intent<PartnerTotalActivity>("item" to member("橘子", "券猫合伙人", true)))
        // The takeIf gives null until the rank row is shown, so the four texts are compared only
        // once that row, which appears only for a partner, is on screen.
        eventually(listOf("橘子", "券猫合伙人", "5.71", "合伙人排行")) { listOf(R.id.tv_name, R.id.tv_fer, R.id.ami, R.id.rlrank).map { text(a, it) }.takeIf { a.findViewById<View>(R.id.rlrank).isShown } }
        // t2t opens the dialog explaining cumulative actual income; ShadowDialog returns the most
        // recently shown dialog.
        a.findViewById<View>(R.id.t2t).performClick()
        val help = ShadowDialog.getLatestDialog()
        assertEquals(listOf("累计实际收入(元)", "每月累计发到您钱包的金额为您的累计实际收入，每月25日核算后发放您上月的实际收入", "我知道了"), texts(help.window!!.decorView))
        help.findViewById<View>(R.id.d_know).performClick()
        assertEquals(false, help.isShowing)
        // Tapping rl2 passes type 3 and the shown amount 5.71 as the string extra num, the same
        // extras the second test builds by hand.
        a.findViewById<View>(R.id.rl2).performClick()
        started(a)!!.let { assertEquals(listOf(IncometotalActivity::class.java.name, 3, "5.71"), listOf(it.component?.className, it.getIntExtra("type", 0), it.getStringExtra("num"))) }
        // The FAQ link sends its type as the string "2", not as an int extra.
        view(a, "FAQ").performClick()
        started(a)!!.let { assertEquals(listOf(AllFaqActivity::class.java.name, "2"), listOf(it.component?.className, it.getStringExtra("type"))) }

        signIn("tok-wheat")
        // The same item is used for both visits, so any change after the application comes from
        // the submitted state and not from the intent.
        val wheat = member("小麦", "券猫亲亲", false)
        val w = open<PartnerTotalActivity>(intent<PartnerTotalActivity>("item" to wheat))
        // drop(3) skips the first three texts on the screen and checks the name, rank, FAQ hint
        // and apply label that follow.
        eventually(listOf("小麦", "券猫亲亲", "申请规则详见右上角 FAQ", "我已认真阅读规则并申请成为券猫合伙人")) { texts(w).drop(3) }
        w.findViewById<View>(R.id.btn).performClick()
        val s = open<PartnertotalSubmitActivity>(started(w))
        // Re-reads the form on every call; every child of ll must be an EditText or the cast
        // throws.
        val fields = { s.findViewById<LinearLayout>(R.id.ll).let { ll -> (0 until ll.childCount).map { ll.getChildAt(it) as EditText } } }
        eventually(listOf("真实姓名", "手机号码", "微信号")) { fields().map { it.hint.toString() } }
        fields()[0].setText("王麦")
        view(s, "提交申请").performClick()
        assertEquals("请完整填写信息", toast())
        // The WeChat field is never filled, so a name and a phone number are enough for the form
        // to be accepted.
        fields()[1].setText("13800000002")
        view(s, "提交申请").performClick()
        // The takeIf skips the earlier refusal toast, so only the success toast ends the wait.
        assertEquals("申请成功,请等待审核完成!", Host.await { toast()?.takeIf { it != "请完整填写信息" } })
        assertEquals(true, s.isFinishing)
        val after = open<PartnerTotalActivity>(intent<PartnerTotalActivity>("item" to wheat))
        // After applying, the screen lists the conditions and shows 正在审核中 (under review), and the
        // apply button is disabled.
        eventually(listOf("申请条件", "您的券猫好友至少达到3人或您的券猫亲亲至少达到1人", "正在审核中")) { texts(after).drop(5) }
        assertEquals(false, after.findViewById<View>(R.id.btn).isEnabled)
    }

    @Test
    fun partnerBooksBusinessRankingAndIncomeTotals() {
        signIn("tok-wheat")
        // Type 3 is the cumulative view: it shows num as given and adds the order counts and the
        // settled amounts.
        val total = open<IncometotalActivity>(intent<IncometotalActivity>("type" to 3, "num" to "9.99"))
        eventually(listOf("累计实际收入", "累计实际收入（元）", "9.99", "失效订单数", "0", "参与分成订单数", "4", "结算订单数", "2", "历史结算收入(元)", "6.63", "贡献提成(元)", "6.32", "待提成(元)", "6.63")) { texts(total).drop(1) }
        // Type 2 is this month's view; it shows the month label and the amount, and it hides the
        // two rows ll_t5t and ll_t6t.
        val month = open<IncometotalActivity>(intent<IncometotalActivity>("type" to 2, "num" to "1.11"))
        eventually(listOf("本月实际收入", "本月实际收入（元）", "1.11")) { texts(month).subList(1, 4) }
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.ll_t5t, R.id.ll_t6t).map { month.findViewById<View>(it).visibility })

        val book = open<PartnerBookActivity>(intent<PartnerBookActivity>("type" to 3))
        assertEquals(listOf("当月明细", "当月统计", "当月明细"), listOf(R.id.tv_title, R.id.t1, R.id.t2).map { text(book, it) })
        // The bound summary agrees with the rows of each tab: counts, and amounts summed.
        val figures = { texts(book).subList(3, 11).filterIndexed { i, _ -> i % 2 == 0 } }
        // figures keeps every other text from positions 3 to 10, so it holds the four values that
        // follow their labels. count and sum say which of the four must equal the row count and
        // which must equal the total of each row's last cell, within 0.001. Rows must also be
        // numbered 1, 2, 3… in their first cell. For example, agrees(1, 2) on the first tab
        // compares figure 1 with r.size and figure 2 with the summed amounts.
        fun agrees(count: Int, sum: Int) = rows(book).let { r -> book.findViewById<View>(R.id.rb_b).isEnabled && figures()[count] == "${r.size}" &&
                abs((figures()[sum].toDoubleOrNull() ?: -1.0) - r.sumOf { it.last().toDouble() }) < 0.001 && r.map { it[0] } == (1..r.size).map { "$it" } }
        eventually(true) { agrees(1, 2) }
        // The settled-orders tab puts its count and its amount at figures 0 and 3.
        view(book, "结算订单").performClick()
        eventually(true) { agrees(0, 3) }

        signIn("tok-orange")
        val business = open<PartnerBusinessActivity>()
        // Orange's business list has one friend, 小麦, with two friends of her own and a share of
        // +3.32.
        eventually(listOf(listOf("1", "小麦", "2位好友", "券猫亲亲", "+3.32"))) { rows(business) }
        // Of the four values that follow their labels from positions 2 to 9, all four must parse
        // as numbers.
        eventually(4) { texts(business).subList(2, 10).filterIndexed { i, _ -> i % 2 == 0 }.count { it.toDoubleOrNull() != null } }
        val rank = open<PartnerRankActivity>()
        // The ranking is ordered by profit, highest first.
        eventually(listOf(listOf("橘子", "5.71"), listOf("星星", "3.98"))) { rows(rank) }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), (0..1).map { rank.findViewById<RecyclerView>(R.id.rv_content_list).getChildAt(it).findViewById<ImageView>(R.id.img).visibility })
    }
}
