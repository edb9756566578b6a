/*
 * Feeds texts to the dialog of CustomerActivity and checks its title and content: 【】 text after
 * the shop lead-in becomes the keyword, other text is trimmed, and an 18-digit number turns the
 * prompt into an order-number offer. A clip raises the dialog on resume and, once cancelled, does
 * not raise it again.
 */
package com.calsarex.tcat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.calsarex.tcat.activity.CustomerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class ClipboardRulesTest : AppTest() {
    @Test
    fun clipTextBecomesAKeywordOrAnOrderNumberAndPromptsOnce() {
        signIn("tok-orange")
        val screen = Robolectric.buildActivity(CustomerActivity::class.java).setup()
        val a = screen.get()
        // Calls showSearchDialog directly and returns the title and content, or null when no
        // dialog shows.
        val prompt = { s: String ->
            a.showSearchDialog(s)
            if (a.dialog.isShowing) listOf(R.id.d_title, R.id.d_content).map { a.dialog.findViewById<TextView>(it).text.toString() } else null
        }
        val search = "是否搜索以下内容"
        val order = "您是不是需要提交订单编号"
        assertEquals(listOf(search, "补水保湿面膜20片装玻尿酸深层锁水"), prompt("打开手机淘宝【补水保湿面膜20片装玻尿酸深层锁水】即可"))
        // Without the lead-in, the text is only trimmed and the brackets stay.
        assertEquals(listOf(search, "看看【面膜20片装】"), prompt("  看看【面膜20片装】 "))
        // A 17-digit number is still a search, while text holding an 18-digit number gets the
        // order prompt with the text shown whole.
        assertEquals(listOf(search, "10000000000000000"), prompt("10000000000000000"))
        assertEquals(listOf(order, "订单号 180000000000000777 已付款"), prompt("订单号 180000000000000777 已付款"))
        assertEquals(null, prompt("  \n "))

        val clipboard = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "防晒霜 清爽 t1"))
        // Resuming reads the clipboard again, so the new clip prompts.
        screen.pause().resume()
        assertTrue(a.dialog.isShowing)
        a.dialog.cancel()
        // The same clip after a cancel raises nothing.
        screen.pause().resume()
        assertFalse(a.dialog.isShowing)
    }
}
