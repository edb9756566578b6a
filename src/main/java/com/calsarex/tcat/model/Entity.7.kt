package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Entity only groups the models; the nested classes are not inner, so each one is built, parsed
 * and serialized without any Entity instance.
 */
class Entity {

    //收益明细列表
    data class IncomedetailList(
            @SerializedName(value = "name") var name: String?,
            @SerializedName(value = "profile_pic") var profilePic: String?,
            @SerializedName(value = "rank") var rank: Int?,
            @SerializedName(value = "money") var money: Double?,
            @SerializedName(value = "time") var time: String?
    ) : Serializable

    //合作商家明细列表
    data class PartnerBusinessdetailList(
            @SerializedName(value = "nickname") var nickname: String?,
            @SerializedName(value = "face") var face: String?,
            @SerializedName(value = "rank") var rank: String?,
            @SerializedName(value = "money") var money: Double?,
            @SerializedName(value = "count") var count: Int?
    ):Serializable


    /**
     * The JSON key is the uppercase "QQ"; the annotation, not the property name, does the
     * matching.
     */
    data class customer(

            @SerializedName(value = "QQ") var qQ: String?


    ):Serializable

    /**
     * Gson fills coupon_price and sales as Int, so the JSON must carry whole numbers there; a
     * fractional value fails parsing, while the price fields accept decimals.
     */
    data class MyorderGoods(
            @SerializedName(value = "shop") var shop: String?,
            @SerializedName(value = "pic") var pic: String?,
            @SerializedName(value = "title") var title: String?,
            @SerializedName(value = "is_tmall") var isTmall: Int?,
            @SerializedName(value = "coupon_price") var couponPrice: Int?,
            @SerializedName(value = "price") var price: Double?,
            @SerializedName(value = "discount_price") var discountPrice: Double?,
            @SerializedName(value = "sales") var sales: Int?,
            @SerializedName(value = "expect_commission") var expect_commission: Double?
    ):Serializable

data class Version(

        @SerializedName(value = "version") var version: String?,
        @SerializedName(value = "url") var url: String?,
        @SerializedName(value = "mark") var mark: String?,
        @SerializedName(value = "status") var status: String?

    ):Serializable








}
