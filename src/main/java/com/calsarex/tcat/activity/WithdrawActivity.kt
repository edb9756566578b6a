/*
 * Shows a paged list of withdrawal records with pull-to-refresh, load-more and a back-to-top
 * button. loadData sends the stored token and the shared pageNo to HttpMethod, and onNext either
 * replaces the adapter's rows (page 1) or appends them, then advances pageNo. Refresh resets
 * pageNo to 1 before loading, while load-more reuses whatever onNext last left in pageNo. A scroll
 * listener slides the back-to-top button in or out when scrolling stops, depending on whether the
 * first row is visible.
 */
package com.calsarex.tcat.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.calsarex.tcat.R
import com.calsarex.tcat.adapter.WithdrawalListAdapter
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.SPUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.telsavia.xinquyingjzb.model.HttpMethod
import kotlinx.android.synthetic.main.activity_foot_list.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import rx.Subscriber

class WithdrawActivity: BaseActivity() {
    /**
     * Next page to request; it starts at 1, is reset by refresh and is advanced only inside
     * onNext.
     */
    var pageNo = 1
    /**
     * Holds only the rows of the latest response, because onNext reassigns it on each reply; the
     * adapter is built with the initial empty list.
     */
    var data: MutableList<Entity.Withdrawal> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_foot_list)
        tv_title.text = "提现记录"
        iv_del.visibility = View.GONE
        iv_search.visibility = View.GONE
        loadData()

        iv_totop.onClick {
            rv_content_list.smoothScrollToPosition(0)
        }
        rv_content_list.adapter = WithdrawalListAdapter(R.layout.item_withdrawal, data)
        rv_content_list.layoutManager = LinearLayoutManager(this)
        rv_content_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checked only when scrolling settles, so the button toggles once per gesture
                // instead of on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Back at the first row with the button showing: it slides from -70dp to 0
                    // over 300 ms and is hidden when the slide ends.
                    if ((recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                        if (iv_totop.visibility == View.VISIBLE) {
                            val animator_up = ObjectAnimator.ofFloat(iv_totop, "translationX", dip(-70f).toFloat(), 0f)
                            animator_up.duration = 300
                            animator_up.addListener(object: Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {

                                }

                                override fun onAnimationEnd(animation: Animator?) {
                                    iv_totop.visibility = View.GONE
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                }

                                override fun onAnimationStart(animation: Animator?) {

                                }

                            })
                            animator_up.start()
                        }
                    }
                    // Past the first row with the button hidden: it is made visible at animation
                    // start so the slide from 0 to -70dp is seen, and it rests at -70dp until the
                    // list returns to the top.
                    if ((recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0) {
                        if (iv_totop.visibility == View.GONE) {
                            val animator_down = ObjectAnimator.ofFloat(iv_totop, "translationX", 0f, dip(-70).toFloat())
                            animator_down.addListener(object: Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {

                                }

                                override fun onAnimationEnd(animation: Animator?) {


                                }

                                override fun onAnimationCancel(animation: Animator?) {

                                }

                                override fun onAnimationStart(animation: Animator?) {
                                    iv_totop.visibility = View.VISIBLE
                                }

                            })
                            animator_down.setDuration(300)
                            animator_down.start()
                        }
                    }
                }
            }
        })

        refreshLayout.setOnRefreshListener(object: OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onNext take the replace branch instead of appending to
                // stale rows.
                pageNo = 1
                loadData()
            }
        })
        refreshLayout.setOnLoadmoreListener(object: OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout?) {
                // Uses the current pageNo, which onNext has already moved past the last loaded
                // page.
                loadData()
            }
        })
    }

    fun clear(v: View) {

    }
    fun loadData() {
        // The request carries the saved token and the page number as a string; the reply arrives
        // through the Subscriber callbacks.
        HttpMethod.httpMethod.withdrawal(SPUtils.getInstance().getString("token"), pageNo.toString(), object : Subscriber<Entity.ListEntity<Entity.Withdrawal>>() {
            override fun onError(e: Throwable?) {
                // Both indicators are stopped without delay; pageNo is untouched, so the next
                // attempt asks for the same page.
                refreshLayout.finishLoadmore(0)
                refreshLayout.finishRefresh(0)
            }

            override fun onCompleted() {
            }

            override fun onNext(t: Entity.ListEntity<Entity.Withdrawal>?) {
                data = t?.list?.toMutableList()!!
                // Page 1 replaces the list and always advances; for example, a refresh that
                // returns 10 rows sets pageNo to 2 for the next load-more.
                if (pageNo == 1) {
                    (rv_content_list.adapter as WithdrawalListAdapter).setNewData(data)
                    pageNo++
                } else {
                    (rv_content_list.adapter as WithdrawalListAdapter).addData(data)
                    // An empty later page does not advance, so if page 3 comes back empty pageNo
                    // stays 3 and the next load-more asks for page 3 again.
                    if (data.size > 0)
                        pageNo++
                }
                // Both are finished because either a refresh or a load-more could have started
                // this request.
                refreshLayout.finishLoadmore(0)
                refreshLayout.finishRefresh(0)
            }

        })
    }
}
