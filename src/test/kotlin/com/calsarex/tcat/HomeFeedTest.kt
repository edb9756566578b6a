/*
 * Defines ListScreens, the gestures and readings the list tests share, and a test that walks the
 * home feed. pull scrolls a refresh layout's list to one end and feeds the layout a drag made of
 * synthetic touch events. titles, texts and row read what the list has laid out, and
 * tabGoneBeforeItsAnswer checks that a tab removed while its request is running throws nothing.
 * The home test goes from the category tabs and popup to the plates grid, the sales sort, paging,
 * a goods row and the plate screen's result. After each step it waits for the adapter's data to
 * change before it checks anything.
 */
package com.calsarex.tcat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.calsarex.tcat.activity.MainActivity
import com.calsarex.tcat.activity.PlatesActivity
import com.calsarex.tcat.activity.ProductDetailActivity
import com.calsarex.tcat.adapter.ProductsListAdapter
import com.calsarex.tcat.customview.FlowLayout
import com.calsarex.tcat.fragment.BaseFragment
import com.calsarex.tcat.fragment.IndexFragment
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.ListScreens.pull
import com.calsarex.tcat.ListScreens.row
import com.calsarex.tcat.ListScreens.titles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Gestures and readings on the list screens, shared by their tests. */
object ListScreens {
    /** Pulls [layout] (a SmartRefreshLayout) down at its list's top to refresh, or up at its end to load more. */
    fun pull(layout: ViewGroup, down: Boolean) {
        // The list has to be the layout's third child.
        val list = layout.getChildAt(2) as RecyclerView
        list.scrollToPosition(if (down) 0 else list.adapter.itemCount - 1)
        // Runs the queued main-thread work, so the scroll is applied before the drag begins.
        shadowOf(Looper.getMainLooper()).idle()
        val t = SystemClock.uptimeMillis()
        val x = layout.width / 2f
        val y = layout.height / 2f
        // Flips the direction: pulling down moves the finger toward larger y, pulling up toward
        // smaller y.
        val step = if (down) 1 else -1
        // A drag from the centre, 300px in all: down at 0, moves at 40, 150 and 300, and up at
        // 300, all sharing one down time t.
        listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 40, MotionEvent.ACTION_MOVE to 150, MotionEvent.ACTION_MOVE to 300,
                MotionEvent.ACTION_UP to 300).forEach { (action, dy) ->
            val e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y + step * dy, 0)
            layout.dispatchTouchEvent(e)
            // Recycling returns each event to the pool, because dispatch does not keep it.
            e.recycle()
        }
    }

    /** The titles of the goods rows the list shows now (header and footer left out). */
    fun titles(list: RecyclerView): List<String> = (0 until list.childCount).mapNotNull {
        // mapNotNull skips children that have no tv_title, the header and footer; removePrefix
        // takes off the badge placeholder.
        list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString()?.removePrefix("0  ")
    }

    /**
     * Any child that is not a TextView makes this throw.
     */
    fun texts(g: ViewGroup) = (0 until g.childCount).map { (g.getChildAt(it) as TextView).text.toString() }

    /** The row at [position] once the list has laid it out. */
    fun row(list: RecyclerView, position: Int) = Host.await { list.findViewHolderForAdapterPosition(position)?.itemView }

    /** Has the main screen's tab [tag] load its first page again and takes the tab away before the answer, which must throw nothing. */
    fun tabGoneBeforeItsAnswer(tag: String) {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()
        val tab = main.supportFragmentManager.findFragmentByTag(tag) as BaseFragment
        // Asks for page 1 as a refresh would, then removes the tab at once; commitNow removes it
        // before the answer can come back.
        tab.getData(1)
        main.supportFragmentManager.beginTransaction().remove(tab).commitNow()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // Exceptions that would be reported on this thread are thrown again, so a crash in the
        // late answer fails the test; the old handler is put back in finally.
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> throw e }
        try { Host.settle() } finally { thread.uncaughtExceptionHandler = handler }
    }
}

