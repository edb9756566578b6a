/*
 * Runs a paged product search whose sort buttons, coupon switch, keyword field, pull-to-refresh
 * and load-more all feed one loadData call. loadData reads shared state at call time: the keyword
 * text, show_coupon, sortType and pageNo, so callers set these first. It saves the keyword to a
 * local history table, shows a blocking progress dialog and sends one goodsSearch request. That
 * request's Subscriber replaces or extends the adapter's list, advances pageNo and re-enables the
 * controls disabled by the tap that started it. A scroll listener slides a back-to-top button in
 * and out, and onDestroy drops the pending request and dialog.
 */
package com.calsarex.tcat.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import com.calsarex.tcat.R
import com.calsarex.tcat.adapter.ProductsListAdapter
import com.calsarex.tcat.fragment.SearchFragment
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.model.db.MyDbHelper
import com.calsarex.tcat.model.db.parseOpt
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.telsavia.xinquyingjzb.model.HttpMethod

import kotlinx.android.synthetic.main.activity_search.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.db.select
import org.jetbrains.anko.sdk25.coroutines.onClick

import rx.Subscriber
import rx.Subscription

class SearchActivity : BaseActivity(), View.OnClickListener {

    /**
     * Coupon-only filter sent to goodsSearch, kept equal to the s_coupon switch by its listener.
     */
    var show_coupon = false
    /**
     * Page number for the next request. onNext increments it after a page-1 load and after any
     * later non-empty page. An empty later page leaves it unchanged, so load-more asks for that
     * same page again.
     */
    var pageNo = 1
    /**
     * Sort code sent as-is: sort1 to sort3 set "0" to "2", and sort4 alternates between "4" and
     * "3". Checking sort1 in onCreate does not call onClick, so the first request sends this
     * initial value.
     */
    var sortType = ""
    /**
     * Only the latest page returned; each response replaces it while the adapter keeps the
     * accumulated rows.
     */
    var data: MutableList<Entity.GoodsEntity> = mutableListOf()
    var searchResults: MutableList<String> = mutableListOf()
    /**
     * Reassigned by every loadData, so only the newest dialog is referenced; onDestroy checks
     * isInitialized before dismissing.
     */
    lateinit var pd: ProgressDialog
    // The search in flight, dropped with its dialog when the screen is destroyed.
    var request: Subscription? = null

