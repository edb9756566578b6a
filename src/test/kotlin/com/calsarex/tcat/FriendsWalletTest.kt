/*
 * Drives the friends, wallet, withdraw and withdraw-record screens of a signed-in member through
 * their counts, filters, tabs, pages and the links between them. Screens are opened either with an
 * intent carrying a member item or with the intent that a tap on an earlier screen started. Most
 * readings go through eventually, which compares the rows or texts with fixed values. The withdraw
 * test follows one path from the wallet's 提现 button through the amount checks and the confirm
 * dialog to the record list and the colour of each status.
 */
package com.calsarex.tcat

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.calsarex.tcat.activity.AllFaqActivity
import com.calsarex.tcat.activity.DepositActivity
import com.calsarex.tcat.activity.InviteFriendActivity
import com.calsarex.tcat.activity.MyFriendActivity
import com.calsarex.tcat.activity.MyWalletActivity
import com.calsarex.tcat.activity.WithdrawActivity
import com.calsarex.tcat.host.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Gives every test a 360dp by 1200dp screen, a tall one, so the lists read here have room to lay
 * out their rows.
 */
@Config(qualifiers = "w360dp-h1200dp")
class FriendsWalletTest : ListScreenTest() {
    @Test
    fun myFriendsCountsFilterPagesInviteAndFaq() {
        signIn("tok-wheat")
        val a = open<MyFriendActivity>(intent<MyFriendActivity>("item" to member("小麦", "券猫亲亲", false)))
        // The header's texts in screen order, with each count next to its label; the filter label
        // is added after it because the label changes with the filter.
        val counts = listOf("小麦", "券猫亲亲", "邀请好友", "2", "好友总数", "1", "券猫好友", "1", "券猫亲亲", "0", "券猫合伙人", "好友列表")
        val wood = listOf("木木", "2024-02-11 16:00:00", "券猫好友")
        val cocoa = listOf("可可", "2024-01-21 19:45:00", "券猫亲亲")
        eventually(listOf(counts + listOf("全部", "筛选"), listOf("1") + wood, listOf("2") + cocoa)) { rows(a) }
        pull(a.findViewById(R.id.refreshLayout), -600f)
        // Pulling up adds no row, so after the pull the list still holds exactly the two friends.
        assertEquals(listOf(listOf("1") + wood, listOf("2") + cocoa), rows(a, 1))

        view(a, "筛选").performClick()
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        // Picks the third entry of the filter popup; the header label then reads 券猫亲亲 and only the
        // matching friend is left.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        eventually(listOf(counts + listOf("券猫亲亲", "筛选"), listOf("1") + cocoa)) { rows(a) }

        view(a, "邀请好友").performClick()
        assertEquals(InviteFriendActivity::class.java.name, started(a)?.component?.className)
        view(a, "FAQ").performClick()
        // The FAQ link opens the FAQ screen with type "1", which GuidesFaqTest shows to be the
        // friends FAQ.
        started(a)!!.let { assertEquals(listOf(AllFaqActivity::class.java.name, "1"), listOf(it.component?.className, it.getStringExtra("type"))) }
    }

    @Test
    fun walletFiguresTabsPagesAndFooter() {
        signIn("tok-wheat")
        val a = open<MyWalletActivity>(intent<MyWalletActivity>("item" to member("小麦", "券猫亲亲", false)))
        eventually(listOf("小麦", "券猫亲亲", "余额(元)", "25.85", "提现", "2", "待结算订单", "11.97", "订单返现(元)", "23.88", "已领红包(元)", "35.85", "累计总额(元)", "收入明细", "支出明细")) { rows(a)[0] }
        // Each income row is reduced to its first and last text, the kind and the amount.
        eventually(listOf("订单返现 11.97", "红包 10.0", "红包 8.88", "红包 5.0")) { rows(a, 1).map { it.first() + " " + it.last() } }
        view(a, "支出明细").performClick()
        eventually(listOf(listOf("提现", "2024-02-20 09:00:00", "-10.0"))) { rows(a, 1) }
        pull(a.findViewById(R.id.refreshLayout), -600f)
        // The second page adds no records, only the footer that says the list has ended.
        eventually(listOf(listOf("提现", "2024-02-20 09:00:00", "-10.0"), listOf("亲爱的会员，您的钱包明细到这里已经结束啦~"))) { rows(a, 1) }
        view(a, "提现").performClick()
        // The withdraw screen gets the wallet balance as its money extra, here the 25.85 shown
        // above.
        assertEquals("25.85", started(a)?.getStringExtra("money"))
    }

    @Test
    fun walletReloadsItsFirstPageOnReturn() {
        signIn("tok-wheat")
        val c = Robolectric.buildActivity(MyWalletActivity::class.java, intent<MyWalletActivity>("item" to member("小麦", "券猫亲亲", false))).setup()
        val a = c.get()
        val before = Host.await { rows(a, 1).takeIf { it.isNotEmpty() } }
        // Blanks the total first, so it can only fill again if the resumed screen asks for its
        // figures once more.
        val total = a.findViewById<TextView>(R.id.tv_total_money).apply { text = "" }
        c.pause().resume()
        Host.await { total.text.takeIf { it.isNotEmpty() } }
        // Lets the reload's list answer arrive as well; if the reload appended its first page, the
        // rows would no longer equal those read before.
        Host.settle(200)
        assertEquals(before, rows(a, 1))
    }

    @Test
    fun withdrawPrefilledConfirmedAndListedWithStatusColours() {
        signIn("tok-bean")
        val wallet = open<MyWalletActivity>(intent<MyWalletActivity>("item" to member("阿豆", "券猫好友", false)))
        eventually("20.0") { texts(wallet)[7] }
        view(wallet, "提现").performClick()
        val a = open<DepositActivity>(started(wallet))
        val sum = a.findViewById<EditText>(R.id.et_sum)
        val button = a.findViewById<Button>(R.id.tv_todeposit)
        eventually(listOf("20.0", "13800000003", "李豆")) { listOf(R.id.tv_mon, R.id.et_account, R.id.et_real_name).map { a.findViewById<TextView>(it).text.toString() } }
        sum.setText("8")
        // An amount of 8 leaves the button disabled, while 12.5 enables it.
        assertEquals(false, button.isEnabled)
        sum.setText("12.5")
        assertEquals(true, button.isEnabled)
        button.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("确定提现12.5元？", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // On this dialog the negative button is the one that submits the withdrawal.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals("提交成功", Host.await { toast() })
        assertEquals(true, a.isFinishing)

        // The screen is already finishing but still takes the tap that opens the records.
        view(a, "提现记录").performClick()
        val records = open<WithdrawActivity>(started(a))
        assertEquals("提现记录", records.findViewById<TextView>(R.id.tv_title).text.toString())
        // Column 1 holds the amount and column 3 the status.
        eventually(listOf("12.5 处理中", "12.0 提现失败", "10.0 提现成功")) { rows(records).map { it[1] + " " + it[3] } }
        val colours = listOf(R.color.orange, R.color.deepred, R.color.light4_grey_text).map { a.resources.getColor(it) }
        // The first three list children follow the same order: pending in orange, failed in deep
        // red, succeeded in light grey.
        assertEquals(colours, (0 until 3).map { (records.findViewById<RecyclerView>(R.id.rv_content_list).getChildAt(it).findViewById<TextView>(R.id.status)).currentTextColor })
    }
}
