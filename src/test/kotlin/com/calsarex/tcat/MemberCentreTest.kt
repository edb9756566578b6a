/*
 * Opens the member tab for a signed-in member, checks the name, ID, rank and balance texts, then
 * checks where the links go. Each of the three links must start its page with the member object
 * under "item", whose id 10006 matches the ID shown; the settings icon must start its page with no
 * extras at all.
 */
package com.calsarex.tcat

import android.view.View
import android.widget.TextView
import com.calsarex.tcat.activity.MainActivity
import com.calsarex.tcat.activity.MyFriendActivity
import com.calsarex.tcat.activity.MyWalletActivity
import com.calsarex.tcat.activity.PartnerTotalActivity
import com.calsarex.tcat.activity.SettingActivity
import com.calsarex.tcat.host.Host
import com.calsarex.tcat.model.Entity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MemberCentreTest : AppTest() {
    @Test
    fun memberFiguresAndLinks() {
        signIn("tok-cocoa")
        val main = open<MainActivity>()
        main.findViewById<View>(R.id.nav_rb5).performClick()
        val me = main.supportFragmentManager.findFragmentByTag("member")!!
        // The fragment fills only after the tab switch, so the test waits for it to become
        // visible.
        Host.await { me.takeIf { it.isVisible } }
        val v = me.view!!
        assertEquals("可可", v.findViewById<TextView>(R.id.tv_name).text)
        assertEquals("ID:  10006", v.findViewById<TextView>(R.id.tv_id).text)
        assertEquals("券猫亲亲", v.findViewById<TextView>(R.id.tv_fer).text)
        assertEquals("22.35", v.findViewById<TextView>(R.id.tv_mon).text)
        // Friends, wallet and partner pages get the member as "item"; settings gets no extra.
        listOf(R.id.tv_invite to MyFriendActivity::class, R.id.tv_mon to MyWalletActivity::class, R.id.tv_par to PartnerTotalActivity::class).forEach { (id, page) ->
            v.findViewById<View>(id).performClick()
            val next = started(main)!!
            assertEquals(page.java.name, next.component?.className)
            assertEquals(10006, (next.getSerializableExtra("item") as Entity.MemberMessage).id)
        }
        v.findViewById<View>(R.id.iv_setting).performClick()
        val next = started(main)!!
        assertEquals(SettingActivity::class.java.name, next.component?.className)
        // Null extras means no bundle was attached, not merely an empty one.
        assertNull(next.extras)
    }
}
