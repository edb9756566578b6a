/*
 * Shows a paged, sortable product list whose header carries a four-column grid of plates, with
 * category tabs above it and a popup chooser that mirrors those tabs. Shared fields sort_type,
 * category_id and pageNo hold the current query, and every path into getNData reads them: sort
 * clicks, tab selection, pull-to-refresh and load-more. Two sort bars stay in step: ll_rank is
 * shown or hidden by onScrolled as ll_rank2 crosses the bottom of tl_topTab, and each bar's check
 * state and arrow are copied from sort_type when it takes over. onViewCreated must install the
 * list adapter before any goods response arrives, since that response casts
 * rv_content_list.adapter. Every subscription joins requests, which onDestroyView clears.
 */
package com.calsarex.tcat.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.calsarex.tcat.R
import com.calsarex.tcat.activity.GuideActivity
import com.calsarex.tcat.activity.InviteFriendActivity
import com.calsarex.tcat.activity.PlatesActivity
import com.calsarex.tcat.activity.ProductDetailActivity
import com.calsarex.tcat.adapter.IndexPlatesAdapter
import com.calsarex.tcat.adapter.ProductsListAdapter
import com.calsarex.tcat.customview.FlowLayout
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.AliBcUtils
import com.telsavia.xinquyingjzb.model.HttpMethod

import kotlinx.android.synthetic.main.fragment_index.*
import kotlinx.android.synthetic.main.item_index_list_head.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

import rx.Subscriber
import rx.subscriptions.CompositeSubscription

class IndexFragment : BaseFragment(),View.OnClickListener{
    /**
     * Passes the page number straight through, so the base class's paging calls run the same goods
     * query as the fragment's own refresh and load-more.
     */
    override fun getData(page: Int) {
        getNData(page)
    }

    /**
     * Sent to the goods request as its string. Values 0 to 3 belong to the first four buttons of
     * either bar; 4 and 5 are the two states of the fifth button, which swap on repeated clicks.
     */
    var sort_type = 0
    /**
     * Assigned only when the category response arrives; the iv_spread handler and the popup chips
     * that use it are created in that same response, after the assignment.
     */
    lateinit var mPopw: PopupWindow
    /**
     * True while the category popup is open; the popup's dismiss listener resets it along with the
     * list's alpha.
     */
    var spreaded = false
    // Requests in flight, dropped with the view so that no answer reaches its views afterwards.
    val requests = CompositeSubscription()

    /**
     * Resets the arrow on both fifth buttons to index_jt2, then maps the clicked view to sort_type
     * and always reloads page 1, even when the same button is clicked again.
     */
    override fun onClick(v: View?) {
        var d: Drawable = resources.getDrawable(R.drawable.index_jt2)
        d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
        sort5.setCompoundDrawables(null, null, d, null)
        sort25.setCompoundDrawables(null, null, d, null)
        if (v == sort1) {
            sort_type = 0
        } else if (v == sort2) {
            sort_type = 1
        } else if (v == sort3) {
            sort_type = 2
        } else if (v == sort4) {
            sort_type = 3
        } else if (v == sort5) {
            // Toggle on the fifth button: with sort_type 5 a click gives 4 and index_jt4; clicking
            // again gives 5 and index_jt3, and so on.
            if (sort_type == 4 || sort_type == 5) {
                if (sort_type == 5) {
                    sort_type = 4
                    d = resources.getDrawable(R.drawable.index_jt4)
                    d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                    sort5.setCompoundDrawables(null, null, d, null)
                } else if (sort_type == 4) {
                    sort_type = 5
                    d = resources.getDrawable(R.drawable.index_jt3)
                    d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                    sort5.setCompoundDrawables(null, null, d, null)
                }
            } else {
                // Arriving from any of sorts 0 to 3, the fifth button always starts in state 5
                // with the index_jt3 arrow.
                sort_type = 5
                d = resources.getDrawable(R.drawable.index_jt3)
                d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                sort5.setCompoundDrawables(null, null, d, null)
            }
        } else if (v == sort21) {
            sort_type = 0
        } else if (v == sort22) {
            sort_type = 1
        } else if (v == sort23) {
            sort_type = 2
        } else if (v == sort24) {
            sort_type = 3
        } else if (v == sort25) {
            // Same toggle for sort25, so either bar's fifth button continues from whatever state
            // the other bar left in sort_type.
            if (sort_type == 4 || sort_type == 5) {
                if (sort_type == 5) {
                    sort_type = 4
                    d = resources.getDrawable(R.drawable.index_jt4)
                    d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                    sort25.setCompoundDrawables(null, null, d, null)
                } else if (sort_type == 4) {
                    sort_type = 5
                    d = resources.getDrawable(R.drawable.index_jt3)
                    d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                    sort25.setCompoundDrawables(null, null, d, null)
                }
            } else {
                sort_type = 5
                d = resources.getDrawable(R.drawable.index_jt3)
                d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                sort25.setCompoundDrawables(null, null, d, null)
            }
        }
        // Each new sort restarts paging; the page-1 branch of getNData replaces the list rather
        // than appending.
        getNData(1)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the root's layout parameters are not resolved against the
        // container.
        return LayoutInflater.from(context).inflate(R.layout.fragment_index, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sort1.setOnClickListener(this)
        sort2.setOnClickListener(this)
        sort3.setOnClickListener(this)
        sort4.setOnClickListener(this)
        sort5.setOnClickListener(this)
        wfzn.setOnClickListener { startActivity<GuideActivity>() }
        logo.setOnClickListener { startActivity<InviteFriendActivity>() }

        // The adapter starts with the empty data list; the item click reads goodsId from the
        // adapter's own list and sends it as a string "id" extra.
        val adapter = ProductsListAdapter(R.layout.item_products_list, data)
        // The header comes from item_index_list_head, which is where the plates grid is inserted
        // later.
        adapter.setHeaderView(LayoutInflater.from(context).inflate(R.layout.item_index_list_head, null))
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(context, ProductDetailActivity::class.java)
                    .putExtra("id", adapter.data[position].goodsId.toString()))
        }
        rv_content_list.adapter = adapter

