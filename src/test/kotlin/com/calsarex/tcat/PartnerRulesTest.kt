/*
 * Checks the partner screens against member status. status signs a member in, opens the partner
 * page with that member as "item" and waits until a list of six visibility flags, three texts and
 * the button's enabled state equals the expected list; the three members cover the pending,
 * partner and unmet cases. The second test clicks submit for a member who lacks the conditions and
 * expects the network error toast.
 */
package com.calsarex.tcat

import android.view.View
import android.widget.TextView
import com.calsarex.tcat.activity.PartnerTotalActivity
import com.calsarex.tcat.activity.PartnertotalSubmitActivity
import com.calsarex.tcat.host.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class PartnerRulesTest : ListScreenTest() {
    private fun status(token: String, name: String, expected: List<Any>) {
        signIn(token)
        val a = open<PartnerTotalActivity>(intent<PartnerTotalActivity>("item" to member(name, "券猫好友", false)))
        eventually(expected) {
            // The first six values are visibility flags, then come the texts of tt2, btn and ami,
            // and last whether btn is enabled.
            listOf(R.id.tt, R.id.tt1, R.id.tt2, R.id.btn, R.id.list, R.id.sandian).map { a.findViewById<View>(it).visibility == View.VISIBLE } +
                    listOf(R.id.tt2, R.id.btn, R.id.ami).map { a.findViewById<TextView>(it).text.toString() } + a.findViewById<View>(R.id.btn).isEnabled
        }
    }

    @Test
    fun pendingPartnerAndUnmetStatusesShowTheirBranch() {
        val condition = "您的券猫好友至少达到3人或您的券猫亲亲至少达到1人"
        status("tok-bean", "阿豆", listOf(false, true, true, true, false, true, condition, "正在审核中", "", false))
        status("tok-orange", "橘子", listOf(false, false, false, false, true, true, "", "", "5.71", false))
        status("tok-green", "青青", listOf(false, true, true, true, false, false, condition, "您暂未达到申请条件", "", false))
    }

    @Test
    fun applicationIsNotSentWithoutItsConditions() {
        signIn("tok-green")
        // Only create() runs, so the screen is not started or resumed before submit is clicked.
        val s = Robolectric.buildActivity(PartnertotalSubmitActivity::class.java, intent<PartnertotalSubmitActivity>("item" to member("青青", "券猫好友", false))).create().get()
        s.findViewById<View>(R.id.submit).performClick()
        // settle lets the submit request finish before the toast is read.
        Host.settle()
        assertEquals("网络不给力，请检查网络设置", toast())
    }
}
