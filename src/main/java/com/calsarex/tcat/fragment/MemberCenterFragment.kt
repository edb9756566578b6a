/*
 * Shows the signed-in member's profile. The layout is inflated, the settings icon is wired once
 * the view exists, and each resume requests member data with the stored token. The result fills
 * the avatar, name, balance, rank and ID, and binds the invite, wallet and partner rows to screens
 * that receive the loaded record as "item". Requests join a shared composite that is cleared with
 * the view, so results stop reaching the old views.
 */
package com.calsarex.tcat.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calsarex.tcat.R
import com.calsarex.tcat.activity.MyFriendActivity
import com.calsarex.tcat.activity.MyWalletActivity
import com.calsarex.tcat.activity.PartnerTotalActivity
import com.calsarex.tcat.activity.SettingActivity
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.GlideUtils
import com.telsavia.xinquyingjzb.model.HttpMethod

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

import rx.Subscriber
import rx.subscriptions.CompositeSubscription

class MemberCenterFragment : BaseFragment() {

    var pageNo = 0
    // Requests in flight, dropped with the view so that no answer reaches its views afterwards.
    val requests = CompositeSubscription()

    /**
     * Stores the page, then calls getData(), whose body is empty, so the only effect is the new
     * pageNo.
     */
    override fun getData(page: Int) {
        pageNo = page
        getData()
    }

    fun getData() {
    }

    override fun onCreateView(
            inflater: LayoutInflater?,
            container:
            ViewGroup?,
            savedInstanceState: Bundle?): View {
        // The null parent means the root's layout params are not resolved against container; the
        // fragment manager attaches the returned view itself.
        return LayoutInflater.from(context).inflate(R.layout.fragment_me, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is non-null here because onCreateView always returns a view.
        val ivSetting = getView()!!.findViewById<ImageView>(R.id.iv_setting)
        ivSetting.onClick {
            startActivity<SettingActivity>()
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the profile reloads each time the fragment comes back.
        HttpMethod.httpMethod.memberMessage(spUtils.getString("token"), object : Subscriber<Entity.MemberMessage>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
            }

            // With a null t, the safe calls give null texts, and toString() on null gives "null",
            // so tv_id shows "ID:  null". Each result rebinds the three click listeners, replacing
            // earlier ones.
            override fun onNext(t: Entity.MemberMessage?) {
                GlideUtils.loadCircleImageForUrl(this@MemberCenterFragment.context, view!!.findViewById<ImageView>(R.id.iv_head), t?.profilePic)
                view!!.findViewById<TextView>(R.id.tv_name).text = t?.nickname
                view!!.findViewById<TextView>(R.id.tv_mon).text = t?.money.toString()
                view!!.findViewById<TextView>(R.id.tv_fer).text = t?.rank
                view!!.findViewById<TextView>(R.id.tv_id).text = "ID:  " + t?.id.toString()
                view!!.findViewById<LinearLayout>(R.id.tv_invite).onClick {
                    this@MemberCenterFragment.startActivity(Intent(this@MemberCenterFragment.activity, MyFriendActivity::class.java).putExtra("item", t))
                }

                view!!.findViewById<TextView>(R.id.tv_mon).onClick {
                    this@MemberCenterFragment.startActivity(Intent(this@MemberCenterFragment.activity, MyWalletActivity::class.java).putExtra("item", t))
                }

                view!!.findViewById<LinearLayout>(R.id.tv_par).onClick {
                    //合作伙伴
                    startActivity(Intent(this@MemberCenterFragment.activity, PartnerTotalActivity::class.java).putExtra("item", t))
                }
            }

        }.also { requests.add(it) })
    }

    override fun onDestroyView() {
        // clear() unsubscribes all requests but, unlike unsubscribe(), leaves the composite
        // accepting new adds for the next onResume.
        requests.clear()
        super.onDestroyView()
    }

}
