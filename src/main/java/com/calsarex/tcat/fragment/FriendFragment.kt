/*
 * Shows a paged, pull-to-refresh list of goods and opens the product detail screen for a tapped
 * row. onViewCreated sets up the header, adapter, scroll listener and refresh callbacks, then
 * requests the current page. getNData fetches a page with the stored token and either replaces the
 * list (page 1) or appends to it, moving pageNo forward. Each subscriber is kept in requests until
 * onDestroyView clears them. A to-top button slides in once the list scrolls past its first row
 * and slides out again at the top.
 */
package com.calsarex.tcat.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calsarex.tcat.R
import com.calsarex.tcat.activity.ProductDetailActivity
import com.calsarex.tcat.adapter.ProductsListAdapter
import com.calsarex.tcat.model.Entity
import com.telsavia.xinquyingjzb.model.HttpMethod

import kotlinx.android.synthetic.main.activity_refresh_list.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

import rx.Subscriber
import rx.subscriptions.CompositeSubscription

/**
 * 朋友圈
 */
class FriendFragment : BaseFragment() {


    /**
     * Next page to request. onNext sets it to the loaded page, then adds one after page 1 or after
     * any non-empty later page.
     */
    var pageNo: Int = 1
    /**
     * Starts as the adapter's backing list; each response reassigns it to that page's items.
     */
    var data  = mutableListOf<Entity.GoodsEntity>()
    // Requests in flight, dropped with the view so that no answer reaches its views afterwards.
    val requests = CompositeSubscription()

    /**
     * Refresh, load-more and the first load all come through here.
     */
    override fun getData(page: Int) {
        getNData(page)
    }

    fun getNData(page: Int){
        // The token is read from spUtils on every call, so a changed token is used by the next
        // request.
        HttpMethod.httpMethod.shareList(spUtils.getString("token"),page.toString(),object : Subscriber<Entity.ListEntity<Entity.GoodsEntity>>(){
            override fun onNext(t: Entity.ListEntity<Entity.GoodsEntity>?) {
                data = t?.list!!.toMutableList()
                pageNo = page
                // Example: page 1 arrives, its rows replace the list, and pageNo becomes 2. Page 2
                // then arrives empty, so pageNo stays 2 and the next load-more asks for page 2
                // again.
                if (pageNo == 1) {
                    (rv_content_list.adapter as ProductsListAdapter).setNewData(data)
                    rv_content_list.smoothScrollToPosition(0)
                    pageNo++
                } else {
                    (rv_content_list.adapter as ProductsListAdapter).addData(data)
                    if (data.size > 0) {
                        pageNo++
                    }
                }
                // Both indicators are stopped whichever gesture started the load, so neither keeps
                // spinning.
                refreshLayout.finishLoadmore(0)
                refreshLayout.finishRefresh(0)
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                e?.printStackTrace()
                // Failure stops the indicators but leaves pageNo as it was, so the next load-more
                // retries the same page.
                refreshLayout.finishLoadmore(0)
                refreshLayout.finishRefresh(0)
            }

        }.also { requests.add(it) })
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.activity_refresh_list,null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_title.text = "朋友圈"
        iv_back.visibility = View.GONE
        iv_search.visibility = View.GONE
        rv_content_list.adapter = ProductsListAdapter(R.layout.item_products_list,data).apply {
            // Position i indexes data, and its goodsId goes to ProductDetailActivity as the string
            // extra "id".
            setOnItemClickListener({ _, _, i ->

                startActivity(Intent(context, ProductDetailActivity::class.java).putExtra("id", "${data[i].goodsId}"))

            })
        }
        rv_content_list.layoutManager = LinearLayoutManager(context)

        iv_totop.onClick {
            rv_content_list.smoothScrollToPosition(0)
        }

        rv_content_list.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The button is only toggled once scrolling has stopped, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutmanger = recyclerView?.layoutManager as LinearLayoutManager
                    // Back at the top with the button shown, it slides from -70dp to 0 over 300 ms
                    // and is hidden when the animation ends.
                    if (layoutmanger.findFirstVisibleItemPosition() == 0) {
                        if (iv_totop.visibility == View.VISIBLE) {
                            val animator = ObjectAnimator.ofFloat(iv_totop, "translationX", activity.dip(-70f).toFloat(), 0f)
                            animator.duration = 300
                            animator.addListener(object : Animator.AnimatorListener{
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
                            animator.start()

                        }
                    }

                    // Past the first row with the button hidden, it is made visible as the
                    // animation starts and slides from 0 to -70dp. The visibility checks keep
                    // either animation from restarting while the button is already in that state.
                    if (layoutmanger.findFirstVisibleItemPosition()>0) {
                        if (iv_totop.visibility == View.GONE) {
                            val animator = ObjectAnimator.ofFloat(iv_totop, "translationX", 0f, activity.dip(-70).toFloat())
                            animator.addListener(object : Animator.AnimatorListener{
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
                            animator.duration = 300
                            animator.start()
                        }
                    }

                }
            }
        })

        // Pull-to-refresh always asks for page 1, which replaces the list in onNext.
        refreshLayout.setOnRefreshListener {
            getData(1)
        }

        refreshLayout.setOnLoadmoreListener {
            getData(pageNo)
        }

        // On a fresh fragment pageNo is 1, so the first load fills the list from the start.
        getData(pageNo)
    }

    override fun onDestroyView() {
        // clear unsubscribes every pending request but, unlike unsubscribe, leaves requests
        // usable, so a recreated view can add new subscribers.
        requests.clear()
        super.onDestroyView()
    }

}
