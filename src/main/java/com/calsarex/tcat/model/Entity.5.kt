package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only a namespace. The nested classes are not inner, so they hold no Entity reference and Gson
 * can build each one alone.
 */
class Entity {

    /**
     * Every field is nullable because Gson leaves a property null when its JSON key is missing.
     */
    data class FinanceTotal(
        @SerializedName(value = "devote_extract")
        var devoteExtract: Double?, //意向金
        @SerializedName(value = "under_extract")
        var underExtract: Double?, //待提取
        @SerializedName(value = "stelle_income")
        var stelleIncome: Double?, //历史星币结余
    ) : Serializable

    data class OrderTotal(
        @SerializedName(value = "partake_num")
        var partakeNum: Int?, //参与
        @SerializedName(value = "stelle_order_num")
        var stelleOrderNum: Int?, //星换订单
        @SerializedName(value = "fail_order_num")
        var failOrderNum: Int?,//流失订单
    ) : Serializable

    /**
     * Serializing this also serializes its nested objects, so those must stay Serializable.
     * realIncome is kept as a String and never parsed here.
     */
    data class PartnerIncometotal(
        @SerializedName(value = "finance_total")
        var financeTotal: FinanceTotal?,
        @SerializedName(value = "order_total")
        var orderTotal: OrderTotal?,
        @SerializedName(value = "real_income")
        var realIncome: String?,//真实收益
    ) : Serializable

    data class PartnerIsReach(
        @SerializedName(value = "condition")
        var condition: List<ConditionItem>?,//达标条件
        @SerializedName(value = "qinqin_num")
        var qinqinNum: Int?,//亲亲
        @SerializedName(value = "friend_num")
        var friendNum: Int?,//朋友
        @SerializedName(value = "status")
        var status: Int?,
    ) : Serializable

    /**
     * isMust stays an Int because Gson will not turn a JSON 0 or 1 into a Boolean.
     */
    data class ConditionItem(
        @SerializedName(value = "is_must")
        var isMust: Int?,
        @SerializedName(value = "name")
        var name: String?,
        @SerializedName(value = "id")
        var id: Int?,
    ) : Serializable

    data class YesterdayDetail(
        @SerializedName(value = "stelle_order_num")
        var stelleOrderNum: Int?,
        @SerializedName(value = "payment_order_num")
        var paymentOrderNum: Int?,
        @SerializedName(value = "fee_price")
        var feePrice: Double?,
        @SerializedName(value = "stelle_price")
        var stellePrice: Double?,
    ) : Serializable
}
