/*
 * Signs a member in, opens the invite screen and decodes the QR bitmap it shows with ZXing, then
 * checks the expiry line, the share panel, saving the picture into the public Pictures folder, and
 * the goods share card image that the app's client returns. Native graphics mode is set so the
 * bitmap holds real pixels that the decoder can read. Both QR checks go through decode, one fed
 * from an Android bitmap and one from a java.awt image.
 */
package com.calsarex.tcat

import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.calsarex.tcat.activity.InviteFriendActivity
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.model.Entity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.telsavia.xinquyingjzb.model.HttpMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import rx.Subscriber
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import javax.imageio.ImageIO

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InviteFriendTest : AppTest() {
    @Test
    fun qrCodeSharedAndSaved() {
        signIn("tok-cocoa")
        // until() formats the date 7 × 86,400,000 ms ahead. It is read before and after the screen
        // opens, so a day boundary crossed while the screen loads still matches one of the two
        // values.
        fun until() = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + 7 * 86400_000L))
        val before = until()
        val a = open<InviteFriendActivity>()
        val qr = (a.findViewById<ImageView>(R.id.iv_QRCode).drawable as BitmapDrawable).bitmap
        // getPixels fills the array row by row with stride = width, in the ARGB layout
        // RGBLuminanceSource reads; the invite code alone ends at the bar, while the card below
        // adds a goods id after it.
        assertEquals("TC10006|", decode(qr.width, qr.height, IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }))
        val time = a.findViewById<TextView>(R.id.time).text.toString()
        // The shown text is passed as the message, so a failure prints what the screen said.
        assertTrue(time, setOf(before, until()).any { time == "二维码过期时间：$it,有效期7天" })

        // Searches the whole window by visible text; single() fails if no Button, or more than
        // one, carries it.
        fun button(text: String) = ArrayList<View>().also { a.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.filterIsInstance<Button>().single()
        val share = a.findViewById<View>(R.id.rl_share)
        button("邀请好友").performClick()
        assertEquals(View.VISIBLE, share.visibility)
        // No WeChat app here: the share fails and the panel closes.
        a.findViewById<View>(R.id.fx3).performClick()
        assertEquals(View.GONE, share.visibility)

        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The names present before saving let the new file be picked out; orEmpty covers list()
        // giving null when the folder is absent.
        val old = pictures.list().orEmpty().toSet()
        button("保存图片").performClick()
        assertEquals("图片保存成功", toast())
        // Exactly one new file must appear, otherwise single throws.
        val saved = pictures.listFiles()!!.single { it.name !in old }
        assertTrue(saved.name.startsWith("tcat_") && saved.length() > 0)

        // The goods share card's code, served as a file.
        var card: Entity.Invite? = null
        // Only onNext is kept; an error leaves card null, so the wait below gets no card.
        HttpMethod.httpMethod.goodsInvite("tok-cocoa", "600000000001", false, object : Subscriber<Entity.Invite>() {
            override fun onNext(t: Entity.Invite) { card = t }
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {}
        })
        // getRGB with offset 0 and scansize width gives the same row-major ARGB array as getPixels
        // above.
        val file = ImageIO.read(URL(Host.await { card }.img))
        assertEquals("TC10006|600000000001", decode(file.width, file.height, file.getRGB(0, 0, file.width, file.height, null, 0, file.width)))
    }

    /**
     * The ARGB pixels become luminance, HybridBinarizer thresholds them to black and white, and
     * QRCodeReader throws when it finds no code.
     */
    private fun decode(width: Int, height: Int, pixels: IntArray) = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))).text
}
