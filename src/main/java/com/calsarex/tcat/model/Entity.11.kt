package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Entity {
    /**
     * Fields typed Any? take whatever JSON Gson finds, so a number arrives as a Double (5 becomes
     * 5.0), an object as a map and a string as a String. The Int? fields instead throw when the
     * JSON holds a fraction such as 1.5.
     */
    data class AlimamaSearchHead(
            @SerializedName("version")
            var version: String?,
            @SerializedName("status")
            var status: String?,
            @SerializedName("pageNo")
            var pageNo: Int?,
            @SerializedName("pageSize")
            var pageSize: Int?,
            @SerializedName("searchUrl")
            var searchUrl: Any?,
            @SerializedName("pvid")
            var pvid: String?,
            @SerializedName("errmsg")
            var errmsg: Any?,
            @SerializedName("fromcache")
            var fromcache: Any?,
            @SerializedName("processtime")
            var processtime: Int?,
            @SerializedName("ha3time")
            var ha3time: Int?,
            @SerializedName("docsfound")
            var docsfound: Int?,
            @SerializedName("docsreturn")
            var docsreturn: Int?,
            @SerializedName("responseTxt")
            var responseTxt: Any?
    ) : Serializable

    /**
     * A null pageList means the key was absent, which is not the same as an empty result list.
     * Java serialization of this object only succeeds if AlimamaSearchPage is serializable too.
     */
    data class AlimamaSearchData(
            @SerializedName("pageList")
            var pageList: List<AlimamaSearchPage>?
    ) : Serializable

    /**
     * Unlike the search types, this is not Serializable and cannot be passed where a Serializable
     * is required.
     */
    data class RankingList(
            @SerializedName("no")
            var no: Int?,
            @SerializedName("nickname")
            var nickname: String?,
            @SerializedName("profit")
            var profit: Double?
    )

    // 搜索条件对象 ======
    class Condition(
            @SerializedName("userType")
            var userType: Any?,
            @SerializedName("queryType")
            var queryType: Int?,
            @SerializedName("sortType")
            var sortType: Any?,
            @SerializedName("loc")
            var loc: Any?,
            @SerializedName("startDsr")
            var startDsr: Any?,
            @SerializedName("includeDxjh")
            var includeDxjh: Any?,
            @SerializedName("auctionTag")
            var auctionTag: Any?,
            @SerializedName("hasUmpBonus")
            var hasUmpBonus: Any?,
            @SerializedName("isBizActivity")
            var isBizActivity: Any?,
            @SerializedName("jhs")
            var jhs: Any?,
            @SerializedName("subOeRule")
            var subOeRule: Any?,
            @SerializedName("auctionTagRaw")
            var auctionTagRaw: Any?,
            @SerializedName("freeShipment")
            var freeShipment: Any?,
            @SerializedName("startTkRate")
            var startTkRate: Any?,
            @SerializedName("endTkRate")
            var endTkRate: Any?,
            @SerializedName("startTkTotalSales")
            var startTkTotalSales: Any?,
            @SerializedName("startPrice")
            var startPrice: Any?,
            @SerializedName("endPrice")
            var endPrice: Any?,
            @SerializedName("startRatesum")
            var startRatesum: Any?,
            @SerializedName("endRatesum")
            var endRatesum: Any?,
            @SerializedName("startQuantity")
            var startQuantity: Any?,
            @SerializedName("startBiz30day")
            var startBiz30day: Any?,
            @SerializedName("startPayUv30")
            var startPayUv30: Any?,
            @SerializedName("hPayRate30")
            var hPayRate30: Any?,
            @SerializedName("hGoodRate")
            var hGoodRate: Any?,
            @SerializedName("lRfdRate")
            var lRfdRate: Any?,
            @SerializedName("startSpay30")
            var startSpay30: Any?,
            @SerializedName("hSellerGoodrat")
            var hSellerGoodrat: Any?,
            @SerializedName("hSpayRate30")
            var hSpayRate30: Any?,
            @SerializedName("startRlRate")
            var startRlRate: Any?,
            @SerializedName("shopTag")
            var shopTag: List<ShopTag>?,
            @SerializedName("npxType")
            var npxType: Any?,
            @SerializedName("picQuality")
            var picQuality: Any?,
            @SerializedName("selectedNavigator")
            var selectedNavigator: Any?,
            @SerializedName("typeTagName")
            var typeTagName: Any?
    ) : Serializable
}
