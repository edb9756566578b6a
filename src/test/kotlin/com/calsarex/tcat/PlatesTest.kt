/*
 * Opens the goods list of plate 2 with its title, checks the first page of 10 and the price,
 * coupon and sales fields of the first row, loads one more page and then refreshes back to the
 * first page. Tapping a row starts the product detail with that goods id, and the search icon
 * closes the screen with RESULT_OK.
 */
package com.calsarex.tcat

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calsarex.tcat.activity.PlatesActivity
import com.calsarex.tcat.activity.ProductDetailActivity
import com.calsarex.tcat.adapter.PlatesListAdapter
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.ListScreens.pull
import com.calsarex.tcat.ListScreens.row
import com.calsarex.tcat.ListScreens.titles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PlatesTest : AppTest() {
    @Test
    fun plateGoodsPagesRefreshAndDetail() {
        signIn("tok-star")
        val plates = open<PlatesActivity>(Intent().putExtra("id", "2").putExtra("title", "品牌精选"))
        val list = plates.findViewById<RecyclerView>(R.id.rv_content_list)
        // Reads the adapter's bound list, so the waits below see the goods once they are bound,
        // not just once rows are laid out.
        fun goods() = (list.adapter as PlatesListAdapter).data
        Host.await { goods().takeIf { it.size == 10 } }
        assertEquals("品牌精选", plates.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(listOf("春季新款碎花连衣裙 收腰显瘦中长款", "补水保湿面膜 20片装"), titles(list).take(2))
        assertEquals(listOf("￥129.00", "99.00", "30元优惠券", "月销3521"), listOf(R.id.tv_price, R.id.tv_robbed_price, R.id.tv_securities, R.id.tv_robbed)
                .map { row(list, 0).findViewById<TextView>(it).text.toString() })
        val refresh = plates.findViewById<ViewGroup>(R.id.refreshLayout)
        // After pull(refresh, false) the list grows from 10 to 12 goods, so the plate has 12 goods
        // in all; pull(refresh, true) then brings it back to the first 10.
        pull(refresh, false)
        Host.await { goods().takeIf { it.size == 12 } }
        assertEquals("600000000021", goods()[11].goodsId)
        pull(refresh, true)
        Host.await { goods().takeIf { it.size == 10 } }
        // Row 1 is the second goods on the refreshed first page, whose id is 600000000007.
        row(list, 1).performClick()
        val detail = started(plates)!!
        assertEquals(ProductDetailActivity::class.java.name, detail.component?.className)
        assertEquals("600000000007", detail.getStringExtra("id"))
        // On this screen iv_search finishes the activity with RESULT_OK instead of opening a
        // search.
        plates.findViewById<View>(R.id.iv_search).performClick()
        assertTrue(plates.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(plates).resultCode)
    }
}
