/*
 * Runs the app's main screen: five fragments are added once into one container and switched by
 * hiding all of them and showing one, with the selected index kept in oldIndex and saved across
 * recreation. While the home tab is active, each resume and each tap on its nav button requests a
 * popup ad and fills either a goods card or an image banner. On creation, and again on demand, the
 * server version is compared with the installed one to download an APK at once or offer it. Back
 * must be pressed twice within the timer window to exit, tracked by needDestroy.
 */
package com.calsarex.tcat.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.ali.auth.third.ui.context.CallbackContext
import com.calsarex.tcat.R
import com.calsarex.tcat.fragment.BaseFragment
import com.calsarex.tcat.fragment.FriendFragment
import com.calsarex.tcat.fragment.IndexFragment
import com.calsarex.tcat.fragment.MemberCenterFragment
import com.calsarex.tcat.fragment.RedBagFragment
import com.calsarex.tcat.fragment.SearchFragment
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.AliBcUtils
import com.calsarex.tcat.utils.CacheUtil
import com.calsarex.tcat.utils.DownloadUtils
import com.calsarex.tcat.utils.GlideUtils
import com.calsarex.tcat.utils.Utils
import com.elberix.elberix.utils.RxTimerUtil
import com.telsavia.xinquyingjzb.model.HttpMethod

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

import rx.Subscriber

class MainActivity : BaseActivity() {

    /**
     * Index into mFragmentList of the visible tab; starts at 0 and is restored from the saved
     * bundle in onCreate.
     */
    private var oldIndex: Int = 0
    /**
     * Positions here match the tags in mFragmentTagList and the nav buttons nav_rb1 to nav_rb5;
     * showFragment loops over exactly indices 0..4, so adding a tab means changing both lists and
     * that range.
     */
    private var mFragmentList = listOf<BaseFragment>(IndexFragment(), SearchFragment(), RedBagFragment(), FriendFragment(), MemberCenterFragment())
    private var mFragmentTagList = listOf("index", "search", "redbag", "friends", "member")
    /**
     * Set by the first back press and cleared by a timer; a second back press while it is true
     * finishes the activity.
     */
    var needDestroy = false
    /**
     * Becomes true once an ad request completes; after that, image-banner ads are no longer shown,
     * while goods ads still are.
     */
    var created = false
    override fun onResume() {
        super.onResume()
        // Ads are requested only when the home tab is the current one.
        if (oldIndex == 0)
            loadAd()
    }

