package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Entity {

    /**
     *足迹
     */
    data class Footprint(
        @SerializedName("sold") var sold: Int?,//售出
        @SerializedName("img") var img: String?,//图片
        @SerializedName("coupon") var coupon: Int?,
        @SerializedName("discounts") var discounts: Int?,
        @SerializedName("id") var id: Int?,
        @SerializedName("platform") var platform: Int?) : Serializable

    /**
     * 提现类
     */
    data class Withdrawal(
        @SerializedName("money") var money: Double?,//提现金额
        @SerializedName("num") var num: String?,
        @SerializedName("time") var time: String?,//时间
        @SerializedName("status") var status: String?) : Serializable//状态
    /**
     * 钱包
     */
    data class Wallet(
        @SerializedName("total_income") var totalIncome: List<WalletItem>?,//累计收入
        @SerializedName("balance") var balance: Double?,//余额
        @SerializedName("order_profit") var orderProfit: Double?,//订单返现(元)
        @SerializedName("red_package") var redPackage: Double?,//累计已领取红包(元)
        @SerializedName("total_money") var totalMoney: Double?,//累计总额(元)
        @SerializedName("spare") var spare: Int?) : Serializable
    /**
     * 钱包明细列表
     */
    data class WalletList(
    @SerializedName("money") var money: Double?,//余额
    @SerializedName("page_no") var pageNo: Int?,
    @SerializedName("list") var list: List<WalletItem>?) : Serializable
    /**
     * 钱包明细
     */
    data class WalletItem(
        @SerializedName("time") var time: String?,//时间
        @SerializedName("money") var money: Double?,//金额
        @SerializedName("type") var type: String?
   ) : Serializable

    /**
     * 搜索结果
     */
    data class AlimamaSearch(
        @SerializedName("data") var data: AlimamaSearchData?,
        @SerializedName("ok") var ok: Boolean?) : Serializable
    /**
     * message is Any? so Gson accepts whatever JSON shape arrives, yielding a String, Double,
     * Boolean, list or map; callers must check the type before use.
     */
    data class AlimamaSearchInfo(
        @SerializedName("message") var message: Any?,
        @SerializedName("pvid") var pvid: String?,
        @SerializedName("ok") var ok: Boolean?) : Serializable

}
