package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Nested data models for partner income details, today's details, current month details,
// business details and partner items.
class Entity {


    data class PartnerIncomedetail(

            @field:SerializedName("stelle_order_num")
            var stelleOrderNum: Int?,

            @field:SerializedName("payment_order_num")
            var paymentOrderNum: Int?,

            @field:SerializedName("fee_price")
            var feePrice: Double?,

            @field:SerializedName("stelle_price")
            var stellePrice: Double?
    ):Serializable

    /**
     * Same keys as PartnerIncomedetail but a separate type, so edits to one do not carry over.
     */
    data class TodayDetail(

            @field:SerializedName("stelle_order_num")
            var stelleOrderNum: Int?,

            @field:SerializedName("payment_order_num")
            var paymentOrderNum: Int?,

            @field:SerializedName("fee_price")
            var feePrice: Double?,

            @field:SerializedName("stelle_price")
            var stellePrice: Double?
    ):Serializable

    data class CurrentMonthDetail(

            @field:SerializedName("stelle_order_num")
            var stelleOrderNum: Int?,

            @field:SerializedName("payment_order_num")
            var paymentOrderNum: Int?,

            @field:SerializedName("fee_price")
            var feePrice: Double?,

            @field:SerializedName("stelle_price")
            var stellePrice: Double?
    ):Serializable

    data class Business_detail(

            @field:SerializedName("last_month_order_num")
            var last_month_order_num: Int?,

            @field:SerializedName("last_month_stelle_price")
            var last_month_stelle_price: Double?,

            @field:SerializedName("curr_month_order_num")
            var curr_month_order_num: Int?,

            @field:SerializedName("curr_month_stelle_price")
            var curr_month_stelle_price: Double?
    ):Serializable

    /**
     * time is kept as the raw string; nothing here parses it.
     */
    data class PartnersItem(

            @field:SerializedName("name")
            var name: String?,

            @field:SerializedName("face")
            var face: String?,

            @field:SerializedName("rank")
            var rank: Int?,

            @field:SerializedName("time")
            var time: String?
    ):Serializable
}