    fun loadAd() {
        // The saved token is passed along; errors are ignored, so a failed request simply shows no
        // ad.
        HttpMethod.httpMethod.popupAdver(spUtils.getString("token"), object : Subscriber<Entity.Ad>() {
            override fun onError(e: Throwable?) {
            }

            override fun onCompleted() {
                created = true
            }

            override fun onNext(t: Entity.Ad?) {
                // Type 1 fills the goods card rl_ad_goods; any other type goes to the image-banner
                // branch.
                if (t != null && t.type == 1) {
                    // Dashes are stripped from the title before display, e.g. "A-B" becomes "AB".
                    t.adGoods?.goodsTitle = t.adGoods?.goodsTitle?.replace("-", "")
                    // An isTmall of 1 selects the tm1 badge; anything else, including null, falls
                    // to the tb1 badge in the else branch.
                    if (t.adGoods?.isTmall != null && t.adGoods?.isTmall == 1) {
                        tv_mtitle?.apply {
                            // The two spaces after the one-character placeholder separate the
                            // badge from the title.
                            val html = "0  ${t.adGoods?.goodsTitle}"
                            val spannableString = SpannableString(html)
                            val drawable = this@MainActivity.resources.getDrawable(R.drawable.tm1)
                            //一定要进行setBounds(),要不然会不成功
                            drawable.setBounds(0, 0, this@MainActivity.dip(25), this@MainActivity.dip(12))
                            //构建一个ImageSpan对象
                            val span = ImageSpan(drawable)
                            // 用图标替换开头的占位字符 "0"
                            spannableString.setSpan(span, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                            setMText(spannableString)
                        }
                    } else {
                        tv_mtitle?.apply {
                            val html = "0  ${t.adGoods?.goodsTitle}"
                            val spannableString = SpannableString(html)
                            val drawable = this@MainActivity.resources.getDrawable(R.drawable.tb1)
                            //一定要进行setBounds(),要不然会不成功
                            drawable.setBounds(0, 0, this@MainActivity.dip(25), this@MainActivity.dip(12))
                            //构建一个ImageSpan对象
                            val span = ImageSpan(drawable)
                            // 用图标替换开头的占位字符 "0"
                            spannableString.setSpan(span, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                            setMText(spannableString)
                        }
                    }
                    // A coupon price of exactly 0 hides the coupon label; null or any other value
                    // shows "<price>元优惠券".
                    if (t.adGoods?.couponPrice != null && t.adGoods?.couponPrice == 0) {
                        tv_ad_securities.visibility = View.GONE
                    } else
                        tv_ad_securities?.apply {
                            text = "${t.adGoods?.couponPrice}元优惠券"
                        }
                    tv_ad_price?.apply {
                        text = "${t.adGoods?.goodsPrice}"
                    }
                    // The original goods price is struck through with anti-aliasing kept;
                    // assigning flags replaces whatever flags the paint had.
                    tv_ad_price?.paint?.apply {
                        flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    }
                    tv_ad_expect?.apply {
                        text = "自购分享红包${t.adGoods?.expect_commission}元"
                    }
                    tv_ad_robbed_price?.apply {
                        text = "${t.adGoods?.goodsDiscountPrice}"
                    }
                    tv_ad_robbed?.apply {
                        text = "月销${t.adGoods?.goodsSales}"
                    }
                    GlideUtils.loadImageForUrl(this@MainActivity, iv_ad_pro_img, t.adGoods?.goodsPic)
                    // Tapping the card opens the product detail with the goods id as a string
                    // extra "id" and hides the card.
                    rl_ad_goods.setOnClickListener {
                        startActivity(Intent(this@MainActivity, ProductDetailActivity::class.java).putExtra("id", t.adGoods?.goodsId.toString()))
                        rl_ad_goods.visibility = View.GONE
                    }
                    rl_ad_goods.visibility = View.VISIBLE
                } else {
                    // The banner is shown only if no earlier ad request has completed in this
                    // activity instance.
                    if (!created) {
                        if (t?.img!!.isNotEmpty()) {
                            GlideUtils.loadFillImageForUrl(this@MainActivity, adimg, t?.img)
                            rl_ad.visibility = View.VISIBLE
                            adimg.setOnClickListener {
                                // Tapping the banner opens the ad url through AliBcUtils and hides
                                // the banner.
                                AliBcUtils.showWebPage(this@MainActivity, t?.url.toString())
                                rl_ad.visibility = View.GONE
                            }
                        }
                    }
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Log.i("--", "Main")
        HttpMethod.httpMethod.version(object : Subscriber<Entity.Version>() {
            override fun onNext(t: Entity.Version?) {
                // A compareVersion result of -1 is treated as the installed version being older;
                // with status "1" the APK download starts at once, otherwise the user is asked
                // with the mark text as the message.
                if ((Utils.compareVersion(Utils.getAppVersion(this@MainActivity), t?.version) == -1) && t?.status == "1") {
                    var download = DownloadUtils(this@MainActivity)
                    download.downloadAPK(t!!.url, "tcat.apk")
                } else if (Utils.compareVersion(Utils.getAppVersion(this@MainActivity), t?.version) == -1) {
                    alert("${t?.mark}", "确定更新？") {
                        positiveButton("确定") {
                            var download = DownloadUtils(this@MainActivity)
                            download.downloadAPK(t?.url, "tcat.apk")
                        }
                        negativeButton("取消") {

                        }
                    }.show()
                }
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

        })
        // Fragments the manager restored after recreation are removed first, so the fresh
        // instances in mFragmentList are the only ones in fl_content and each tag is present once.
        supportFragmentManager.fragments.forEach {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
        supportFragmentManager.beginTransaction()
                .add(R.id.fl_content, mFragmentList[0], mFragmentTagList[0])
                .add(R.id.fl_content, mFragmentList[1], mFragmentTagList[1])
                .add(R.id.fl_content, mFragmentList[2], mFragmentTagList[2])
                .add(R.id.fl_content, mFragmentList[3], mFragmentTagList[3])
                .add(R.id.fl_content, mFragmentList[4], mFragmentTagList[4])
                .commit()
        // Restoring oldIndex before showFragment makes showFragment see t == oldIndex, so the
        // restored tab also gets getData(1).
        if (savedInstanceState != null) {
            oldIndex = savedInstanceState.getInt("oldIndex")//获取最后一个Fragment索引
        }
        showFragment(oldIndex)
    }

    fun closeAD(v: View) {
        rl_ad.visibility = View.GONE
        rl_ad_goods.visibility = View.GONE
    }
    /**
     * Each fragment is hidden in its own transaction, then the target is shown; getData(1) runs
     * only when the target equals the previous index, so reselecting the current tab reloads it
     * (tab 2 while on tab 2), while switching from 0 to 2 does not.
     */
    fun showFragment(t: Int) {
        for (index in 0..4)
            supportFragmentManager.beginTransaction().hide(mFragmentList[index]).commit()
        supportFragmentManager.beginTransaction().show(mFragmentList[t]).commit()
        if (t == oldIndex)
            mFragmentList[t].getData(1)
        oldIndex = t
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Stores the selected tab so onCreate can reopen it.
        outState?.putInt("oldIndex", oldIndex)
    }

    /**
     * Checks the second nav button as well so the bar matches the search tab being shown.
     */
    fun toSearch(v: View) {
        nav_rb2.isChecked = true
        showFragment(1)
    }

    fun toFragment(v: View) {
        if (v == nav_rb1)
            // apply runs on the Unit result of showFragment(0), so this only makes loadAd run
            // after the switch to the home tab.
            showFragment(0).apply {
                loadAd()
            }
        else if (v == nav_rb2)
            showFragment(1)
        else if (v == nav_rb3)
            showFragment(2)
        else if (v == nav_rb4)
            showFragment(3)
        else if (v == nav_rb5)
            showFragment(4)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is handled here; other keys go to the default handling.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (!needDestroy) {
                needDestroy = true
                Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show()
                // needDestroy is reset when the timer fires, so the second press must come before
                // that to exit; returning true consumes the first press.
                RxTimerUtil.timer(2, object : RxTimerUtil.IRxNext {
                    override fun doNext(number: Long) {
                        needDestroy = false
                    }
                })
                return true
            } else
                finish()
        }
        // After finish() the second back press also falls through to the default handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the auth CallbackContext before request 1000 is checked.
        CallbackContext.onActivityResult(requestCode, resultCode, data)
        // A successful result for request 1000 switches to the search tab and checks its nav
        // button.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            showFragment(1)
            nav_rb2.isChecked = true
        }
    }

    fun toQQ(v: View) {
        startActivity<CustomerActivity>()
    }
    fun guide(v: View){
        startActivity(Intent(this,GuideActivity::class.java))
    }
    fun clear(v: View){
        // The cache is cleared only after the user confirms; cancelling does nothing.
        alert("确定清除缓存？", "") {
            positiveButton("确定") {
                CacheUtil.clearAllCache(this@MainActivity)
                Toast.makeText(this@MainActivity, "缓存已清理", Toast.LENGTH_SHORT).show()
            }
            negativeButton("取消") {

            }
        }.show()

    }
    /**
     * Same version check as in onCreate with one more case: when an answer arrives and the app is
     * not older, a toast reports the current version.
     */
    fun update(v: View){
        HttpMethod.httpMethod.version(object : Subscriber<Entity.Version>() {
            override fun onNext(t: Entity.Version?) {
                if ((Utils.compareVersion(Utils.getAppVersion(this@MainActivity), t?.version) == -1) && t?.status == "1") {
                    var download = DownloadUtils(this@MainActivity)
                    download.downloadAPK(t!!.url, "tcat.apk")
                } else if (Utils.compareVersion(Utils.getAppVersion(this@MainActivity), t?.version) == -1) {
                    alert("${t?.mark}", "确定更新？") {
                        positiveButton("确定") {
                            var download = DownloadUtils(this@MainActivity)
                            download.downloadAPK(t?.url, "tcat.apk")
                        }
                        negativeButton("取消") {

                        }
                    }.show()
                } else if (t != null) {
                   Toast.makeText(this@MainActivity, "当前版本已经是最新的 v${Utils.getAppVersion(this@MainActivity)}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

        })

    }
    fun deposit(v: View){
        val intent = Intent(this,DepositActivity::class.java)
        // The displayed balance text from tv_mon is passed as the "money" extra.
        intent.putExtra("money",tv_mon.text)
        startActivity(intent)
    }
    fun order(v:View){
        startActivity(Intent(this,MyOrderActivity::class.java))
    }
    fun browHistory(v:View){
        startActivity(Intent(this,FootActivity::class.java))

    }
    /**
     * 判断手机QQ是否可用
     */
    fun isQQClientAvailable(context: Context): Boolean {
        val packageManager = context.packageManager
        // Scans every installed package name for an exact match of com.tencent.mobileqq; returns
        // false when the list is null or holds no match.
        val pinfo = packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mobileqq") {
                    return true
                }
            }
        }
        return false
    }
}
