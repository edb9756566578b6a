/*
 * Covers the order list and the footprint list. The order screen reads an order number from the
 * clipboard at launch, lists orders, loads more on a pull, deletes an order, marks an order shared
 * after the share screen and a resume, and adds an order by hand with help and FAQ links. The
 * footprint screen lists the goods a new member viewed, deletes one and clears all. The tall
 * screen qualifier lets every row be laid out as a child view, which rows reads.
 */
package com.calsarex.tcat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calsarex.tcat.activity.FootActivity
import com.calsarex.tcat.activity.MyOrderActivity
import com.calsarex.tcat.activity.ProductDetailActivity
import com.calsarex.tcat.activity.MyOrderFaqActivity
import com.calsarex.tcat.activity.ShareOrderActivity
import com.calsarex.tcat.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = "w360dp-h1600dp")
class OrdersFootprintTest : ListScreenTest() {
    /**
     * Finds the laid-out row whose first text is the order number label; first throws if it is not
     * on screen.
     */
    private fun row(a: MyOrderActivity, no: String) = a.findViewById<RecyclerView>(R.id.rv_content_list).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it)[0] == "订单编号：$no" }
    }

    @Test
    fun myOrdersListEntryHelpFaqDeleteAndShare() {
        signIn("tok-wheat")
        (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("text", "190000000000000401"))
        // The clipboard is set before launch so the screen offers the copied number in a dialog;
        // the controller is kept for pause and resume later.
        val c = Robolectric.buildActivity(MyOrderActivity::class.java).setup()
        val a = c.get()
        assertEquals("190000000000000401", texts(ShadowDialog.getLatestDialog().window!!.decorView)[1])
        // Clicking the dialog's d_no view closes it, so the list behind it can be read.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.d_no).performClick()
        val orders = listOf(
                listOf("订单编号：180000000000000005", "购买信息正在确认，请在五分钟后查看此订单", "", "待确认", "分享订单宝贝，领取分享收益!", "删除订单"),
                listOf("订单编号：180000000000000002", "蓝牙耳机 真无线 降噪运动", "声动数码旗舰店", "已付款", "预计分享赚17.88元", "分享订单"),
                listOf("订单编号：180000000000000004", "坚果礼盒 每日坚果 30袋", "果仁铺旗舰店", "已签收", "预计分享赚12.42元", "签收后2个工作日内发放分享奖励"),
                listOf("订单编号：180000000000000003", "高腰阔腿牛仔裤女 宽松直筒", "蓝调牛仔", "已失效", "预计分享赚10.49元", "删除订单"),
                listOf("订单编号：180000000000000001", "补水保湿面膜 20片装", "水漾旗舰店", "已奖励", "分享赚11.97元,已存入钱包", "删除订单"))
        // Each row drops its second text, removed by value at its first match, before comparing,
        // so the expected lists hold only the other texts.
        eventually(orders) { rows(a).map { it - it[1] } }
        // Pulling up 1200 px asks for another page; the rows must stay the same.
        pull(a.findViewById(R.id.refreshLayout), -1200f)
        assertEquals(orders, rows(a).map { it - it[1] })

        // The delete button on order 03 asks for confirmation; confirming must remove exactly
        // orders[3].
        row(a, "180000000000000003").findViewById<View>(R.id.tv_share_btn1).performClick()
        assertEquals("是否删除这条数据？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually(orders - listOf(orders[3])) { rows(a).map { it - it[1] } }

        row(a, "180000000000000002").findViewById<View>(R.id.tv_share_btn2).performClick()
        val share = open<ShareOrderActivity>(started(a))
        // Texts 2 to 7 of the share screen hold the goods title, prices, sales, coupon and
        // expected reward.
        eventually(listOf("0  蓝牙耳机 真无线 降噪运动", "149.0", "￥199.0", "月销11020件", "50元优惠券", "自购分享红包17.88元")) { texts(share).subList(2, 8) }
        share.findViewById<View>(R.id.rg1_rb1).performClick()
        share.findViewById<View>(R.id.rg2_rb3).performClick()
        view(share, "分享").performClick()
        assertEquals("分享成功", Host.await { toast() })
        assertEquals(true, share.isFinishing)
        // Pausing and resuming the order screen reloads it, and the shared order's row must show
        // its new last line.
        c.pause().resume()
        eventually(listOf("已付款", "预计分享赚17.88元", "已分享到券猫朋友圈")) { texts(row(a, "180000000000000002")).takeLast(3) }

        view(a, "补录订单").performClick()
        view(a, "提交").performClick()
        assertEquals("请输入订单号！", toast())
        view(a, "粘贴").performClick()
        assertEquals("190000000000000401", a.findViewById<EditText>(R.id.et_code).text.toString())
        view(a, "提交").performClick()
        // toast() still returns the earlier error until a new toast appears, so the wait skips
        // that message.
        assertEquals("补录成功", Host.await { toast()?.takeIf { it != "请输入订单号！" } })
        // A successful entry clears the input.
        assertEquals("", a.findViewById<EditText>(R.id.et_code).text.toString())
        view(a, "查看补录教程").performClick()
        // Waits until the tutorial image is visible and has a drawable.
        assertNotNull(Host.await { a.findViewById<ImageView>(R.id.img).takeIf { it.visibility == View.VISIBLE }?.drawable })

        view(a, "FAQ").performClick()
        assertEquals(MyOrderFaqActivity::class.java.name, started(a)?.component?.className)
    }

    @Test
    fun footprintListDeleteOneAndClearAll() {
        // A fresh member starts with an empty footprint, so the list holds only the three goods
        // opened next.
        signIn(freshMember("wx-code-t4-foot"))
        listOf("600000000001", "600000000007", "600000000008").forEach { open<ProductDetailActivity>(intent<ProductDetailActivity>("id" to it)) }
        val a = open<FootActivity>()
        assertEquals("我的足迹", a.findViewById<TextView>(R.id.tv_title).text.toString())
        val rows = listOf("0  哑光丝绒口红 持久不脱色", "0  补水保湿面膜 20片装", "0  春季新款碎花连衣裙 收腰显瘦中长款")
        eventually(rows) { rows(a).map { it[0] } }
        // A long press on the second row asks for deletion; confirming removes rows[1].
        a.findViewById<RecyclerView>(R.id.rv_content_list).getChildAt(1).performLongClick()
        assertEquals("是否删除这条数据？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually(rows - rows[1]) { rows(a).map { it[0] } }
        view(a, "清空").performClick()
        assertEquals("是否清除所有记录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Clearing all must leave no laid-out rows.
        eventually(listOf<List<String>>()) { rows(a) }
    }
}
