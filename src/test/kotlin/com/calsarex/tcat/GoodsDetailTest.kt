/*
 * Walks the goods detail screen from the title, prices and similar goods through copying, the
 * share switch, the QR card and a WeChat share to buying, going home, the detail pictures and
 * goods that are no longer sold. detail opens the screen for an id, and byText finds a view by its
 * exact text. recordShares swaps the private api field of the WXShareManager singleton for a
 * proxy, so the request sent to the WeChat API can be inspected. Each part acts on the screen and
 * then checks either the views or the intent the screen started.
 */
package com.calsarex.tcat

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calsarex.tcat.activity.MainActivity
import com.calsarex.tcat.activity.ProductDetailActivity
import com.calsarex.tcat.activity.WebViewActivity
import com.calsarex.tcat.adapter.ProductsListAdapter
import com.calsarex.tcat.customview.MTextView
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.utils.WXShareManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

class GoodsDetailTest : AppTest() {
    /**
     * The id extra is all the screen is given; the goods it shows come from that id alone.
     */
    private fun detail(id: String) = open<ProductDetailActivity>(Intent().putExtra("id", id))

    /**
     * FIND_VIEWS_WITH_TEXT matches any view whose text contains the query, ignoring case, so first
     * keeps only an exact match; it throws when none matches, and every match must be a TextView.
     */
    private fun View.byText(text: String): View = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first { (it as TextView).text == text }

    // Records the requests that WXShareManager gives the WeChat API, which still answers them.
    private fun recordShares(): MutableList<SendMessageToWX.Req> {
        val sent = mutableListOf<SendMessageToWX.Req>()
        // Reflection reaches the private field, so the swap works without changes to
        // WXShareManager.
        val field = WXShareManager::class.java.getDeclaredField("api").apply { isAccessible = true }
        val api = field.get(WXShareManager.get()) as IWXAPI
        // The proxy stands in for the whole interface: it notes each sendReq and forwards every
        // call to the saved api. Proxy passes null args to methods that take none, and the empty
        // array keeps the spread valid.
        field.set(WXShareManager.get(), Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
            if (m.name == "sendReq") sent.add(args[0] as SendMessageToWX.Req)
            m.invoke(api, *(args ?: arrayOf()))
        })
        return sent
    }

    @Test
    fun detailSharesCopiesAndBuys() {
        signIn("tok-wood")
        val a = detail("600000000014")
        val title = a.findViewById<MTextView>(R.id.tv_pro_title)
        // The title starts with a 0 and two spaces; the 0 only holds the place of the shop badge.
        assertEquals("0  快充数据线 TypeC 两米", title.text.toString())
        val badge = (title.text as Spanned).getSpans(0, 1, ImageSpan::class.java).single()
        // The drawables are compared by constantState because loading a resource again gives a new
        // Drawable object.
        assertEquals(a.resources.getDrawable(R.drawable.tb1).constantState, badge.drawable.constantState)
        assertEquals("5元优惠券", a.findViewById<TextView>(R.id.tv_securities).text)
        assertEquals("￥19.90", a.findViewById<TextView>(R.id.tv_price).text)
        assertEquals("14.90", a.findViewById<TextView>(R.id.tv_robbed_price).text)
        assertEquals("月销30050", a.findViewById<TextView>(R.id.tv_robbed).text)
        assertEquals("自购分享红包5.22元", a.findViewById<TextView>(R.id.tv_expect).text)
        val same = a.findViewById<RecyclerView>(R.id.rv_content_list)
        assertEquals(5, same.adapter.itemCount)
        // The similar list has no header, so child 1 matches data[1].
        same.getChildAt(1).performClick()
        started(a)!!.let {
            assertEquals(ProductDetailActivity::class.java.name, it.component?.className)
            assertEquals((same.adapter as ProductsListAdapter).data[1].goodsId, it.getStringExtra("id"))
        }

        // Long click copies the title without the badge placeholder.
        title.performLongClick()
        val clip = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("快充数据线 TypeC 两米", clip.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", toast())

        // Share state: off at first, then on with 分享, off with 不分享; a new page reads it from the server.
        val toShare = a.findViewById<TextView>(R.id.cb_toshare)
        assertFalse(toShare.isActivated)
        toShare.performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_share).visibility)
        a.findViewById<View>(R.id.ll_share).byText("分享").performClick()
        // The share state changes only once an answer arrives, so the test waits for it.
        Host.await { toShare.isActivated.takeIf { it } }
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_share).visibility)
        assertTrue(detail("600000000014").findViewById<TextView>(R.id.cb_toshare).isActivated)
        toShare.performClick()
        a.findViewById<View>(R.id.tv_noshare).performClick()
        Host.await { (!toShare.isActivated).takeIf { it } }
        assertFalse(detail("600000000014").findViewById<TextView>(R.id.cb_toshare).isActivated)

        // The QR card and a WeChat share, which fails here as there is no WeChat app.
        val bar = a.window.decorView.byText("领券购买").parent as View
        bar.byText("分享").performClick()
        Host.await { a.findViewById<View>(R.id.rl_share).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_goods_QRCode).visibility)
        // Waits for the QR image to load, so the share that follows has a card to send.
        Host.await { a.findViewById<ImageView>(R.id.iv_goods_QRCode).drawable }
        // Installed only now, so none of the earlier steps sent a request through the proxy.
        val sent = recordShares()
        a.findViewById<View>(R.id.fx2).performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.rl_share).visibility)
        // fx2 posts to the timeline scene, and the panel closes as soon as it is tapped.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.single().scene)
        assertEquals("快来券猫省钱", sent.single().message.title)
        assertTrue((sent.single().message.mediaObject as WXImageObject).imageData.isNotEmpty())

        // Buying opens the goods page in the app, or in the Taobao app where it is installed.
        bar.byText("领券购买").performClick()
        started(a)!!.let {
            assertEquals(WebViewActivity::class.java.name, it.component?.className)
            assertEquals("http://item.service.example/item.htm?id=600000000014", it.getStringExtra("GOODS_URL"))
        }
        // Once that package is installed, the same tap starts an ACTION_VIEW intent for the goods
        // URL instead of the in-app web screen.
        shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = "com.taobao.taobao" })
        bar.byText("领券购买").performClick()
        started(a)!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("http://item.service.example/item.htm?id=600000000014", it.dataString)
        }
        a.window.decorView.byText("首页").performClick()
        started(a)!!.let {
            assertEquals(MainActivity::class.java.name, it.component?.className)
            // The flags must be exactly CLEAR_TOP; any other added flag fails the check.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, it.flags)
        }

        // A Tmall goods: its badge and its three detail pictures, which a second tap replaces.
        val tmall = detail("600000000001")
        val badge2 = (tmall.findViewById<MTextView>(R.id.tv_pro_title).text as Spanned).getSpans(0, 1, ImageSpan::class.java).single()
        assertEquals(a.resources.getDrawable(R.drawable.tm1).constantState, badge2.drawable.constantState)
        val images = tmall.findViewById<LinearLayout>(R.id.ll_img)
        // Tapping twice still gives three pictures, so a second load replaces the first set and
        // does not append to it.
        repeat(2) {
            tmall.window.decorView.byText("查看宝贝详情").performClick()
            // Waits until pd stops showing, which ends each load.
            Host.await { tmall.pd.takeIf { !it.isShowing } }
            assertEquals(3, images.childCount)
        }
        // Goods no longer on sale.
        val gone = detail("600000009999")
        // Goods no longer on sale give only a toast and close the screen.
        assertEquals("该宝贝已下架", toast())
        assertTrue(gone.isFinishing)
    }
}
