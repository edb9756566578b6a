/*
 * Shows partner business totals and a paged list of business records. loadData sends two requests.
 * One fills four TextViews with last-month and current-month order counts and settlement amounts.
 * The other fetches page pageNo into the list adapter. Pull-to-refresh sets pageNo back to 1
 * before loading, load-more keeps it, and pageNo advances only after a page arrives.
 */
package com.calsarex.tcat.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.calsarex.tcat.R
import com.calsarex.tcat.adapter.PartnerBusinessListAdapter
import com.calsarex.tcat.databinding.ActivityDaybookBinding
import com.calsarex.tcat.model.Entity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telsavia.xinquyingjzb.model.HttpMethod
import rx.Subscriber

class PartnerBusinessActivity : BaseActivity() {
    /**
     * Holds only the latest page received; the adapter gets it at construction and later through
     * setNewData or addData.
     */
    var data: List<Entity.PartnerBusinessdetailList> = mutableListOf()
    var list_type = "1"
    var pageNo = 1
    lateinit var binding: ActivityDaybookBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partnerbusiness)

        // The first load starts before the adapter is set, and onNext casts the list's adapter to
        // PartnerBusinessListAdapter, so the adapter must be set before the first list answer is
        // handled.
        loadData()
        findViewById<RecyclerView>(R.id.rv_content_list).adapter = PartnerBusinessListAdapter(R.layout.item_my_friend_list, data)
        findViewById<RecyclerView>(R.id.rv_content_list).layoutManager = LinearLayoutManager(this)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { it ->
            pageNo = 1
            loadData()
        }
        // No reset here: after a successful load pageNo already points at the next page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener { it ->
            loadData()
        }
    }


    fun loadData() {
        HttpMethod.httpMethod.partnerTotal(
            spUtils.getString("token"),
            object : Subscriber<Entity.PartnerTotal>() {
                override fun onNext(t: Entity.PartnerTotal?) {
                    // If the answer or its business_detail is missing, each safe-call chain yields
                    // null, and toString turns that into the text "null".
                    findViewById<TextView>(R.id.sydd).text = t?.business_detail?.last_month_order_num.toString()
                    findViewById<TextView>(R.id.syjs).text = t?.business_detail?.last_month_stelle_price.toString()
                    findViewById<TextView>(R.id.bydd).text = t?.business_detail?.curr_month_order_num.toString()
                    findViewById<TextView>(R.id.bysj).text = t?.business_detail?.curr_month_stelle_price.toString()

                }

                override fun onCompleted() {

                }

                // A failed totals request changes nothing on screen.
                override fun onError(e: Throwable?) {

                }

            })


        // The list request sends only the token and pageNo, which the refresh listener resets
        // before calling.
        HttpMethod.httpMethod.partnerBusinessList(
            spUtils.getString("token"),
            pageNo.toString(),
            object : Subscriber<Entity.ListEntity<Entity.PartnerBusinessdetailList>>() {
                // On failure only the indicators stop; pageNo and the shown rows stay as they
                // were.
                override fun onError(e: Throwable?) {

                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore(0);
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(0);
                }

                override fun onCompleted() {

                }

                override fun onNext(t: Entity.ListEntity<Entity.PartnerBusinessdetailList>?) {

                    data = t?.list?.toMutableList()!!
                    // Page 1 replaces the rows and always advances pageNo; later pages are
                    // appended and advance it only when non-empty. Example: at pageNo 4 an empty
                    // page keeps pageNo 4, so the next load-more asks for page 4 again.
                    if (pageNo == 1) {
                        (findViewById<RecyclerView>(R.id.rv_content_list).adapter as
                                PartnerBusinessListAdapter).setNewData(data)
                        pageNo++
                    } else {
                        (findViewById<RecyclerView>(R.id.rv_content_list).adapter as
                                PartnerBusinessListAdapter).addData(data)
                        if (data.isNotEmpty()) pageNo++
                    }
                    // Both indicators are finished whichever gesture started the load.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore(0);
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(0);

                }

            })
    }


}
