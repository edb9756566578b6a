/*
 * Walks one screen through four clips in order: a shared code searches its 【】 text and empties the
 * clipboard, a plain keyword is trimmed and can be declined, and an order number is submitted and
 * then refused the second time. The order number is built from the current time, so each run
 * submits a new one.
 */
package com.calsarex.tcat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.calsarex.tcat.activity.CustomerActivity
import com.calsarex.tcat.activity.MyOrderActivity
import com.calsarex.tcat.activity.SearchActivity
import com.calsarex.tcat.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class ClipboardTest : AppTest() {
    private val clipboard get() = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    @Test
    fun copiedCodeSearchesAndCopiedOrderNumberIsSubmitted() {
        signIn("tok-orange")
        // A clip set before the screen opens is prompted on its first resume.
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "€Tk8€ 复制这条信息，打开手机淘宝【春季新款碎花连衣裙收腰显瘦中长款】"))
        val screen = Robolectric.buildActivity(CustomerActivity::class.java).setup()
        val a = screen.get()
        val shown = { id: Int -> a.dialog.findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("是否搜索以下内容", "春季新款碎花连衣裙收腰显瘦中长款"), listOf(shown(R.id.d_title), shown(R.id.d_content)))
        a.dialog.findViewById<View>(R.id.d_yes).performClick()
        val search = started(a)!!
        assertEquals(SearchActivity::class.java.name, search.component?.className)
        assertEquals("春季新款碎花连衣裙收腰显瘦中长款", search.getStringExtra("keyword"))
        assertFalse(a.dialog.isShowing)
        // Accepting a search empties the clipboard.
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text)

        clipboard.setPrimaryClip(ClipData.newPlainText("t", "  蓝牙耳机 降噪 "))
        screen.pause().resume()
        assertEquals("蓝牙耳机 降噪", shown(R.id.d_content))
        a.dialog.findViewById<View>(R.id.d_no).performClick()
        assertFalse(a.dialog.isShowing)
        assertNull(started(a))

        // 19 plus the time in ms padded to 16 digits gives an 18-digit number.
        val no = "19" + String.format("%016d", System.currentTimeMillis())
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "订单编号：$no 麻烦补录"))
        screen.pause().resume()
        // The order prompt shows the whole clip and relabels d_yes.
        assertEquals(listOf("您是不是需要提交订单编号", "订单编号：$no 麻烦补录", "提交订单编号"), listOf(shown(R.id.d_title), shown(R.id.d_content), shown(R.id.d_yes)))
        a.dialog.findViewById<View>(R.id.d_yes).performClick()
        // The start comes after the request, so the test waits for it through Host.await.
        assertEquals(MyOrderActivity::class.java.name, Host.await { started(a) }.component?.className)
        assertEquals("补录成功", toast())

        // The same number alone with a trailing space is still recognised; the test expects it
        // refused as already submitted and no screen started.
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "$no "))
        screen.pause().resume()
        a.dialog.findViewById<View>(R.id.d_yes).performClick()
        // Waits for a toast other than the earlier success text.
        assertEquals("该订单号已提交过", Host.await { toast()?.takeIf { it != "补录成功" } })
        assertNull(started(a))
    }
}
