package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Fields are nullable because Gson fills them reflectively, leaving keys missing from the JSON as
 * null regardless of Kotlin types.
 */
class Entity {
    data class Images(
        @SerializedName("images") var images: List<String>?
    )

    data class Coupon(
        @SerializedName("coupon_condition") var couponCondition: Double?,
        @SerializedName("coupon_price") var couponPrice: Int?,
        @SerializedName("coupon_start_time") var couponStartTime: String?
    ) : Serializable

    /**
     * Goods is Serializable, so every field type must be too; that is why Coupon implements
     * Serializable, or writing a Goods fails with NotSerializableException.
     */
    data class Goods(
        @SerializedName("coupon") var coupon: Coupon?,
        @SerializedName("goods_pic") var goodsPic: String?,
        @SerializedName("goods_title") var goodsTitle: String?,
        @SerializedName("tk_url") var tkUrl: String?,
        @SerializedName("goods_price") var goodsPrice: String?,
        @SerializedName("goods_id") var goodsId: String?,
        @SerializedName("share_status") var shareStatus: String?,
        @SerializedName("is_tmall") var isTmall: Int?,
        @SerializedName("goods_images") var goodsImages: List<String>?,
        @SerializedName("goods_sales") var goodsSales: Int?,
        @SerializedName("expect_commission") var expectCommission: Double?,
        @SerializedName("goods_discount_price") var goodsDiscountPrice: String?
    ) : Serializable

    data class SearchTip(
        @SerializedName("result") var result: List<String>?
    ) : Serializable

    data class HotKeyword(
        @SerializedName("hot_keyword") var hotKeyword: List<String>?
    ) : Serializable
}