        iv_totop.onClick {
            rv_content_list.smoothScrollToPosition(0)
        }

        // Acts only when scrolling stops. If item 0 is visible and iv_totop is showing, iv_totop
        // slides from -70dp to 0 and is set GONE at the end. If the list is scrolled past item 0
        // and iv_totop is gone, it becomes visible at the start of the reverse slide. The
        // visibility checks stop either animation from running again once its target state is
        // reached.
        rv_content_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast relies on the LinearLayoutManager installed a few lines below,
                    // before any scrolling can happen.
                    val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                    if (layoutManager.findFirstVisibleItemPosition() == 0 && iv_totop.visibility == View.VISIBLE) {
                        ObjectAnimator.ofFloat(iv_totop, "translationX", activity.dip(-70F).toFloat(), 0F).apply {
                            duration = 300
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {}
                                override fun onAnimationEnd(animation: Animator?) {
                                    iv_totop.visibility = View.GONE
                                }

                                override fun onAnimationCancel(animation: Animator?) {}
                                override fun onAnimationStart(animation: Animator?) {}
                            })
                            start()
                        }
                    } else if (layoutManager.findFirstVisibleItemPosition() > 0 && iv_totop.visibility == View.GONE) {
                        ObjectAnimator.ofFloat(iv_totop, "translationX", 0F, activity.dip(-70).toFloat()).apply {
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {}
                                override fun onAnimationEnd(animation: Animator?) {}
                                override fun onAnimationCancel(animation: Animator?) {}
                                override fun onAnimationStart(animation: Animator?) {
                                    iv_totop.visibility = View.VISIBLE
                                }
                            })
                            duration = 300
                            start()
                        }
                    }
                }
            }

            // Shows the pinned sort bar once the header's sort bar scrolls under the tabs, and keeps both in sync
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                val rank_location = IntArray(2)
                val top_tab_location = IntArray(2)
                ll_rank2.getLocationOnScreen(rank_location)
                tl_topTab.getLocationOnScreen(top_tab_location)
                val rank_y = rank_location[1]
                val top_tab_y = top_tab_location[1]
                // Example: tl_topTab at y=200 with height 50 gives a threshold of 250. When
                // ll_rank2 reaches y=240, ll_rank is shown; when it is back at 260, ll_rank is
                // hidden. The visibility guards make each switch run once per crossing.
                if ((rank_y <= top_tab_y + tl_topTab.height) && ll_rank.visibility == View.GONE) {
                    // The arrow is reset first, then re-set only for states 4 and 5, so the bar
                    // that takes over matches sort_type.
                    var d = resources.getDrawable(R.drawable.index_jt2)
                    d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                    sort5.setCompoundDrawables(null, null, d, null)
                    ll_rank.visibility = View.VISIBLE
                    when (sort_type) {
                        0 -> {
                            sort1.isChecked = true
                        }
                        1 -> {
                            sort2.isChecked = true
                        }
                        2 -> {
                            sort3.isChecked = true
                        }
                        3 -> {
                            sort4.isChecked = true
                        }
                        4 -> {
                            d = resources.getDrawable(R.drawable.index_jt4)
                            d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                            sort5.isChecked = true
                            sort5.setCompoundDrawables(null, null, d, null)
                        }
                        5 -> {
                            d = resources.getDrawable(R.drawable.index_jt3)
                            d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                            sort5.isChecked = true
                            sort5.setCompoundDrawables(null, null, d, null)
                        }
                    }
                }
                if ((rank_y > top_tab_y + tl_topTab.height) && ll_rank.visibility == View.VISIBLE) {
                    var d = resources.getDrawable(R.drawable.index_jt2)
                    d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                    sort25.setCompoundDrawables(null, null, d, null)
                    ll_rank.visibility = View.GONE
                    when (sort_type) {
                        0 -> {
                            sort21.isChecked = true
                        }
                        1 -> {
                            sort22.isChecked = true
                        }
                        2 -> {
                            sort23.isChecked = true
                        }
                        3 -> {
                            sort24.isChecked = true
                        }
                        4 -> {
                            d = resources.getDrawable(R.drawable.index_jt4)
                            d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                            sort25.isChecked = true
                            sort25.setCompoundDrawables(null, null, d, null)
                        }
                        5 -> {
                            d = resources.getDrawable(R.drawable.index_jt3)
                            d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                            sort25.isChecked = true
                            sort25.setCompoundDrawables(null, null, d, null)
                        }
                    }
                }
            }

        })
        rv_content_list.layoutManager = LinearLayoutManager(context)
        // Pull-to-refresh always restarts at page 1. Load-more asks for pageNo, which after each
        // successful load holds the next page to fetch.
        refreshLayout.setOnRefreshListener {
            getNData(1)
        }
        refreshLayout.setOnLoadmoreListener {
            getNData(pageNo)
        }

        // Matches the initial sort_type of 0.
        sort1.isChecked = true

        //获取分类列表
        HttpMethod.httpMethod.categorys(object : Subscriber<Entity.CategoryListEntity>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            // The tab list and the popup chips are both built from plateList in the same order.
            // This lets chip index+1 address the matching tab, because one extra leading tab sits
            // at index 0.
            override fun onNext(t: Entity.CategoryListEntity?) {
                val data = t!!.plateList!!
                mPopw = flPopuWindow(data)
                mPopw.setOnDismissListener {
                    refreshLayout.alpha = 1f
                    spreaded = false
                }
                // Tabs are cleared before rebuilding, so a repeated response does not stack
                // duplicates.
                tl_topTab.removeAllTabs()
                val allTag = tl_topTab.newTab()
                val allView = TextView(context)
                allView.text = "全部"
                // Tag 0 on the leading tab becomes category_id "0", the same value as the field's
                // default.
                allView.tag = 0
                allView.gravity = Gravity.CENTER
                allView.setTextColor(allView.resources.getColorStateList(R.color.selector_btn_red_text))
                tl_topTab.addTab(allTag.setCustomView(allView))
                data.forEach { platesEntity ->
                    val tag = tl_topTab.newTab()
                    val tv = TextView(context)
                    tv.text = platesEntity.name
                    tv.tag = platesEntity.id
                    tv.gravity = Gravity.CENTER
                    tv.setTextColor(tv.resources.getColorStateList(R.color.selector_btn_red_text))
                    tl_topTab.addTab(tag.setCustomView(tv))
                }
                tl_topTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {

                    }

                    // The selected tab's tag becomes category_id, and the list reloads from page 1
                    // under the current sort.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        val id = tab?.customView?.tag
                        category_id = id.toString()
                        getNData(1)
                    }

                })
                // Toggles the popup below ll_type. While it is open the list is dimmed to 0.3
                // alpha; closing it restores full opacity.
                iv_spread.onClick {
                    if(!spreaded){
                        mPopw.showAsDropDown(ll_type)
                        refreshLayout.alpha = 0.3f
                        spreaded = true
                    }else{
                        mPopw.dismiss()
                        refreshLayout.alpha = 1f
                        spreaded = false
                    }
                }
            }

        }.also { requests.add(it) })

        HttpMethod.httpMethod.plates(object : Subscriber<Entity.PlatesListEntity>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                e?.printStackTrace()
            }

            // Builds the plates grid in code: a white, four-column RecyclerView with 5dp vertical
            // padding, fed from plateList.
            override fun onNext(t: Entity.PlatesListEntity?) {
                val cxt = activity
                val rv = RecyclerView(cxt)
                rv.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                rv.setBackgroundColor(Color.WHITE)
                rv.setPadding(0, rv.context.dip(5), 0, rv.context.dip(5))
                val lm = GridLayoutManager(activity, 4)
                rv.layoutManager = lm
                val adapter = IndexPlatesAdapter(R.layout.item_index_plates, t?.plateList?.toMutableList())

                rv.adapter =adapter
                adapter.setOnItemClickListener { adapter, view, position ->
                    if (t?.plateList?.get(position)?.type == 0) {
                        activity.startActivityForResult(Intent(activity, PlatesActivity::class.java).apply {
                            putExtra("id", t?.plateList?.get(position)?.id.toString())
                            putExtra("title", t?.plateList?.get(position)?.name)
                        }, 1000)
                    }
                    if (t?.plateList?.get(position)?.type == 1) {
                        AliBcUtils.showWebView(activity, t?.plateList?.get(position)?.url.toString())
                    }
                }

                // Removes the child at index 0, where a grid from an earlier response sits, once
                // the header holds at least two children. This keeps a single grid at the top.
                if (item_index_list_head.childCount >= 2) {
                    item_index_list_head.removeView(item_index_list_head.getChildAt(0))
                }
                item_index_list_head.addView(rv, 0)
                // The header's sort buttons get their listeners only here, so they do not respond
                // until the plates response has arrived.
                sort21.setOnClickListener(this@IndexFragment)
                sort22.setOnClickListener(this@IndexFragment)
                sort23.setOnClickListener(this@IndexFragment)
                sort24.setOnClickListener(this@IndexFragment)
                sort25.setOnClickListener(this@IndexFragment)
            }
        }.also { requests.add(it) })
    }

    override fun onDestroyView() {
        // Clearing unsubscribes every pending request but leaves the composite usable, which
        // matters because this val is reused when the view is created again.
        requests.clear()
        super.onDestroyView()
    }

    /**
     * Next page for load-more. After page 1 it is 2, and it advances only when a later page
     * returns items.
     */
    var pageNo = 1
    fun getNData(page: Int) {
        // The query is built from the current category_id and sort_type, so a change to either
        // should be followed by a call with page 1.
        HttpMethod.httpMethod.goods(category_id, sort_type.toString(), page.toString(),
                object : Subscriber<Entity.ListEntity<Entity.GoodsEntity>>() {
                    override fun onCompleted() {

                    }

                    // Both finish calls run on error and on success with no delay, so whichever
                    // indicator is active stops.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        refreshLayout.finishLoadmore(0)
                        refreshLayout.finishRefresh(0)
                    }

                    override fun onNext(t: Entity.ListEntity<Entity.GoodsEntity>?) {
                        refreshLayout.finishRefresh(0)
                        refreshLayout.finishLoadmore(0)
                        // Example: load-more with pageNo 3 that returns 0 items stores 3 and does
                        // not advance, so the next load-more asks for page 3 again.
                        pageNo = page
                        // Holds only the latest page, not the whole list shown by the adapter.
                        data = t?.list!!.toMutableList()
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
                    }
                }.also { requests.add(it) })
    }

    var data: List<Entity.GoodsEntity> = ArrayList()
    /**
     * Starts at "0", the tag of the leading tab, so the first query matches that tab.
     */
    var category_id = "0"

    /**
     * Each chip selects its tab, and onTabSelected then reloads page 1. The first chip selects tab
     * 0 and category chip i selects tab i+1. Choosing the tab that is already selected goes to
     * onTabReselected, which does nothing, so the list is not reloaded. Each chip also closes the
     * popup and restores alpha and the flag directly.
     */
    fun flPopuWindow(data: List<Entity.CategorysEntity>):PopupWindow {
        val fl = FlowLayout(context)
        val allView = platesTextView("全部")
        allView.onClick {
            val tab = tl_topTab.getTabAt(0)
            tab?.select()
            refreshLayout.alpha = 1f
            spreaded = false
            mPopw.dismiss()
        }
        fl.addView(allView)
        data.forEachIndexed { index, categorysEntity ->
            val view = platesTextView(categorysEntity.name.toString())
            view.onClick {
                val tab = tl_topTab.getTabAt(index + 1)
                tab?.select()
                refreshLayout.alpha = 1f
                spreaded = false
                mPopw.dismiss()
            }
            fl.addView(view)
        }
        fl.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        fl.setPadding(0,fl.context.dip(10),0,fl.context.dip(10))
        fl.setBackgroundColor(fl.resources.getColor(R.color.white))
        // Focusable, outside-touchable and given a background drawable, so a tap outside the popup
        // closes it and fires the dismiss listener.
        val mPopuWindow = PopupWindow(fl, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        // Width is widened to MATCH_PARENT after construction, replacing the WRAP_CONTENT passed
        // to the constructor.
        mPopuWindow.width = LinearLayout.LayoutParams.MATCH_PARENT
        mPopuWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT
        mPopuWindow.setBackgroundDrawable(ColorDrawable())
        mPopuWindow.isOutsideTouchable = true
        return mPopuWindow
    }

    /**
     * Gives every chip the same 14sp grey text and padding of 15dp horizontal and 10dp vertical,
     * wrapping its content.
     */
    fun platesTextView(st: String): TextView {
        val tv = TextView(context)
        tv.text = st
        tv.textSize = 14f
        tv.setPadding(tv.context.dip(15), tv.context.dip(10), tv.context.dip(15), tv.context.dip(10))
        tv.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        tv.setTextColor(tv.resources.getColor(R.color.grey_text))
        return tv
    }
}
