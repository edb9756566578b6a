/*
 * Shows the signed-in user's browsing history as a paged list of goods, loaded from the server one
 * page at a time by loadData. Pull-to-refresh and clear-all set pageNo back to 1 and reload, while
 * load-more asks for the page that pageNo currently holds. The pageNo and data fields are shared
 * between the refresh, load-more and delete callbacks and the response handler. A long press
 * removes one entry on the server and then from the adapter. A floating button scrolls back to the
 * top and slides in or out as the list leaves or reaches its first row.
 */
package com.calsarex.tcat.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.calsarex.tcat.R
import com.calsarex.tcat.adapter.ProductsListAdapter
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.SPUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.telsavia.xinquyingjzb.model.HttpMethod
import kotlinx.android.synthetic.main.activity_foot_list.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import rx.Subscriber

/**
 * 我的足迹
 */
class FootActivity : BaseActivity() {
    /**
     * Number of the next page to request. It starts at 1 and is moved forward only by loadData's
     * success handler.
     */
    var pageNo = 1
    /**
     * Holds the page most recently received, not the whole list. It starts empty, and the adapter
     * is first built over it.
     */
    var data :MutableList<Entity.GoodsEntity> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_foot_list)
        tv_title.text = "我的足迹"
        iv_del.visibility = View.VISIBLE
        iv_search.visibility = View.GONE
        loadData()
        iv_del.onClick {
            alert("是否清除所有记录？","") {
                positiveButton ("确定") {
                    var tocken = spUtils.getString("token")
                    // An empty goods id is sent for clear-all. On status "1" the list is reloaded
                    // from page 1, so setNewData replaces whatever the adapter still shows.
                    HttpMethod.httpMethod.footprintDel(tocken,"",object : Subscriber<Entity.Status?>(){
                        // A failed request leaves the list as it is and shows nothing to the user.
                        override fun onError(throwable: Throwable?) {

                        }

                        override fun onCompleted() {
                        }

                        override fun onNext(result: Entity.Status?) {

                            // Calling equals on a nullable status is false when the result or its
                            // status is null, so only an explicit "1" triggers the reload.
                            if (result?.status.equals("1")){
                                pageNo = 1
                                loadData()
                            }


                        }

                    })
                }
                negativeButton ("取消") {
                }
            }.show()
        }
        //返回顶部
        iv_totop.onClick { rv_content_list.smoothScrollToPosition(0) }
        val adapter = ProductsListAdapter(R.layout.item_products_list, data)
        adapter.setOnItemClickListener({ _, _, i ->
            startActivity(Intent(this@FootActivity,ProductDetailActivity::class.java)
                    .putExtra("id", adapter.data[i].goodsId.toString()))
        })
        adapter.setOnItemLongClickListener { _, _, i ->
            alert("是否删除这条数据？","") {
                positiveButton ("确定") {
                    var tocken = spUtils.getString("token")
                    // The item is looked up when "确定" is pressed, so it is the one at position i
                    // at that moment.
                    val goods = adapter.data[i]
                    HttpMethod.httpMethod.footprintDel(tocken,goods.goodsId.toString(),object : Subscriber<Entity.Status?>(){
                        override fun onError(throwable: Throwable?) {

                        }

                        override fun onCompleted() {
                        }

                        override fun onNext(result: Entity.Status?) {

                            if (result?.status.equals("1")){
                                // The goods long-pressed is removed wherever it stands now, and only
                                // after the server reports status "1".
                                adapter.data.remove(goods)
                                adapter.notifyDataSetChanged()
                            }


                        }

                    })
                }
                negativeButton ("取消") {
                }
            }.show()

            // Returning true tells the adapter the long press was handled.
            true
        }
        rv_content_list.adapter = adapter
        rv_content_list.layoutManager = LinearLayoutManager(this)
        rv_content_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Button visibility is only re-evaluated once scrolling stops, not on every scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        //隐藏回到顶部悬浮按钮
                        if (iv_totop.visibility == View.VISIBLE) {
                            // Slides the button from -70dp back to 0 over 300 ms (about -140px to
                            // 0 at density 2), and hides it only when the slide ends.
                            var animator = ObjectAnimator.ofFloat(iv_totop, "translationX", dip(-70f).toFloat(), 0f)
                            animator.duration = 300
                            animator.addListener(object : Animator.AnimatorListener {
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
                            // Leaves the handler once the hide animation has started, so the show
                            // check below is skipped for this scroll stop.
                            return
                        }

                    }
                    if (layoutManager.findFirstVisibleItemPosition() > 0 && iv_totop.visibility == View.GONE) {
                        // Shows the button by sliding it from 0 to -70dp. Its visibility is set at
                        // animation start so the slide can be seen.
                        var animator = ObjectAnimator.ofFloat(iv_totop, "translationX", 0f, dip(-70).toFloat())
                        animator.addListener(object : Animator.AnimatorListener {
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
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts paging so the response handler replaces the list rather than
                // appending.
                pageNo = 1
                loadData()
            }
        })
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Load-more leaves pageNo alone and relies on loadData having advanced it after
                // the previous page.
                loadData()
            }

        } )
    }


    fun clear(v: View) {

    }

    fun loadData(){
        HttpMethod.httpMethod.footprint(SPUtils.getInstance().getString("token"),this.pageNo.toString(),object : Subscriber<Entity.ListEntity<Entity.GoodsEntity>?>(){
            override fun onError(throwable: Throwable?) {
                // On error pageNo is unchanged, so the next refresh or load-more asks for the same
                // page again.
                refreshLayout.finishLoadmore(0)
                refreshLayout.finishRefresh(0)
            }

            override fun onCompleted() {

            }

            override fun onNext(t: Entity.ListEntity<Entity.GoodsEntity>?) {
                // The fetched page replaces the data field. Earlier pages live only in the
                // adapter.
                data = t?.list?.toMutableList()!!
                if (pageNo == 1) {
                    (rv_content_list.adapter as ProductsListAdapter).setNewData(data)
                    // The first page always advances the counter: loading page 1 leaves pageNo at
                    // 2, so the next load-more requests page 2.
                    pageNo++
                } else {
                    (rv_content_list.adapter as ProductsListAdapter).addData(data)
                    // An empty later page does not advance the counter. If page 2 returns five
                    // items pageNo becomes 3, but if it returns none pageNo stays 2 and the next
                    // load-more asks for page 2 again.
                    if (data.size > 0) {
                        pageNo++
                    }
                }
                // Both indicators are stopped with no delay, whichever gesture started the load.
                refreshLayout.finishLoadmore(0)
                refreshLayout.finishRefresh(0)
            }
        })
    }
}