class HomeFeedTest : AppTest() {
    @Test
    fun homeFeedTabsPlatesSortsPagesAndDetail() {
        signIn("tok-rice")
        val main = open<MainActivity>()
        val index = main.supportFragmentManager.findFragmentByTag("index") as IndexFragment
        val v = index.view!!
        val list = v.findViewById<RecyclerView>(R.id.rv_content_list)
        fun goods() = (list.adapter as ProductsListAdapter).data
        // The first page of the whole feed holds ten goods.
        Host.await { goods().takeIf { it.size == 10 } }
        assertEquals(listOf("春季新款碎花连衣裙 收腰显瘦中长款", "高腰阔腿牛仔裤女 宽松直筒"), titles(list).take(2))

        // category tabs, then the category popup
        val tabs = v.findViewById<TabLayout>(R.id.tl_topTab)
        assertEquals(listOf("全部", "女装", "美妆", "数码", "食品", "居家"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text })
        (tabs.getTabAt(3)!!.customView!!.parent as View).performClick()
        Host.await { goods().takeIf { it.firstOrNull()?.goodsId == "600000000013" } }
        // Tab 3, 数码, lists ids 600000000013 to 600000000018, six goods in all.
        assertEquals((13..18).map { "6000000000$it" }, goods().map { it.goodsId })
        v.findViewById<View>(R.id.iv_spread).performClick()
        assertTrue(index.mPopw.isShowing)
        // The list is dimmed to 0.3 while the popup shows and comes back to 1 when it closes.
        assertEquals(0.3f, v.findViewById<View>(R.id.refreshLayout).alpha)
        val popup = index.mPopw.contentView as FlowLayout
        assertEquals("食品", (popup.getChildAt(4) as TextView).text)
        // Child 4 of the popup is 食品; choosing it closes the popup and selects the tab at the same
        // index.
        popup.getChildAt(4).performClick()
        assertFalse(index.mPopw.isShowing)
        assertEquals(1f, v.findViewById<View>(R.id.refreshLayout).alpha)
        assertEquals(4, tabs.selectedTabPosition)
        Host.await { goods().takeIf { it.firstOrNull()?.goodsId == "600000000019" } }
        assertEquals(6, goods().size)
        (tabs.getTabAt(0)!!.customView!!.parent as View).performClick()
        Host.await { goods().takeIf { it.size == 10 && it[0].goodsId == "600000000001" } }

        // the plates grid: a plate screen, a web page
        val plates = v.findViewById<LinearLayout>(R.id.item_index_list_head).getChildAt(0) as RecyclerView
        assertEquals("9块9包邮", plates.getChildAt(0).findViewById<TextView>(R.id.tv).text)
        plates.getChildAt(0).performClick()
        val plate = started(main)!!
        assertEquals(PlatesActivity::class.java.name, plate.component?.className)
        assertEquals("1", plate.getStringExtra("id"))
        assertEquals("9块9包邮", plate.getStringExtra("title"))
        // The third plate opens a web page with ACTION_VIEW, not a plate screen.
        plates.getChildAt(2).performClick()
        val web = started(main)!!
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("http://act.service.example/newcomer.html", web.dataString)

        // the header's sales sort
        v.findViewById<View>(R.id.sort23).performClick()
        Host.await { goods().takeIf { it.firstOrNull()?.goodsId == "600000000028" } }
        // Every goods on the page has sales, and they come in descending order.
        assertEquals(goods().map { it.goodsSales!! }.sortedDescending(), goods().map { it.goodsSales })

        // load more by pulling up at the end, refresh by pulling down
        val refresh = v.findViewById<ViewGroup>(R.id.refreshLayout)
        pull(refresh, false)
        Host.await { goods().takeIf { it.size == 20 } }
        // The second page adds ten more goods and none of them repeats the first ten.
        assertEquals(20, goods().map { it.goodsId }.distinct().size)
        pull(refresh, true)
        Host.await { goods().takeIf { it.size == 10 } }
        // Refreshing keeps the sales sort, so the first goods is again 600000000028.
        assertEquals("600000000028", goods()[0].goodsId)

        // a goods row opens its detail
        row(list, 2).performClick()
        val detail = started(main)!!
        assertEquals(ProductDetailActivity::class.java.name, detail.component?.className)
        assertEquals(goods()[1].goodsId, detail.getStringExtra("id"))

        // the plate screen's search button brings the search tab up
        shadowOf(main).receiveResult(plate, Activity.RESULT_OK, Intent())
        assertTrue(main.findViewById<RadioButton>(R.id.nav_rb2).isChecked)
        Host.await { main.supportFragmentManager.findFragmentByTag("search")!!.takeIf { !it.isHidden } }
    }

    @Test
    fun homeFeedGoneBeforeItsAnswer() {
        signIn("tok-rice")
        ListScreens.tabGoneBeforeItsAnswer("index")
    }
}
