/*
 * Walks the settings screen for a member created by a login call with its own WeChat code. It
 * covers editing the nickname, picking an avatar through the image picker from a fake MediaStore,
 * showing and clearing the cache size, and logging out. answer runs an HttpMethod request with a
 * subscriber and waits for its last value, so the test can read the account's state directly.
 * Images lists one file for the picker.
 */
package com.calsarex.tcat

import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.calsarex.tcat.activity.LoginActivity
import com.calsarex.tcat.activity.SettingActivity
import com.calsarex.tcat.activity.SettingNameActivity
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.SPUtils
import com.lzy.imagepicker.ui.ImageGridActivity
import com.telsavia.xinquyingjzb.model.HttpMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import rx.Subscriber
import java.io.File

/**
 * Native graphics lets the bitmap below be encoded and the picked image be drawn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest : AppTest() {
    /**
     * onError is swallowed, so a failed request never sets got and the wait never gets a value.
     */
    private fun <T> answer(call: (Subscriber<T>) -> Unit): T {
        var got: T? = null
        call(object : Subscriber<T>() {
            override fun onNext(t: T) { got = t }
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {}
        })
        return Host.await { got }
    }

    @Test
    fun profileNicknameAvatarCacheAndLogOut() {
        // The code is used only here, so login makes a new member, whose default nickname is 券猫会员
        // followed by its id.
        val token = answer<Entity.Login> { HttpMethod.httpMethod.login("wx-code-t3-settings", it) }.token!!
        signIn(token)
        val id = answer<Entity.MemberMessage> { HttpMethod.httpMethod.memberMessage(token, it) }.id
        val c = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val s = c.get()
        val name = s.findViewById<TextView>(R.id.name)
        Host.await { name.text.takeIf { it.isNotEmpty() } }
        assertEquals("券猫会员$id", name.text)

        // Nickname: SettingNameActivity is prefilled, saves through member/modify and closes.
        s.findViewById<View>(R.id.rl_name).performClick()
        // The edit screen opens already holding the current nickname.
        val edit = open<SettingNameActivity>(started(s))
        val field = edit.findViewById<EditText>(R.id.name)
        assertEquals("券猫会员$id", field.text.toString())
        field.setText("小树苗")
        edit.findViewById<Button>(R.id.btn_ok).performClick()
        Host.await { edit.isFinishing.takeIf { it } }
        // Pausing and resuming the settings screen makes it show the saved nickname.
        c.pause().resume()
        Host.await { name.text.takeIf { it == "小树苗" } }

        // Avatar: the picker shows the device's images; the picked picture is uploaded and shown.
        (s.findViewById<View>(R.id.head).parent as View).performClick()
        val pick = shadowOf(s).nextStartedActivityForResult
        assertEquals(ImageGridActivity::class.java.name, pick.intent.component?.className)
        val file = File(s.filesDir, "face.png")
        // Writes a 40 by 30 PNG into the app's files for the picker to list.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // path must be set before the provider is registered under MediaStore.AUTHORITY, because
        // every query reads it.
        Images.path = file.path
        Robolectric.setupContentProvider(Images::class.java, MediaStore.AUTHORITY)
        val picker = open<ImageGridActivity>(pick.intent)
        val grid = picker.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as GridView
        // Waits until the first thumbnail has an image.
        Host.await { (grid.getChildAt(0) as ImageView).drawable }
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        // Hands the picker's result code and intent back to settings as the answer to its request.
        shadowOf(s).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        Host.await { s.findViewById<ImageView>(R.id.head).drawable }
        // The server itself must now hold both the new nickname and a .png picture.
        val me = answer<Entity.MemberMessage> { HttpMethod.httpMethod.memberMessage(token, it) }
        assertEquals("小树苗", me.nickname)
        assertTrue(me.profilePic!!.endsWith(".png"))

        // Cache: its size, then cleared after the confirmation.
        File(s.cacheDir, "t3-cache.bin").writeBytes(ByteArray(3000))
        c.pause().resume()
        val cache = s.findViewById<TextView>(R.id.cache)
        // The label must be a number, then K, M or G, then B, two spaces and 清理 (clear).
        assertTrue(cache.text.toString(), cache.text.matches(Regex("[0-9.]+[KMG]B  清理")))
        (cache.parent as View).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the clearing finish before the label and the file are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0B  清理", cache.text.toString())
        assertEquals("缓存已清理", toast())
        assertFalse(File(s.cacheDir, "t3-cache.bin").exists())

        // Log out: both tokens cleared, the login screen in a fresh task.
        s.window.decorView.let { d -> ArrayList<View>().also { d.findViewsWithText(it, "退出登录", View.FIND_VIEWS_WITH_TEXT) }.single() }.performClick()
        val next = started(s)!!
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        // The flags must be exactly NEW_TASK together with CLEAR_TASK, so the settings screens
        // leave the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertEquals("", SPUtils.getInstance().getString("token"))
        assertEquals("", SPUtils.getInstance().getString("WxToken"))
    }
}

/** The device's images as MediaStore lists them: the one picture at [path]. */
class Images : ContentProvider() {
    /**
     * Shared with the test, which sets it before the provider is registered.
     */
    companion object { var path = "" }
    override fun onCreate() = true
    /**
     * Every query returns the same single row, whatever the URI, selection or sort. The row holds
     * the path and then the file name, so the projection must name exactly two columns in that
     * order or MatrixCursor.addRow throws.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection).apply { addRow(arrayOf(path, File(path).name)) }
    /**
     * Nothing can be written here: insert gives null, and delete and update change 0 rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
