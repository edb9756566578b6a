/*
 * Covers the search tab inside the main screen and the search results screen. The first test
 * checks the hot keywords and the history built from searches run on the results screen. It also
 * checks suggestions after a pause in typing, the input checks on submit, and clearing the history
 * after a confirm dialog. The second test checks the coupon filter paged to its end footer, three
 * sorts and the refusal of a blank keyword. It also checks that the keyword reaches the history,
 * and that a results screen destroyed before its answer comes back shows nothing.
 */
package com.calsarex.tcat

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.calsarex.tcat.activity.MainActivity
import com.calsarex.tcat.activity.SearchActivity
import com.calsarex.tcat.adapter.ProductsListAdapter
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.ListScreens.pull
import com.calsarex.tcat.ListScreens.row
import com.calsarex.tcat.ListScreens.texts
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SearchTest : AppTest() {
    /**
     * The !! fail the test at once if tapping nav_rb2 does not attach a fragment tagged "search"
     * with a view.
     */
    private fun searchPage(main: MainActivity): View {
        main.findViewById<View>(R.id.nav_rb2).performClick()
        return main.supportFragmentManager.findFragmentByTag("search")!!.view!!
    }

    @Test
    fun searchPageHotKeywordsHistorySuggestionsAndSubmit() {
        signIn("tok-rice")
        // The controller mc is kept so that main can be paused and resumed later, which is what
        // the history and hot-keyword checks wait on.
        val mc = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mc.get()
        val v = searchPage(main)
        val field = v.findViewById<EditText>(R.id.tv_keyword)
        val hot = v.findViewById<ViewGroup>(R.id.fl_resou)
        val history = v.findViewById<ViewGroup>(R.id.fl_lishi)
        Host.await { hot.takeIf { it.childCount == 10 } }
        assertTrue(texts(hot).containsAll(listOf("连衣裙", "面膜", "女装")))

        // a hot keyword opens the results, whose searches go into the history
        hot.getChildAt(texts(hot).indexOf("面膜")).performClick()
        // Tapping a hot keyword both fills the field and starts SearchActivity with it.
        assertEquals("面膜", field.text.toString())
        val shown = Robolectric.buildActivity(SearchActivity::class.java, started(main)).setup().get()
        assertEquals("面膜", shown.findViewById<TextView>(R.id.tv_keyword1).text.toString())
        (1..10).forEach {
            shown.findViewById<TextView>(R.id.tv_keyword1).text = "口红$it"
            shown.search(shown.findViewById(R.id.tv_keyword1))
        }
        mc.pause().resume()
        Host.await { history.takeIf { it.childCount == 10 } }
        assertEquals((10 downTo 1).map { "口红$it" }, texts(history))
        // Child 2 counts from the newest, 口红10, then 口红9, so it is 口红8.
        history.getChildAt(2).performClick()
        assertEquals("口红8", started(main)!!.getStringExtra("keyword"))

        // live suggestions after a pause in typing
        field.setText("蓝牙")
        // Advances the main looper by 400 ms so that work the typing posted with a delay gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val tips = v.findViewById<RecyclerView>(R.id.search_result)
        Host.await { tips.takeIf { it.visibility == View.VISIBLE && it.childCount > 0 } }
        val first = (tips.getChildAt(0) as TextView).text.toString()
        assertTrue(first, first.contains("蓝牙"))
        // Picking a suggestion hides the list and searches the suggestion's full text.
        tips.getChildAt(0).performClick()
        assertEquals(View.GONE, tips.visibility)
        assertEquals(first, started(main)!!.getStringExtra("keyword"))

        // submit: empty, too long, then a keyword with spaces around it
        field.setText("   ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入搜索内容！", toast())
        // A keyword of 100 characters is refused as too long, and no screen is started.
        field.setText("长".repeat(100))
        v.findViewById<View>(R.id.tv_search).performClick()
        assertEquals("您输入内容过长！", toast())
        assertEquals(null, started(main))
        // The spaces around the keyword are trimmed before it is sent.
        field.setText("  保温杯 ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("保温杯", started(main)!!.getStringExtra("keyword"))

        // clearing the history asks first
        v.findViewById<View>(R.id.iv_del).performClick()
        // In this confirm dialog the negative button is the one that clears the history.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.await { history.takeIf { it.childCount == 0 } }
        // After a pause and resume, and once the hot list has reloaded, the history is still
        // empty, so the clearing did not just empty the views.
        mc.pause().resume()
        Host.await { hot.takeIf { it.childCount == 10 } }
        assertEquals(0, history.childCount)
    }

    @Test
    fun searchResultsCouponSortsPagesFooterAndHistory() {
        signIn("tok-rice")
        val s = open<SearchActivity>(Intent().putExtra("keyword", "旗舰店"))
        val list = s.findViewById<RecyclerView>(R.id.rv_content_list)
        fun goods() = (list.adapter as ProductsListAdapter).data
        Host.await { goods().takeIf { it.size == 10 } }
        assertEquals("旗舰店", s.findViewById<TextView>(R.id.tv_keyword1).text.toString())

        // only goods with coupons, page by page up to the end footer
        s.findViewById<View>(R.id.s_coupon).performClick()
        // The coupon filter reloads from the first page; the !! fails the test if any goods has no
        // couponPrice at all.
        Host.await { goods().takeIf { it.size == 10 && it.all { g -> g.couponPrice!! > 0 } } }
        val refresh = s.findViewById<ViewGroup>(R.id.refreshLayout)
        pull(refresh, false)
        // The second coupon page adds 4 goods, 14 in all.
        Host.await { goods().takeIf { it.size == 14 } }
        assertTrue(goods().all { it.couponPrice!! > 0 })
        pull(refresh, false)
        // The third pull brings no goods; the wait ends when the first child of the last row, the
        // footer, shows text, and the count stays at 14.
        val footer = Host.await { ((row(list, list.adapter.itemCount - 1) as ViewGroup).getChildAt(0) as TextView).takeIf { it.text.isNotEmpty() } }
        assertTrue(footer.text.startsWith("亲爱的会员，已经没有更多宝贝了"))
        assertEquals(14, goods().size)

        // sorts: sales, the shopping bonus, then price
        s.findViewById<View>(R.id.sort2).performClick()
        // sort2 sorts by sales and reloads a first page of 10. The sort checks below compare only
        // the goods on that page.
        Host.await { goods().takeIf { it.size == 10 && it[0].goodsId == "600000000028" } }
        assertEquals(goods().map { it.goodsSales!! }.sortedDescending(), goods().map { it.goodsSales })
        s.findViewById<View>(R.id.sort3).performClick()
        // sort3 sorts by the expected commission, highest first, and its label reads 红包.
        Host.await { goods().takeIf { it[0].goodsId == "600000000025" } }
        assertEquals("红包", s.findViewById<TextView>(R.id.sort3).text)
        assertEquals(goods().map { it.expect_commission!!.toDouble() }.sortedDescending(), goods().map { it.expect_commission!!.toDouble() })
        s.findViewById<View>(R.id.sort4).performClick()
        // sort4 sorts by discounted price, lowest first.
        Host.await { goods().takeIf { it[0].goodsId == "600000000024" } }
        assertEquals(goods().map { it.goodsDiscountPrice!!.toDouble() }.sorted(), goods().map { it.goodsDiscountPrice!!.toDouble() })

        // a blank keyword is refused
        s.textClear(s.findViewById(R.id.tv_keyword1))
        // After textClear the keyword is blank, so search refuses it with the same toast as the
        // search tab.
        s.search(s.findViewById(R.id.tv_keyword1))
        assertEquals("请输入搜索内容！", toast())

        // the keyword now leads the search page's history
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val history = searchPage(main).findViewById<ViewGroup>(R.id.fl_lishi)
        Host.await { history.takeIf { it.childCount > 0 } }
        assertEquals("旗舰店", texts(history)[0])

        // a screen closed before its answer drops the search with its dialog
        val closed = Robolectric.buildActivity(SearchActivity::class.java, Intent().putExtra("keyword", "连衣裙")).create()
        val pd = closed.get().pd
        // Destroying the screen before the answer is handled must hide its progress dialog and
        // leave the list empty once Host.settle() returns.
        closed.destroy()
        Host.settle()
        assertFalse(pd.isShowing)
        assertTrue((closed.get().findViewById<RecyclerView>(R.id.rv_content_list).adapter as ProductsListAdapter).data.isEmpty())
    }
}
