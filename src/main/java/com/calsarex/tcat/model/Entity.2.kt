package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Entity {

    /**
     * Every field is nullable because Gson sets keys missing from the JSON to null, skipping
     * Kotlin's null checks.
     */
    data class GoodsEntity(
            @SerializedName("goods_pic") var goodsPic: String?,
            @SerializedName("goods_title") var goodsTitle: String?,
            @SerializedName("goods_price") var goodsPrice: String?,
            @SerializedName("goods_id") var goodsId: String?,
            @SerializedName("coupon_price") var couponPrice: Int?,
            @SerializedName("id") var id: Int?,
            @SerializedName("goods_sales") var goodsSales: Int?,
            @SerializedName("goods_discount_price") var goodsDiscountPrice: String?, //折后价
            @SerializedName("expect_commission") var expect_commission: String?,
            @SerializedName("is_tmall") var isTmall: Int?,
            @SerializedName("from_username") var fromUsername: String?) : Serializable

    data class GuideBook(
            @SerializedName("id") var id: String?,
            @SerializedName("title") var title: String?,
            @SerializedName("content") var content: String?
    ) : Serializable

    /**
     * Goods must itself be Serializable, or serializing a GoodsDetail whose goods is non-null
     * throws NotSerializableException.
     */
    data class GoodsDetail(
            @SerializedName("goods") var goods: Goods?) : Serializable
}