    /**
     * Shared by the four sort buttons; each tap restarts the list at page 1 under the new sort.
     */
    override fun onClick(v: View?) {

        // Resets sort4 to the index_jt2 icon first, so choosing sort1 to sort3 clears the
        // direction arrow.
        var d = resources.getDrawable(R.drawable.index_jt2)
        d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
        sort4.setCompoundDrawables(null, null, d, null)

        if (v == sort1) {
            sortType = "0"
        }
        else if (v == sort2) {
            sortType = "1"
        }
        else if (v == sort3) {
            sortType = "2"
        }
        else if (v == sort4) {
            // Cycle for sort4. From any other sort it goes to "4" with jt3. A second tap gives "3"
            // with jt4, and a third gives "4" again.
            if (sortType != "3" && sortType != "4") {
                sortType = "4"
                d = resources.getDrawable(R.drawable.index_jt3)
                d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                sort4.setCompoundDrawables(null, null, d, null)
            }
            else if (sortType == "4") {
                sortType = "3"
                d = resources.getDrawable(R.drawable.index_jt4)
                d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                sort4.setCompoundDrawables(null, null, d, null)
            }
            else if (sortType == "3") {
                sortType = "4"
                d = resources.getDrawable(R.drawable.index_jt3)
                d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                sort4.setCompoundDrawables(null, null, d, null)
            }
        }
        pageNo = 1
        // Blocks repeat taps until onNext or onError re-enables all four buttons and the switch.
        v?.isEnabled = false
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        sort1.setOnClickListener(this)
        sort2.setOnClickListener(this)
        sort3.setOnClickListener(this)
        sort4.setOnClickListener(this)

        iv_totop.onClick {
            rv_content_list.smoothScrollToPosition(0)
        }

        // Only the keyboard's search action triggers search; returning false leaves the event to
        // default handling.
        tv_keyword1.setOnEditorActionListener(object: TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v!!)
                }
                return false
            }
        })

        // Toggling reloads from page 1 and disables the switch until the response arrives.
        s_coupon.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                show_coupon = isChecked
                pageNo = 1
                s_coupon.isEnabled = false
                loadData()
            }
        })

        var adapter = ProductsListAdapter(R.layout.item_products_list, data)
        // Reads the row from adapter.data, the list setNewData and addData maintain, and passes
        // goodsId as a string "id" extra.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this@SearchActivity, ProductDetailActivity::class.java)
                        .putExtra("id", adapter.data[position].goodsId.toString()))
        }
        rv_content_list.adapter = adapter
        rv_content_list.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Acts only once scrolling settles, so the button is not animated on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Relies on the LinearLayoutManager set below; the listener only fires after
                    // layout and scrolling.
                    val llm = recyclerView?.layoutManager as LinearLayoutManager

                    // Back at the top with the button showing: it slides from -70dp to 0 and is
                    // hidden when the animation ends. While it slides, visibility is still
                    // VISIBLE, so only the end listener flips it.
                    if (llm.findFirstVisibleItemPosition() == 0 && iv_totop.visibility == View.VISIBLE) {
                        var animator = ObjectAnimator.ofFloat(iv_totop, "translationX", dip(-70f).toFloat(), 0f);
                        animator.setDuration(300)
                        animator.addListener(object: Animator.AnimatorListener{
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
                    else if (llm.findFirstVisibleItemPosition() > 0 && iv_totop.visibility == View.GONE) {
                        var animator = ObjectAnimator.ofFloat(iv_totop, "translationX", 0f, dip(-70).toFloat());
                        animator.addListener(object: Animator.AnimatorListener{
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
                        animator.setDuration(300)
                        animator.start()
                    }
                }
            }
        })
        rv_content_list.layoutManager = LinearLayoutManager(this)

        refreshLayout.setOnRefreshListener(object: OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1; load-more below reuses pageNo, which onNext has
                // already advanced.
                pageNo = 1
                loadData()
            }
        })
        refreshLayout.setOnLoadmoreListener(object: OnLoadmoreListener{
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                loadData()
            }
        })

        sort1.isChecked = true
        // The keyword from the launching intent drives the first loadData, which runs with sort1
        // checked.
        tv_keyword1.text = intent.getStringExtra("keyword")

        loadData()
    }

    fun textClear(v: View) {
        // Clears the field without reloading.
        tv_keyword1.text = ""
    }

    fun toSearch(v: View) {

    }

    /**
     * Validates the trimmed length. An empty field shows one toast and 100 or more characters
     * shows another. Input such as "  ab " trims to 2 and is accepted, but loadData still sends
     * the untrimmed text.
     */
    fun search(v: View) {
        if (tv_keyword1.text.toString().trim().length == 0) {
            Toast.makeText(this, "请输入搜索内容！", Toast.LENGTH_SHORT).show()
        }
        else if (tv_keyword1.text.toString().trim().length >= 100) {
            Toast.makeText(this, "您输入内容过长！", Toast.LENGTH_SHORT).show()
        }
        else {
            pageNo = 1
            loadData()

            // 隐藏软键盘
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }

    fun loadData() {

        // Store the keyword in the search history, replacing an existing entry
        if (tv_keyword1.text.toString().trim() != "") {
            MyDbHelper.instance.use {
                select(MyDbHelper.sht).whereSimple("(string=?)", tv_keyword1.text.toString()).parseOpt {
                    if (it.isNotEmpty()) {
                        delete(MyDbHelper.sht, "(string=?)", arrayOf(tv_keyword1.text.toString()))
                    }
                }

                insert(MyDbHelper.sht, null,
                        ContentValues().apply { put("string", tv_keyword1.text.toString()) }
                )
            }
        }

        var adapter: ProductsListAdapter = rv_content_list.adapter as ProductsListAdapter

        // An empty footer replaces the end-of-list footer from a previous load, so it does not
        // stay under a new result set.
        var footer = TextView(this)
        footer.text = ""
        footer.textColor = footer.resources.getColor(R.color.grey_text)
        footer.gravity = Gravity.CENTER
        footer.topPadding = 20
        footer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        adapter.setFooterView(footer)

        // The dialog cannot be cancelled by the user. Only onNext, onError or onDestroy dismiss it.
        pd = ProgressDialog.show(this, "", "请稍后", false, false)

        // Sends coupon flag, raw keyword, sort code and page as a string. The Subscriber is kept
        // in request so onDestroy can unsubscribe it.
        HttpMethod.httpMethod
                .goodsSearch(show_coupon, tv_keyword1.text.toString(), sortType, pageNo.toString(), object: Subscriber<Entity.ListEntity<Entity.GoodsEntity>>() {
                    override fun onNext(t: Entity.ListEntity<Entity.GoodsEntity>?) {
                        pd.dismiss()
                        s_coupon.isEnabled = true
                        sort1.isEnabled = true
                        sort2.isEnabled = true
                        sort3.isEnabled = true
                        sort4.isEnabled = true

                        data = t!!.list!!.toMutableList()
                        // Page 1 replaces the adapter's rows; later pages are appended to them.
                        if (pageNo == 1) {
                            (rv_content_list.adapter as ProductsListAdapter).setNewData(data)
                            pageNo ++ // 页码+1
                        }
                        else {
                            (rv_content_list.adapter as ProductsListAdapter).addData(data)

                            if (data.size > 0) {
                                pageNo ++
                            } else {
                                // An empty later page means no more results: the end-of-list
                                // footer is shown and pageNo is left unchanged.
                                var footer = TextView(this@SearchActivity)
                                footer.text = "亲爱的会员，已经没有更多宝贝了 ~ \n如果没有找到想要的宝贝，请点击这里联系客服帮您找券"
                                footer.textColor = footer.resources.getColor(R.color.grey_text)
                                footer.gravity = Gravity.CENTER
                                footer.topPadding = 20
                                footer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                adapter.setFooterView(footer)
                            }
                        }

                        // Ends both the refresh and the load-more indicators with no delay,
                        // whichever one started this request.
                        refreshLayout!!.finishLoadmore(0)
                        refreshLayout!!.finishRefresh(0)
                    }

                    override fun onCompleted() {

                    }

                    // A failure on page 1 empties the list; a failure on any page shows the
                    // end-of-list footer and keeps the pages already shown.
                    override fun onError(e: Throwable?) {
                        pd.dismiss()
                        e?.printStackTrace()
                        // Re-enables every control so a failed request does not leave the sort
                        // buttons or switch locked.
                        s_coupon.isEnabled = true
                        sort1.isEnabled = true
                        sort2.isEnabled = true
                        sort3.isEnabled = true
                        sort4.isEnabled = true
                        refreshLayout!!.finishLoadmore(0)
                        refreshLayout!!.finishRefresh(0)
                        var footer = TextView(this@SearchActivity)

                        if (pageNo == 1) (rv_content_list.adapter as ProductsListAdapter).setNewData(mutableListOf())
                        footer.text = "亲爱的会员，已经没有更多宝贝了 ~ \n如果没有找到想要的宝贝，请点击这里联系客服帮您找券"
                        footer.textColor = footer.resources.getColor(R.color.grey_text)
                        footer.gravity = Gravity.CENTER
                        footer.topPadding = 20
                        footer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        adapter.setFooterView(footer)
                    }
                }.also { request = it })
    }

    override fun onDestroy() {
        // Unsubscribing keeps the callbacks from touching views of a destroyed activity.
        request?.unsubscribe()
        if (this::pd.isInitialized) pd.dismiss()
        super.onDestroy()
    }

    fun toS(v: View) {
        // Commits a transaction that shows a new SearchFragment instance, then run calls the
        // activity's finish.
        supportFragmentManager.beginTransaction().apply {
            show(SearchFragment())
            commit()
        }.run {
            finish()
        }
    }
}
