/*
 * Shows a ranking list, fetched with the stored token, in a vertical list. onCreate starts the
 * request and attaches a RankListAdapter over the data list. The response callback replaces the
 * adapter's contents on the first page, appends on later ones, and counts pages in pageNo.
 */
package com.calsarex.tcat.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.calsarex.tcat.R
import com.calsarex.tcat.adapter.RankListAdapter
import com.calsarex.tcat.model.Entity
import com.telsavia.xinquyingjzb.model.HttpMethod

import kotlinx.android.synthetic.main.activity_rank_list.*

import rx.Subscriber

class PartnerRankActivity : BaseActivity() {
    var pageNo=1
    var data= mutableListOf<Entity.RankingList>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rank_list)
       loadData()
       rv_content_list.adapter=RankListAdapter(R.layout.item_partner_rank,data)
       rv_content_list.layoutManager= LinearLayoutManager(this)
    }

    fun loadData()
    {
        HttpMethod.httpMethod.rankingList(spUtils.getString("token"),object :Subscriber<List<Entity.RankingList>>(){
            override fun onNext(t: List<Entity.RankingList>?) {
                // A null response list throws here. Otherwise data is rebound to a new list built
                // from the response, which is then handed to the adapter.
                data=t?.toMutableList()!!
                if(pageNo==1)
                {
                    (rv_content_list.adapter as RankListAdapter).setNewData(data)
                    pageNo+=1
                }
                else{
                    (rv_content_list.adapter as RankListAdapter).addData(data)
                    // An empty later page leaves pageNo unchanged.
                    if (data.size>0)pageNo+=1
                }

            }

            override fun onCompleted() {
            }

            // Errors are ignored, so the list keeps whatever it already shows.
            override fun onError(e: Throwable?) {
            }

        })
    }
}
