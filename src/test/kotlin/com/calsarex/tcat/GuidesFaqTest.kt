/*
 * Checks the guide screen and the four FAQ screens. questions drops the first text each screen
 * shows and keeps the list of numbered questions along with any answer that is open. The guide
 * test opens a video and the guide book for one type; the FAQ test loads each screen, then opens
 * and closes answers by tapping their questions.
 */
package com.calsarex.tcat

import android.app.Activity
import cn.jzvd.JZVideoPlayerStandard
import com.calsarex.tcat.activity.AllFaqActivity
import com.calsarex.tcat.activity.GuideActivity
import com.calsarex.tcat.activity.GuideBookActivity
import com.calsarex.tcat.activity.MyOrderFaqActivity
import com.calsarex.tcat.activity.RedBagFaqActivity
import com.calsarex.tcat.activity.VideoPlayer
import com.calsarex.tcat.customview.FlowLayout
import org.junit.Assert.assertEquals
import org.junit.Test

class GuidesFaqTest : ListScreenTest() {
    /**
     * Everything after the first text: the section title, the numbered questions and any answer
     * open below them.
     */
    private fun questions(a: Activity) = texts(a).drop(1)

    @Test
    fun guideTypesVideosAndBook() {
        signIn("tok-green")
        val a = open<GuideActivity>()
        val fl = a.findViewById<FlowLayout>(R.id.fl)
        eventually(listOf("新手入门", "订单相关", "提现说明")) { texts(fl) }
        // The video section closes the screen, so its title and two videos are the last three
        // texts.
        assertEquals(listOf("视频教程", "1  一分钟学会领券购物", "2  如何邀请好友加入券猫"), texts(a).takeLast(3))
        view(a, "2  如何邀请好友加入券猫").performClick()
        val player = open<VideoPlayer>(started(a)).findViewById<JZVideoPlayerStandard>(R.id.videoplayer)
        assertEquals("http://video.service.example/guide/invite.mp4", player.currentUrl)

        // Child 2 of the type flow is 提现说明, and the book it opens lists that type's questions.
        fl.getChildAt(2).performClick()
        val book = open<GuideBookActivity>(started(a))
        eventually(listOf("提现说明", "1  提现规则", "2  提现多久到账")) { questions(book) }
        view(book, "2  提现多久到账").performClick()
        // Tapping a question puts its answer right after it.
        assertEquals(listOf("提现说明", "1  提现规则", "2  提现多久到账", "提现申请提交后一般在1至3个工作日内处理完成。"), questions(book))
    }

    @Test
    fun faqsOfFriendsPartnersOrdersAndRedBags() {
        signIn("tok-green")
        val friend = open<AllFaqActivity>(intent<AllFaqActivity>("type" to "1"))
        eventually(listOf("我的好友FAQ", "1  怎样邀请好友", "2  券猫亲亲是什么")) { questions(friend) }
        open<AllFaqActivity>(intent<AllFaqActivity>("type" to "2")).let { eventually(listOf("合伙人计划FAQ", "1  如何成为合伙人", "2  合伙人收益何时发放")) { questions(it) } }
        open<MyOrderFaqActivity>().let { eventually(listOf("我的订单FAQ", "1  怎样补录订单", "2  订单失效是什么原因")) { questions(it) } }
        val gift = open<RedBagFaqActivity>()
        eventually(listOf("整点红包FAQ", "1  红包从哪里来", "2  红包可以提现吗")) { questions(gift) }

        view(friend, "1  怎样邀请好友").performClick()
        // Index 2 is right after question 1, where its answer now sits.
        assertEquals("在邀请好友页面分享您的专属二维码，好友扫码注册后成为您的券猫好友。", questions(friend)[2])
        view(friend, "2  券猫亲亲是什么").performClick()
        // Opening question 2 closes the answer to question 1, so only one answer shows at a time.
        assertEquals(listOf("我的好友FAQ", "1  怎样邀请好友", "2  券猫亲亲是什么", "活跃并邀请了好友的券猫好友会升级为券猫亲亲。"), questions(friend))
        view(friend, "2  券猫亲亲是什么").performClick()
        // A second tap on an open question closes it, which leaves the title and the two
        // questions.
        assertEquals(3, questions(friend).size)
        view(gift, "2  红包可以提现吗").performClick()
        assertEquals("领取的红包存入钱包，满10元即可提现。", questions(gift).last())
    }
}
