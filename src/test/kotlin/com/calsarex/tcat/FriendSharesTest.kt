/*
 * Checks the friends tab of the main screen, which lists goods that other members shared from
 * their orders. The test waits for the first page, checks the header and each row's sharer line,
 * refreshes, and taps a shared row to follow it to the goods detail. The second test removes the
 * tab while its first page is still loading and expects nothing to throw. Each wait reads the tab
 * adapter's data, so the checks run only after the list has taken an answer.
 */
package com.calsarex.tcat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calsarex.tcat.activity.MainActivity
import com.calsarex.tcat.activity.ProductDetailActivity
import com.calsarex.tcat.adapter.ProductsListAdapter
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.ListScreens.pull
import com.calsarex.tcat.ListScreens.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FriendSharesTest : AppTest() {
    @Test
    fun friendsSharesShowWhoSharedAndOpenTheGoods() {
        signIn("tok-rice")
        val main = open<MainActivity>()
        main.findViewById<View>(R.id.nav_rb4).performClick()
        val v = main.supportFragmentManager.findFragmentByTag("friends")!!.view!!
        val list = v.findViewById<RecyclerView>(R.id.rv_content_list)
        // Reads the adapter's data each time it is called, because a refresh can put a new list in
        // its place.
        fun goods() = (list.adapter as ProductsListAdapter).data
        Host.await { goods().takeIf { it.size >= 4 } }
        assertEquals("朋友圈", v.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(View.GONE, v.findViewById<View>(R.id.iv_back).visibility)
        // Scrolls first so that row i is laid out, then waits for its holder; the sharer line must
        // be visible on every row, not only filled.
        fun name(i: Int) = list.scrollToPosition(i).let { row(list, i).findViewById<TextView>(R.id.tv_name) }
            .also { assertEquals(View.VISIBLE, it.visibility) }.text.toString()
        // Shown as each sharer chose, and only for the days chosen: 可可's share of 40 days ago has ended.
        assertTrue(goods().indices.map { name(it) }.containsAll(listOf("来自小麦的订单分享宝贝", "来自阿**的订单分享宝贝", "来自匿名会员的订单分享宝贝", "来自券猫好友的订单分享宝贝")))
        assertTrue(goods().none { it.goodsId == "600000000025" })
        val before = goods()
        pull(v.findViewById<ViewGroup>(R.id.refreshLayout), true)
        // Compares by identity, since a refreshed page may hold the same goods and would look
        // equal to the old one.
        Host.await { goods().takeIf { it !== before } }
        val shared = goods().indexOfFirst { it.fromUsername == "阿**" }
        list.scrollToPosition(shared)
        // The row is found by the sharer name, so the tap still reaches the right goods if the
        // refresh changed the order.
        row(list, shared).performClick()
        val detail = started(main)!!
        assertEquals(ProductDetailActivity::class.java.name, detail.component?.className)
        assertEquals("600000000008", detail.getStringExtra("id"))
    }

    @Test
    fun friendsSharesGoneBeforeTheirAnswer() {
        signIn("tok-rice")
        ListScreens.tabGoneBeforeItsAnswer("friends")
    }
}
