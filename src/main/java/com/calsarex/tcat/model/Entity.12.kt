package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Entity {

    // Query filter fields.
    data class Condition(
        @SerializedName("userType")
        var userType: Any?,
        @SerializedName("queryType")
        var queryType: Int?,
        @SerializedName("sortType")
        var sortType: Any?,
        @SerializedName("loc")
        var loc: Any?,
        @SerializedName("startDsr")
        val startDsr: Any?,
        @SerializedName("includeDxjh")
        val includeDxjh: Any?,
        @SerializedName("auctionTag")
        var auctionTag: Any?,
        @SerializedName("hasUmpBonus")
        val hasUmpBonus: Any?,
        @SerializedName("isBizActivity")
        val isBizActivity: Any?,
        @SerializedName("jhs")
        val jhs: Any?,
        @SerializedName("subOeRule")
        val subOeRule: Any?,
        @SerializedName("auctionTagRaw")
        var auctionTagRaw: Any?,
        @SerializedName("freeShipment")
        var freeShipment: Any? = null,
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
        var shopTag: List<ShopTag>? = null, //商城标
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
