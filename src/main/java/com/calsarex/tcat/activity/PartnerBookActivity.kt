/*
 * Shows an income breakdown for the period picked by the "type" intent extra, with a summary bound
 * to the layout and a paged list below. The period is 1, 2 or 3; any other value leaves the
 * layout's own title texts. loadData sends two requests: the summary answer goes into the
 * binding's bean, and the list page for the current list_type and pageNo goes to the adapter. The
 * two radio buttons choose list_type and restart at page 1. Pull-to-refresh also restarts at page
 * 1, while load-more reuses pageNo, which names the page the next request asks for and moves only
 * after a page arrives.
 */
package com.calsarex.tcat.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.RadioButton
import android.widget.TextView
import com.calsarex.tcat.R
import com.calsarex.tcat.adapter.PartnerBookListAdapter
import com.calsarex.tcat.databinding.ActivityDaybookBinding
import com.calsarex.tcat.model.Entity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telsavia.xinquyingjzb.model.HttpMethod
import android.databinding.DataBindingUtil
import rx.Subscriber

class PartnerBookActivity : BaseActivity() {
    /**
     * Holds only the most recent page received; the adapter gets it at construction and then
     * through setNewData or addData.
     */
    var data: List<Entity.IncomedetailList> = mutableListOf()
    /**
     * Sent as the list-type parameter: "1" while rb_a is checked, "2" while rb_b is.
     */
    var list_type = "1"
    var pageNo = 1
    lateinit var binding: ActivityDaybookBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_daybook)
        val type = intent.getIntExtra("type", 1)
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "今日明细"
                findViewById<TextView>(R.id.t1).text = "今日统计"
                findViewById<TextView>(R.id.t2).text = "今日明细"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "昨日明细"
                findViewById<TextView>(R.id.t1).text = "昨日统计"
                findViewById<TextView>(R.id.t2).text = "昨日明细"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title).text = "当月明细"
                findViewById<TextView>(R.id.t1).text = "当月统计"
                findViewById<TextView>(R.id.t2).text = "当月明细"
            }

        }
        // Checked before any listener is attached, so no listener fires here; the first load comes
        // from loadData on the next line.
        findViewById<RadioButton>(R.id.rb_a).isChecked = true
        loadData()
        findViewById<RadioButton>(R.id.rb_a).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                // Both buttons stay disabled until the list request answers, and onNext or onError
                // enables them again, so another switch can't start a second list request while
                // one is pending.
                findViewById<RadioButton>(R.id.rb_a).isEnabled = false
                findViewById<RadioButton>(R.id.rb_b).isEnabled = false
                pageNo = 1
                list_type = "1"
                loadData()
            }
        }
        findViewById<RadioButton>(R.id.rb_b).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                findViewById<RadioButton>(R.id.rb_a).isEnabled = false
                findViewById<RadioButton>(R.id.rb_b).isEnabled = false
                pageNo = 1
                list_type = "2"
                loadData()
            }
        }
        // onNext casts this adapter to PartnerBookListAdapter, so it must be in place before the
        // first list answer is handled.
        findViewById<RecyclerView>(R.id.rv_content_list).adapter =
            PartnerBookListAdapter(R.layout.item_my_friend_list, data)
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
        // The summary request sends the period type as text; its answer only replaces
        // binding.bean, and its errors change nothing on screen.
        HttpMethod.httpMethod.partnerIncomedetail(
            spUtils.getString("token"),
            intent.getIntExtra("type", 1).toString(), object :
                Subscriber<Entity.PartnerIncomedetail>() {
                override fun onNext(t: Entity.PartnerIncomedetail?) {
                    binding.bean = t
                }

                override fun onCompleted() {

                }

                override fun onError(e: Throwable?) {

                }

            })


        // Reads list_type and pageNo when called, so the listeners set those before calling
        // loadData.
        HttpMethod.httpMethod.incomedetailList(
            spUtils.getString("token"),
            intent.getIntExtra("type", 1).toString(),
            list_type,
            pageNo.toString(),
            object : Subscriber<Entity.ListEntity<Entity.IncomedetailList>>() {
                override fun onError(e: Throwable?) {
                    // Restores the buttons and stops both indicators so the screen is usable after
                    // a failure; pageNo and the shown rows stay as they were.
                    findViewById<RadioButton>(R.id.rb_a).isEnabled = true
                    findViewById<RadioButton>(R.id.rb_b).isEnabled = true
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore(0);
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(0);
                }

                override fun onCompleted() {

                }

                override fun onNext(t: Entity.ListEntity<Entity.IncomedetailList>?) {
                    findViewById<RadioButton>(R.id.rb_a).isEnabled = true
                    findViewById<RadioButton>(R.id.rb_b).isEnabled = true
                    // An answer with no list is a failed request: list and page stay as they are.
                    data = t?.list?.toMutableList() ?: return onError(null)
                    // Page 1 replaces the rows and moves pageNo to 2 even when empty; a later page
                    // is appended and advances pageNo only if it has rows. Example: with pages 1
                    // and 2 loaded pageNo is 3; if page 3 comes back empty pageNo stays 3, and the
                    // next load-more asks for page 3 again.
                    if (pageNo == 1) {
                        (findViewById<RecyclerView>(R.id.rv_content_list).adapter as PartnerBookListAdapter).setNewData(
                            data
                        )
                        pageNo++
                    } else {
                        (findViewById<RecyclerView>(R.id.rv_content_list).adapter as PartnerBookListAdapter).addData(
                            data
                        )
                        if (data.isNotEmpty()) pageNo++



                    }
                    // Both indicators are finished whichever gesture started the load, and
                    // finishing one that isn't running is harmless to the flow here.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore(0);
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(0);

                }

            })
    }


}
