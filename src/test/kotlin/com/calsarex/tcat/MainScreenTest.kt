/*
 * Walks the main screen from launch: the update prompt, the goods ad card and its link, the bottom
 * tabs showing one fragment at a time, the member tab shortcuts, clearing the cache, downloading
 * and installing an update, and pressing back to exit. A second test signs in a member who has
 * opened a goods page and checks that the image ad appears instead of the goods ad. row finds a
 * view by exact text, press clicks a dialog button and drains the main looper, and newAlert waits
 * for an alert other than the last one seen.
 */
package com.calsarex.tcat

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calsarex.tcat.activity.CustomerActivity
import com.calsarex.tcat.activity.DepositActivity
import com.calsarex.tcat.activity.FootActivity
import com.calsarex.tcat.activity.GuideActivity
import com.calsarex.tcat.activity.MainActivity
import com.calsarex.tcat.activity.MyOrderActivity
import com.calsarex.tcat.activity.ProductDetailActivity
import com.calsarex.tcat.activity.WebViewActivity
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.host.Host
import com.telsavia.xinquyingjzb.model.HttpMethod
import rx.Subscriber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

class MainScreenTest : AppTest() {
    /**
     * Depth-first search that returns the first TextView whose text matches exactly, without
     * checking visibility.
     */
    private fun View.row(text: String): View? = if (this is TextView && this.text.toString() == text) this
            else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).row(text) } }

    private fun press(d: AlertDialog, which: Int) {
        d.getButton(which).performClick()
        // Draining the looper runs the work posted by the click before the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * getLatestAlertDialog keeps returning the previous dialog, so the identity check against old
     * waits for a newly shown one.
     */
    private fun newAlert(old: AlertDialog?) = Host.await { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== old && it.isShowing } }

    @Test
    fun tabsAdUpdateShortcutsAndBackTwice() {
        signIn("tok-orange")
        val main = open<MainActivity>()
        // The shadow DownloadManager counts and keeps every enqueued request.
        val downloads = shadowOf(main.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        val ask = newAlert(null)
        assertEquals("确定更新？", shadowOf(ask).title.toString())
        assertEquals("修复已知问题，优化搜索体验", shadowOf(ask).message.toString())
        press(ask, DialogInterface.BUTTON_NEGATIVE)
        // Declining the prompt must queue no download.
        assertEquals(0, downloads.requestCount)

        val ad = main.findViewById<ViewGroup>(R.id.rl_ad_goods)
        Host.await { ad.takeIf { it.visibility == View.VISIBLE } }
        val text = { id: Int -> main.findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("39.9", "59.9", "月销25011", "20元优惠券", "自购分享红包11.97元"),
                listOf(R.id.tv_ad_robbed_price, R.id.tv_ad_price, R.id.tv_ad_robbed, R.id.tv_ad_securities, R.id.tv_ad_expect).map(text))
        ad.performClick()
        val detail = started(main)!!
        assertEquals(ProductDetailActivity::class.java.name, detail.component?.className)
        assertEquals("600000000007", detail.getStringExtra("id"))
        assertEquals(View.GONE, ad.visibility)

        val fm = main.supportFragmentManager
        // nav_rb1 comes last so the home tab is shown again; after each click exactly one tag may
        // be not hidden, and !! fails if a fragment was never added.
        val tabs = listOf(R.id.nav_rb2 to "search", R.id.nav_rb3 to "redbag", R.id.nav_rb4 to "friends", R.id.nav_rb5 to "member", R.id.nav_rb1 to "index")
        for ((id, tag) in tabs) {
            main.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(tag), tabs.map { it.second }.filter { !fm.findFragmentByTag(it)!!.isHidden })
        }
        // The ad card shows again on the home tab; its second child is clicked and must hide it.
        Host.await { ad.takeIf { it.visibility == View.VISIBLE } }
        ad.getChildAt(1).performClick()
        assertEquals(View.GONE, ad.visibility)

        val me = fm.findFragmentByTag("member")!!.view!!
        // The balance text is awaited until filled, then compared with the "money" extra the
        // withdraw screen receives.
        val money = Host.await { me.findViewById<TextView>(R.id.tv_mon).text.toString().takeIf { it.isNotEmpty() } }
        val screens = listOf("我的订单" to MyOrderActivity::class.java, "我的足迹" to FootActivity::class.java, "新手指南" to GuideActivity::class.java,
                "联系客服" to CustomerActivity::class.java, "提现" to DepositActivity::class.java)
        for ((row, screen) in screens) {
            me.row(row)!!.performClick()
            assertEquals(screen.name, started(main)?.component?.className)
        }
        me.row("提现")!!.performClick()
        assertEquals(money, started(main)!!.getCharSequenceExtra("money").toString())

        // A file in cacheDir gives the clear something to delete.
        File(main.cacheDir, "old.json").writeText("{}")
        me.row("清除缓存")!!.performClick()
        // The previous alert is passed so the wait ends only on the confirm dialog.
        val clear = newAlert(ask)
        assertEquals("确定清除缓存？", shadowOf(clear).message.toString())
        press(clear, DialogInterface.BUTTON_POSITIVE)
        assertFalse(File(main.cacheDir, "old.json").exists())
        assertEquals("缓存已清理", toast())

        me.row("检查更新")!!.performClick()
        press(newAlert(clear), DialogInterface.BUTTON_POSITIVE)
        // Searches ids 0 to 3 for the queued request; single fails on none or several.
        val id = (0L..3L).single { downloads.getRequest(it) != null }
        val request = shadowOf(downloads.getRequest(id))
        assertEquals("http://download.service.example/tcat-1.0.1.apk", request.uri.toString())
        // Marks the download done and broadcasts its id; the app then starts a view intent with
        // the package-archive type.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        main.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()
        val install = started(main)!!
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", install.action to install.type)

        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back press only shows the toast and keeps the activity.
        main.dispatchKeyEvent(back)
        assertEquals("再点一次退出", toast())
        assertFalse(main.isFinishing)
        // Waits until needDestroy clears; after that one more press still keeps the activity, and
        // only the press after it finishes.
        Host.await { main.takeIf { !it.needDestroy } }
        main.dispatchKeyEvent(back)
        assertFalse(main.isFinishing)
        main.dispatchKeyEvent(back)
        assertTrue(main.isFinishing)
    }

    @Test
    fun imageAdForAMemberWhoSawTheGoodsOpensItsPage() {
        var token: String? = null
        // Logs in through the client with a fixed code; only onNext is kept, and an error leaves
        // token null for the wait.
        HttpMethod.httpMethod.login("wx-code-t1-ad", object : Subscriber<Entity.Login>() {
            override fun onNext(t: Entity.Login?) { token = t?.token }
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {}
        })
        signIn(Host.await { token })
        // Opening the goods detail first records it for this member, so the main screen shows the
        // image ad and hides the goods ad.
        open<ProductDetailActivity>(Intent().putExtra("id", "600000000007"))
        val main = open<MainActivity>()
        val image = main.findViewById<View>(R.id.rl_ad)
        Host.await { image.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, main.findViewById<View>(R.id.rl_ad_goods).visibility)
        main.findViewById<View>(R.id.adimg).performClick()
        val page = started(main)!!
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals("http://act.service.example/spring.html", page.getStringExtra("GOODS_URL"))
        assertEquals(View.GONE, image.visibility)
    }
}
