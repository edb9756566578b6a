package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Groups the nested model classes.
class Entity {
    /**
     * Gson builds these objects without running the Kotlin constructor, so a key missing from the
     * JSON leaves its property null. That is why every property is declared nullable.
     */
    data class SubStatus(
        @SerializedName("code")
        var code: Int?
    ) : Serializable

    data class AccountIdList(
        @SerializedName("item")
        var item: List<String?>?
    ) : Serializable

    data class ShopTag(
        @SerializedName("value")
        var value: String?,
        @SerializedName("desc")
        var desc: String?
    ) : Serializable

    /**
     * data is Any? because its JSON shape is not fixed here, and callers must inspect it before
     * use.
     */
    data class Recommend(
        @SerializedName("time")
        var time: String?,
        @SerializedName("data")
        var data: Any?
    ) : Serializable

    data class AlimamaSearchError(
        @SerializedName("date")
        var date: String?,
        @SerializedName("errorMsg")
        var errorMsg: String?,
        @SerializedName("errorCode")
        var errorCode: String?,
        @SerializedName("errorType")
        var errorType: String?
    ) : Serializable

    /**
     * The JSON key is all digits, which a Kotlin identifier cannot start with, so the property
     * takes an x prefix. Only that exact key is mapped, and any other key in the object is dropped
     * on parsing.
     */
    data class TkSpecialCampaignIdRateMap(
        @SerializedName("42472318")
        var x42472318: String?
    ) : Serializable

    /**
     * Most fields are typed Any?, so Gson fills them with whatever the JSON holds. By default that
     * is a Double for numbers, a String, a Boolean, a map for objects or a list for arrays.
     * Callers must check the runtime type before casting.
     */
    class Condition : Serializable {
        @SerializedName("userType")
        var userType: Any? = null

        @SerializedName("queryType")
        var queryType: Int? = null

        @SerializedName("sortType")
        var sortType: Any? = null

        @SerializedName("loc")
        var loc: Any? = null

        @SerializedName("startDsr")
        var startDsr: Any? = null

        @SerializedName("includeDxjh")
        var includeDxjh: Any? = null

        @SerializedName("auctionTag")
        var auctionTag: Any? = null

        @SerializedName("hasUmpBonus")
        var hasUmpBonus: Any? = null

        @SerializedName("isBizActivity")
        var isBizActivity: Any? = null

        @SerializedName("jhs")
        var jhs: Any? = null

        @SerializedName("subOeRule")
        var subOeRule: Any? = null

        @SerializedName("auctionTagRaw")
        var auctionTagRaw: Any? = null

        @SerializedName("freeShipment")
        var freeShipment: Any? = null

        @SerializedName("startTkRate")
        var startTkRate: Any? = null

        @SerializedName("endTkRate")
        var endTkRate: Any? = null

        @SerializedName("startTkTotalSales")
        var startTkTotalSales: Any? = null

        @SerializedName("startPrice")
        var startPrice: Any? = null

        @SerializedName("endPrice")
        var endPrice: Any? = null

        @SerializedName("startRatesum")
        var startRatesum: Any? = null

        @SerializedName("endRatesum")
        var endRatesum: Any? = null

        @SerializedName("startQuantity")
        var startQuantity: Any? = null

        @SerializedName("startBiz30day")
        var startBiz30day: Any? = null

        @SerializedName("startPayUv30")
        var startPayUv30: Any? = null

        @SerializedName("hPayRate30")
        var hPayRate30: Any? = null

        @SerializedName("hGoodRate")
        var hGoodRate: Any? = null

        @SerializedName("lRfdRate")
        var lRfdRate: Any? = null

        @SerializedName("startSpay30")
        var startSpay30: Any? = null

        @SerializedName("hSellerGoodrat")
        var hSellerGoodrat: Any? = null

        @SerializedName("hSpayRate30")
        var hSpayRate30: Any? = null

