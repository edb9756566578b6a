/*
 * Checks list rules on the home tab, the friends tab, the plates screen and the search screen: an
 * empty page leaves the page counter alone, a reused row clears what the earlier item set, and the
 * sort buttons order prices and swap their arrow icons. The helper rows reads the adapter's data,
 * load pulls the refresh layout and waits for it to slide back, reused binds several items into
 * one holder, and arrow identifies a sort button's icon. Each step waits through Host.await for
 * the app's requests before clicking or asserting.
 */
package com.calsarex.tcat

import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import com.calsarex.tcat.activity.MainActivity
import com.calsarex.tcat.activity.PlatesActivity
import com.calsarex.tcat.activity.SearchActivity
import com.calsarex.tcat.adapter.AlimamaSearchListAdapter
import com.calsarex.tcat.adapter.PlatesListAdapter
import com.calsarex.tcat.adapter.ProductsListAdapter
import com.calsarex.tcat.adapter.RankListAdapter
import com.calsarex.tcat.fragment.FriendFragment
import com.calsarex.tcat.fragment.IndexFragment
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.ListScreens.pull
import com.calsarex.tcat.model.Entity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ListRulesTest : AppTest() {
    /**
     * Reads the adapter's backing list, not laid-out children, so the count includes rows off
     * screen.
     */
    private fun rows(v: View) = (v.findViewById<RecyclerView>(R.id.rv_content_list).adapter as BaseQuickAdapter<*, *>).data

    /** Pulls the list's refresh layout and waits until its load is over and the layout has slid back. */
    private fun load(v: View, down: Boolean = false) {
        // The layout's third child is the view whose translationY shows the slide; 0 means it is
        // back in place.
        val layout = v.findViewById<ViewGroup>(R.id.refreshLayout)
        pull(layout, down)
        // Polls for up to 15 s. Each pass advances the main looper 20 ms of fake time and sleeps
        // 10 ms of real time, so request results from other threads can post.
        val end = System.currentTimeMillis() + 15_000
        while (layout.getChildAt(2).translationY != 0f && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        // Turns a timeout into a failure instead of letting the test go on mid-load.
        assertEquals(0f, layout.getChildAt(2).translationY)
    }

    @Test
    fun anEmptyPageLeavesThePageToAskForAgain() {
        signIn("tok-star")
        val main = open<MainActivity>()
        val index = main.supportFragmentManager.findFragmentByTag("index") as IndexFragment
        val tabs = index.view!!.findViewById<TabLayout>(R.id.tl_topTab)
        // Waits for all six tabs because tab index 5 is clicked next.
        Host.await { tabs.takeIf { it.tabCount == 6 } }
        (tabs.getTabAt(5)!!.customView!!.parent as View).performClick()
        Host.await { rows(index.view!!).takeIf { it.size == 6 } }
        // pageNo holds the next page to ask for: after page 1 arrives it is 2.
        assertEquals(2, index.pageNo)
        // Two pulls that return empty pages must leave both the 6 rows and pageNo 2 unchanged.
        repeat(2) {
            load(index.view!!)
            assertEquals(6, rows(index.view!!).size)
            assertEquals(2, index.pageNo)
        }

        val friends = main.supportFragmentManager.findFragmentByTag("friends") as FriendFragment
        // The friends list size is recorded rather than fixed; two empty pulls must keep it and
        // leave pageNo at 2.
        Host.await { rows(friends.view!!).takeIf { it.size >= 3 } }
        val shares = rows(friends.view!!).size
        load(friends.view!!)
        load(friends.view!!)
        assertEquals(shares, rows(friends.view!!).size)
        assertEquals(2, friends.pageNo)

        val plates = open<PlatesActivity>(Intent().putExtra("id", "1").putExtra("title", "9块9包邮"))
        val content = plates.findViewById<View>(android.R.id.content)
        Host.await { rows(content).takeIf { it.size == 6 } }
        load(content)
        load(content)
        assertEquals(6, rows(content).size)
        assertEquals(2, plates.pageNo)

        // a search without results still moves on to page 2; its empty page 2 shows the end footer
        val search = open<SearchActivity>(Intent().putExtra("keyword", "扫地机器人"))
        val list = search.findViewById<RecyclerView>(R.id.rv_content_list)
        // Waits on pageNo instead of rows because this keyword brings no rows.
        Host.await { search.pageNo.takeIf { it == 2 } }
        assertEquals(0, rows(search.findViewById(android.R.id.content)).size)
        load(search.findViewById(android.R.id.content))
        // The footer is the first child of the list's first child; the wait lasts until its text
        // is filled.
        val footer = Host.await { ((list.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).takeIf { it.text.isNotEmpty() } }
        assertEquals("亲爱的会员，已经没有更多宝贝了 ~ \n如果没有找到想要的宝贝，请点击这里联系客服帮您找券", footer.text.toString())
        assertEquals(2, search.pageNo)
    }

    /** Binds [items] one after another into one row, as a list does when it reuses the row. */
    private fun <T> reused(a: BaseQuickAdapter<T, BaseViewHolder>, vararg items: T): View {
        // setNewData replaces the list; one holder is created (view type 0) and every item is
        // bound into it in turn, so the last bind must undo whatever the earlier binds set.
        a.setNewData(items.toMutableList())
        val row = a.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        items.indices.forEach { a.onBindViewHolder(row, it) }
        return row.itemView
    }

    @Test
    fun aReusedRowShowsNothingOfItsEarlierItem() {
        // The second item is a copy of the first with fromUsername null, so tv_name must end GONE
        // even though the same row just bound an item carrying a name.
        val shared = Entity.GoodsEntity(null, "碎花裙", "99", "1", 10, 1, 5, "89", "2.00", 1, "小麦")
        listOf(ProductsListAdapter(R.layout.item_products_list, null), PlatesListAdapter(R.layout.item_plates_list, null)).forEach {
            assertEquals(View.GONE, reused(it, shared, shared.copy(fromUsername = null)).findViewById<View>(R.id.tv_name).visibility)
        }
        // After a rank 1 item, binding rank 4 must hide img and write "No.4".
        val rank = reused(RankListAdapter(R.layout.item_partner_rank, null), Entity.RankingList(1, "可可", 9.0), Entity.RankingList(4, "小麦", 3.0))
        assertEquals(View.GONE, rank.findViewById<View>(R.id.img).visibility)
        assertEquals("No.4", rank.findViewById<TextView>(R.id.no).text)
        // a search row without a coupon keeps its price
        val page = Entity.AlimamaSearchPage(1, "<em>茶</em>杯", null, null, 10.0, 5, 1L, 30.0, 25.0, null)
        assertEquals("25.00", reused(AlimamaSearchListAdapter(R.layout.item_products_list, null), page).findViewById<TextView>(R.id.tv_robbed_price).text)
    }

    /**
     * Compares the TextView's right compound drawable by constantState against the three arrow
     * icons; first throws if none matches.
     */
    private fun arrow(v: View) = (v as TextView).compoundDrawables[2].constantState.let { cs ->
        listOf(R.drawable.index_jt2, R.drawable.index_jt3, R.drawable.index_jt4).first { v.resources.getDrawable(it).constantState == cs }
    }

    /**
     * Casts each row to GoodsEntity and parses its discount price; a null price fails at !!.
     */
    private fun prices(v: View) = rows(v).map { (it as com.calsarex.tcat.model.Entity.GoodsEntity).goodsDiscountPrice!!.toDouble() }

    @Test
    fun priceSortTogglesUpAndDownAndOtherSortsResetTheArrow() {
        signIn("tok-star")
        val main = open<MainActivity>()
        val index = main.supportFragmentManager.findFragmentByTag("index") as IndexFragment
        val v = index.view!!
        // Waits for 10 rows and a click listener on sort25 so the first click takes effect.
        Host.await { v.findViewById<View>(R.id.sort25).takeIf { rows(v).size == 10 && it.hasOnClickListeners() } }
        // sort25 toggles 5 → 4 → 5, sort22 sets 1, and sort5 starts at 5 and then toggles to 4.
        // Each click must set sort_type at once and bring a new list object (!== before).
        listOf(R.id.sort25 to 5, R.id.sort25 to 4, R.id.sort25 to 5, R.id.sort22 to 1, R.id.sort5 to 5, R.id.sort5 to 4).forEach { (id, code) ->
            val before = rows(v)
            v.findViewById<View>(id).performClick()
            assertEquals(code, index.sort_type)
            Host.await { rows(v).takeIf { it !== before } }
            val shown = prices(v)
            when (code) {
                5 -> assertEquals(shown.sorted(), shown)
                4 -> assertEquals(shown.sortedDescending(), shown)
                1 -> assertEquals("600000000022", (rows(v)[0] as com.calsarex.tcat.model.Entity.GoodsEntity).goodsId)
            }
            // sort22 has no arrow of its own, so its result is read on sort25, which must show the
            // neutral index_jt2.
            val arrowed = if (id == R.id.sort22) R.id.sort25 else id
            // The other arrowed button must always be back to index_jt2.
            val other = if (arrowed == R.id.sort5) R.id.sort25 else R.id.sort5
            assertEquals(mapOf(5 to R.drawable.index_jt3, 4 to R.drawable.index_jt4, 1 to R.drawable.index_jt2)[code], arrow(v.findViewById(arrowed)))
            assertEquals(R.drawable.index_jt2, arrow(v.findViewById(other)))
        }
        // the pinned bar shows once the header's bar scrolls under the tabs; each bar takes up the sort when it shows
        val list = v.findViewById<RecyclerView>(R.id.rv_content_list)
        val pinned = v.findViewById<View>(R.id.ll_rank)
        // A 2000 px scroll moves the header's bar under the tabs; the -4000 px scroll overshoots
        // to the top and the list clamps it there.
        list.scrollBy(0, 2000)
        assertEquals(View.VISIBLE, pinned.visibility)
        list.scrollBy(0, -4000)
        assertEquals(View.GONE, pinned.visibility)
        assertTrue(v.findViewById<RadioButton>(R.id.sort25).isChecked)
        assertEquals(R.drawable.index_jt4, arrow(v.findViewById(R.id.sort25)))

        val search = open<SearchActivity>(Intent().putExtra("keyword", "旗舰店"))
        val content = search.findViewById<View>(android.R.id.content)
        Host.await { rows(content).takeIf { it.size == 10 } }
        // The search screen uses string codes: sort4 toggles "4" (ascending) and "3" (descending),
        // and sort1 sets "0", which returns the sort4 arrow to index_jt2.
        listOf(R.id.sort4 to "4", R.id.sort4 to "3", R.id.sort4 to "4", R.id.sort1 to "0").forEach { (id, code) ->
            val before = rows(content)
            search.findViewById<View>(id).performClick()
            assertEquals(code, search.sortType)
            Host.await { rows(content).takeIf { it !== before } }
            val shown = prices(content)
            when (code) {
                "4" -> assertEquals(shown.sorted(), shown)
                "3" -> assertEquals(shown.sortedDescending(), shown)
            }
            assertEquals(mapOf("4" to R.drawable.index_jt3, "3" to R.drawable.index_jt4, "0" to R.drawable.index_jt2)[code], arrow(search.findViewById(R.id.sort4)))
        }
    }
}
