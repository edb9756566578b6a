/*
 * Shows a wallet screen: it fetches balances and a paged income list for the saved token and the
 * selected type, then fills a header view and a list adapter. Resume, pull-to-refresh and the two
 * radio buttons reset pageNo to 1 and call getData, while load-more calls it with the current
 * pageNo. Each answer refills the header from the "item" extra, updates the list and pageNo, and
 * stops both spinners, which errors also do.
 */
package com.calsarex.tcat.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calsarex.tcat.R
import com.calsarex.tcat.adapter.WalletListAdapter
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.GlideUtils
import com.telsavia.xinquyingjzb.model.HttpMethod
import kotlinx.android.synthetic.main.activity_wallet.*
import kotlinx.android.synthetic.main.item_my_wallet_head.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.topPadding
import rx.Subscriber

class MyWalletActivity : BaseActivity() {
    /**
     * Next page to request; onNext advances it.
     */
    var pageNo = 1
    /**
     * Set to "0" by rb_m and "1" by rb_a, and sent as the type argument of wallet.
     */
    var type = "0"
    /**
     * Assigned only inside onNext, from the "item" intent extra.
     */
    lateinit var item: Entity.MemberMessage
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)

        // The header is inflated once and holds the header fields that onNext fills.
        rv_content_list.adapter = WalletListAdapter(R.layout.item_wallet_list, mutableListOf()).apply {
            addHeaderView(LayoutInflater.from(this@MyWalletActivity).inflate(R.layout.item_my_wallet_head, null))
        }
        rv_content_list.layoutManager = LinearLayoutManager(this)
        // Pull-to-refresh restarts at page 1, while load-more keeps the current pageNo.
        refreshLayout.setOnRefreshListener {
            pageNo = 1
            getData()
        }
        refreshLayout.setOnLoadmoreListener {
            getData()
        }
    }


    override fun onResume() {
        super.onResume()
        // Coming back to the screen reloads the list from the first page.
        pageNo = 1
        getData()
    }

    fun getData() {
        HttpMethod.httpMethod.wallet(spUtils.getString("token"), pageNo.toString(), type, object : Subscriber<Entity.Wallet>() {
            override fun onNext(t: Entity.Wallet?) {
                if (type == "0") rb_m.isChecked = true
                // The extra is cast without a check, so the starting Intent has to carry a
                // MemberMessage under "item".
                item = intent.getSerializableExtra("item") as Entity.MemberMessage
                GlideUtils.loadCircleImageForUrl(this@MyWalletActivity, iv_head, item.profilePic)
                tv_name.text = item.nickname
                tv_fer.text = item.rank
                // If t is null, these fields show the text "null", because toString on a null
                // receiver returns it.
                tv_frinum.text = t?.balance.toString()
                tv_friend.text = t?.spare.toString()
                tv_friend1.text = t?.orderProfit.toString()
                tv_friend2.text = t?.redPackage.toString()
                tv_total_money.text = t?.totalMoney.toString()
                //收益详情按钮开起来
                rb_m.isEnabled = true
                rb_a.isEnabled = true

                // Page 1 replaces the list and always advances pageNo. Later pages append, and
                // pageNo advances only when the page had rows, so the next load-more asks for the
                // same page again (also after an answer with no list).
                if (pageNo == 1) {
                    (rv_content_list.adapter as WalletListAdapter).setNewData(t?.totalIncome?.toMutableList())
                    pageNo++
                } else {
                    (rv_content_list.adapter as WalletListAdapter).addData(t?.totalIncome.orEmpty())
                    if (t?.totalIncome.orEmpty().size > 0)
                        pageNo++
                }

                if (t != null) {
                    if (t.totalIncome != null) {
                        // A non-null but empty page adds the end-of-list footer; for example, if
                        // page 3 returns [], the footer appears and pageNo stays 3.
                        if (t.totalIncome!!.size == 0) {
                            (rv_content_list.adapter as WalletListAdapter).setFooterView(TextView(this@MyWalletActivity).apply {
                                text = "亲爱的会员，您的钱包明细到这里已经结束啦~"
                                textColor = resources.getColor(R.color.grey_text)
                                gravity = Gravity.CENTER
                                topPadding = 20
                                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            })
                        }
                    }
                }

                // Both are finished because either a refresh or a load-more may have started this
                // request.
                refreshLayout.finishLoadmore(0)
                refreshLayout.finishRefresh(0)
                // These listeners are set again on every answer, and each new one replaces the one
                // before.
                rb_m.onClick {
                    pageNo = 1
                    type = "0"
                    rb_m.isEnabled = false
                    rb_a.isEnabled = false
                    getData()
                }
                rb_a.onClick {
                    pageNo = 1
                    type = "1"
                    rb_m.isEnabled = false
                    rb_a.isEnabled = false
                    getData()
                }
            }

            override fun onCompleted() {
            }

            // pageNo is left unchanged, so the next load-more asks for the same page again.
            override fun onError(e: Throwable?) {
                refreshLayout.finishLoadmore(0)
                refreshLayout.finishRefresh(0)
            }

        })
    }

    fun deposit(v: View) {
        val intent = Intent(this@MyWalletActivity, DepositActivity::class.java)
        // This passes the balance text as currently shown in the header.
        intent.putExtra("money", tv_frinum.text)
        startActivity(intent)
    }
}