        @SerializedName("startRlRate")
        var startRlRate: Any? = null

        @SerializedName("shopTag")
        var shopTag: List<ShopTag?>? = null

        @SerializedName("npxType")
        var npxType: Any? = null

        @SerializedName("picQuality")
        var picQuality: Any? = null

        @SerializedName("selectedNavigator")
        var selectedNavigator: Any? = null

        @SerializedName("typeTagName")
        var typeTagName: Any? = null

        /**
         * Every field is folded in as result = 31 * result + field hash, with null counting as 0,
         * and the sum wraps silently on Int overflow. Reordering the lines changes the value. For
         * example, with only queryType = 2 set, the result after this step is 2, and each later
         * null field just multiplies it by 31.
         */
        override fun hashCode(): Int {
            var result = userType?.hashCode() ?: 0
            // An Int's hash is its own value, so queryType is added directly and null counts as 0.
            result = 31 * result + (queryType ?: 0)
            result = 31 * result + (sortType?.hashCode() ?: 0)
            result = 31 * result + (loc?.hashCode() ?: 0)
            result = 31 * result + (startDsr?.hashCode() ?: 0)
            result = 31 * result + (includeDxjh?.hashCode() ?: 0)
            result = 31 * result + (auctionTag?.hashCode() ?: 0)
            result = 31 * result + (hasUmpBonus?.hashCode() ?: 0)
            result = 31 * result + (isBizActivity?.hashCode() ?: 0)
            result = 31 * result + (jhs?.hashCode() ?: 0)
            result = 31 * result + (subOeRule?.hashCode() ?: 0)
            result = 31 * result + (auctionTagRaw?.hashCode() ?: 0)
            result = 31 * result + (freeShipment?.hashCode() ?: 0)
            result = 31 * result + (startTkRate?.hashCode() ?: 0)
            result = 31 * result + (endTkRate?.hashCode() ?: 0)
            result = 31 * result + (startTkTotalSales?.hashCode() ?: 0)
            result = 31 * result + (startPrice?.hashCode() ?: 0)
            result = 31 * result + (endPrice?.hashCode() ?: 0)
            result = 31 * result + (startRatesum?.hashCode() ?: 0)
            result = 31 * result + (endRatesum?.hashCode() ?: 0)
            result = 31 * result + (startQuantity?.hashCode() ?: 0)
            result = 31 * result + (startBiz30day?.hashCode() ?: 0)
            result = 31 * result + (startPayUv30?.hashCode() ?: 0)
            result = 31 * result + (hPayRate30?.hashCode() ?: 0)
            result = 31 * result + (hGoodRate?.hashCode() ?: 0)
            result = 31 * result + (lRfdRate?.hashCode() ?: 0)
            result = 31 * result + (startSpay30?.hashCode() ?: 0)
            result = 31 * result + (hSellerGoodrat?.hashCode() ?: 0)
            result = 31 * result + (hSpayRate30?.hashCode() ?: 0)
            result = 31 * result + (startRlRate?.hashCode() ?: 0)
            result = 31 * result + (shopTag?.hashCode() ?: 0)
            result = 31 * result + (npxType?.hashCode() ?: 0)
            result = 31 * result + (picQuality?.hashCode() ?: 0)
            result = 31 * result + (selectedNavigator?.hashCode() ?: 0)
            result = 31 * result + (typeTagName?.hashCode() ?: 0)
            return result
        }

