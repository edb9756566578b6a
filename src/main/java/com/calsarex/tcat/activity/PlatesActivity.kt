/*
 * Shows a two-column grid of goods for the plate whose id and title come from the intent extras,
 * with pull-to-refresh and load-more. pageNo holds the next page to request: refresh resets it to
 * 1 before calling loadData, and load-more calls loadData with the current value. Each response
 * replaces the grid on page 1 and appends on later pages, then closes both refresh indicators.
 * Tapping an item opens ProductDetailActivity with that item's goods id.
 */
package com.calsarex.tcat.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calsarex.tcat.R
import com.calsarex.tcat.adapter.PlatesListAdapter
import com.calsarex.tcat.model.Entity
import com.telsavia.xinquyingjzb.model.HttpMethod

import kotlinx.android.synthetic.main.activity_refresh_list.*

import rx.Subscriber

class PlatesActivity : BaseActivity() {
    var pageNo=1
    var data= mutableListOf<Entity.GoodsEntity>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refresh_list)
        tv_title.text=intent.getStringExtra("title")
       loadData()
        // The click handler reads the adapter's own data, not the activity's data field, which
        // loadData reassigns on every response.
        rv_content_list.adapter=PlatesListAdapter(R.layout.item_plates_list,data).apply{
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    startActivity(Intent(this@PlatesActivity,ProductDetailActivity::class.java).putExtra("id",this@apply.data?.get(position)?.goodsId))
                }

            })
        }
        rv_content_list.layoutManager=GridLayoutManager(this,2)
        // Resetting pageNo first makes the response take the setNewData branch, so the grid is
        // replaced rather than extended.
        refreshLayout.setOnRefreshListener { pageNo=1;loadData() }
        refreshLayout.setOnLoadmoreListener {
            loadData()
        }
    }

    fun loadData()
    {
        // The page is sent as a string, e.g. pageNo 3 requests "3".
        HttpMethod.httpMethod.plateList(intent.getStringExtra("id"),pageNo.toString(),object :Subscriber<Entity.ListEntity<Entity.GoodsEntity>>(){
            override fun onNext(t: Entity.ListEntity<Entity.GoodsEntity>?) {
                // A null response or list throws here; otherwise data is rebound to a new list
                // built from the response.
                data=t?.list?.toMutableList()!!
                if(pageNo==1)
                {
                    (rv_content_list.adapter as PlatesListAdapter).setNewData(data)
                    pageNo+=1
                }
                else{
                    (rv_content_list.adapter as PlatesListAdapter).addData(data)
                    // An empty page leaves pageNo unchanged, so the next load-more asks for the
                    // same page again.
                    if (data.size>0)pageNo+=1
                }
                // Both indicators are closed with no delay, whichever gesture started the request.
                refreshLayout.finishLoadmore(0)
                refreshLayout.finishRefresh(0)

            }

            override fun onCompleted() {
            }

            // On failure pageNo is left as it was, so a retry requests the same page.
            override fun onError(e: Throwable?) {
                refreshLayout.finishLoadmore(0)
                refreshLayout.finishRefresh(0)
            }

        })
    }
}
