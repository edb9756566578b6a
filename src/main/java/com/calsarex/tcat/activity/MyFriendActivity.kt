/*
 * Shows a member's friend list under a header of counts, with paging and a rank filter. The member
 * passed in the "item" extra fills the header. loadData asks HttpMethod.partners for one page,
 * using the current token, rank and pageNo. Pull-to-refresh and rank changes reset pageNo to 1, so
 * the reply replaces the list. Load-more appends the reply and moves to the next page only when
 * that page had items.
 */
package com.calsarex.tcat.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import com.calsarex.tcat.R
import com.calsarex.tcat.adapter.FriendListAdapter
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.GlideUtils
import com.telsavia.xinquyingjzb.model.HttpMethod
import kotlinx.android.synthetic.main.activity_my_friend.*
import kotlinx.android.synthetic.main.item_my_friend_list_head.*
import org.jetbrains.anko.startActivity
import rx.Subscriber

class MyFriendActivity : BaseActivity() {

    lateinit var item: Entity.MemberMessage
    lateinit var pop: PopupWindow

    /**
     * Next page to request. It starts at 1 and rises after each successful load, so after page 1
     * loads it holds 2.
     */
    var pageNo = 1

    /**
     * Empty means all ranks. Otherwise it holds the popup index minus one, as text.
     */
    var rank = ""
    var rankNames = listOf("全部", "券猫好友", "券猫亲亲", "券猫合伙人")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_friend)

        item = intent.getSerializableExtra("item") as Entity.MemberMessage

        loadData()

        rv_content_list.adapter = FriendListAdapter(R.layout.item_my_friend_list, data).apply {
            addHeaderView(LayoutInflater.from(this@MyFriendActivity).inflate(R.layout.item_my_friend_list_head, null))
        }
        rv_content_list.layoutManager = LinearLayoutManager(this)

        refreshLayout.setOnRefreshListener {
            pageNo = 1
            loadData()
        }

        refreshLayout.setOnLoadmoreListener {
            loadData()

        }

    }

    fun invite(v: View) {
        startActivity(Intent(this, InviteFriendActivity::class.java))
    }
    fun faq(v:View){
        startActivity<AllFaqActivity>("type" to "1")
    }

    fun showType(v: View) {
        pop = getListPopuDialog(this, rankNames, object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Index 0 ("全部") gives rank "-1", which loadData turns into an empty rank. Index
                // 2 gives "1".
                rank = "${position - 1}"
                pageNo = 1
                loadData()
                tv_rank.text = rankNames[position]
                pop.dismiss()
            }
        })
        // Drops the popup below the button, shifted left by the button's width and 20 pixels down.
        pop.showAsDropDown(v, -v.width, 20)
    }

    fun loadData() {
        // Because rank is a field, the reset lasts, so later pages of the unfiltered view also
        // send an empty rank.
        if (rank == "-1") rank = ""
        HttpMethod.httpMethod.partners(spUtils.getString("token"), rank, pageNo.toString(), object : Subscriber<Entity.Partners>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                // Stops both indicators at once. pageNo is left as it was, so the next attempt
                // asks for the same page.
                refreshLayout.finishLoadmore(0)
                refreshLayout.finishRefresh(0)
            }

            override fun onNext(t: Entity.Partners?) {
                // The field holds only the newest page; the adapter keeps the rows built up across
                // pages.
                data = t?.list?.toMutableList()!!

                GlideUtils.loadCircleImageForUrl(this@MyFriendActivity, iv_head, item.profilePic)
                tv_name.text = item.nickname
                tv_fer.text = item.rank

                // Header totals come from each reply, so they follow the selected rank and refresh
                // with every page.
                tv_friend.text = t?.friendsNum.toString()
                tv_friend1.text = t?.kissNum.toString()
                tv_friend2.text = t?.partnerNum.toString()
                tv_frinum.text = t?.totalNum.toString()

                if (pageNo == 1) {
                    (rv_content_list.adapter as FriendListAdapter).run {
                        setNewData(this@MyFriendActivity.data)
                    }
                    pageNo++
                } else {
                    (rv_content_list.adapter as FriendListAdapter).run {
                        addData(this@MyFriendActivity.data)
                    }
                    // An empty later page leaves pageNo unchanged, so another load-more asks for
                    // that page again.
                    if (data.size > 0) {
                        pageNo++
                    }
                }
                refreshLayout.finishLoadmore(0)
                refreshLayout.finishRefresh(0)
            }

        })
    }

    /**
     * Replaced by each reply, then handed to the adapter either to reset the list or to extend it.
     */
    var data: MutableList<Entity.PartnersItem> = ArrayList()
}