        /**
         * Lists every property in declaration order. A property added to the class must be added
         * here and to hashCode by hand, because Condition is not a data class.
         */
        override fun toString(): String {
            return "Condition(userType=$userType, queryType=$queryType, sortType=$sortType, loc=$loc, startDsr=$startDsr, includeDxjh=$includeDxjh, auctionTag=$auctionTag, hasUmpBonus=$hasUmpBonus, isBizActivity=$isBizActivity, jhs=$jhs, subOeRule=$subOeRule, auctionTagRaw=$auctionTagRaw, freeShipment=$freeShipment, startTkRate=$startTkRate, endTkRate=$endTkRate, startTkTotalSales=$startTkTotalSales, startPrice=$startPrice, endPrice=$endPrice, startRatesum=$startRatesum, endRatesum=$endRatesum, startQuantity=$startQuantity, startBiz30day=$startBiz30day, startPayUv30=$startPayUv30, hPayRate30=$hPayRate30, hGoodRate=$hGoodRate, lRfdRate=$lRfdRate, startSpay30=$startSpay30, hSellerGoodrat=$hSellerGoodrat, hSpayRate30=$hSpayRate30, startRlRate=$startRlRate, shopTag=$shopTag, npxType=$npxType, picQuality=$picQuality, selectedNavigator=$selectedNavigator, typeTagName=$typeTagName)"
        }
    }

    data class HotTag(
        @SerializedName("token")
        var token: String?,
        @SerializedName("words")
        var words: String?
    ) : Serializable

    data class TkPromotionInfo(
        @SerializedName("item")
        var item: List<String?>?
    ) : Serializable

    data class DSRBean(
        @SerializedName("pcName")
        var pcName: String?,
        @SerializedName("pcValue")
        var pcValue: String?,
        @SerializedName("pcRate")
        var pcRate: String?,
        @SerializedName("pcLevel")
        var pcLevel: Int?
    ) : Serializable

    data class ResponseConfig(
        @SerializedName("debug")
        var debug: Boolean?
    ) : Serializable

    /**
     * Implements Serializable so the whole response can be passed as a Serializable extra. That
     * only works if every nested type it holds is Serializable as well.
     */
    data class MaterialSearchPage(
        @SerializedName("desc")
        var desc: String?,
        @SerializedName("config")
        var config: Config?,
        @SerializedName("msg")
        var msg: String?,
        @SerializedName("error")
        var error: Any?,
        @SerializedName("data")
        var data: MaterialSearchData?
    ) : Serializable

    data class Banners(
        @SerializedName("data")
        var `data`: List<BannerData?>?,
        @SerializedName("template")
        var template: String?,
        @SerializedName("name")
        var name: String?
    ) : Serializable

    data class Data(
        @SerializedName("describe")
        var describe: DSR?,
        @SerializedName("seller")
        var seller: DSR?,
        @SerializedName("logistics")
        var logistics: DSR?
    ) : Serializable

    /**
     * accountId and mail are Long, so JSON numbers past the Int range still fit.
     */
    data class WuLiuDTO(
        @SerializedName("accountIdList")
        var accountIdList: AccountIdList?,
        @SerializedName("accountId")
        var accountId: Long?,
        @SerializedName("mail")
        var mail: Long?,
        @SerializedName("mmai")
        var mmai: String?,
        @SerializedName("token")
        var token: String?
    ) : Serializable

    data class TModel(
        @SerializedName("template")
        var template: String?,
        @SerializedName("key")
        var key: String?
    ) : Serializable

    data class Config(
        @SerializedName("console")
        var console: ResponseConfig?
    ) : Serializable

    /**
     * auctionId is a Long so ids beyond the Int range parse without overflow. A missing numeric
     * key leaves its property null, not zero.
     */
    data class AlimamaSearchPage(
        @SerializedName("userType")
        var userType: Int?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("pictUrl")
        var pictUrl: String?,
        @SerializedName("couponAmount")
        var couponAmount: Double?,
        @SerializedName("tkRate")
        var tkRate: Double?,
        @SerializedName("biz30day")
        var biz30day: Int?,
        @SerializedName("auctionId")
        var auctionId: Long?,
        @SerializedName("reservePrice")
        var reservePrice: Double?,
        @SerializedName("zkPrice")
        var zkPrice: Double?,
        @SerializedName("eventRate")
        var eventRate: Double?
    ) : Serializable
}
