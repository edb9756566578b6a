package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Entity {
    /**
     * Every field is nullable because Gson fills fields by reflection and leaves any key missing
     * from the JSON as null, so callers must check code and data. With Java serialization, data
     * must hold a Serializable value or writing fails.
     */
    data class BaseEntity<T>(
        @SerializedName("code")
        var code: Int?,
        @SerializedName("data")
        var data: T?,
        @SerializedName("msg")
        var msg: String?
    ) : Serializable

    /**
     * banner接口
     */
    data class BannerResourceEntity(
        @SerializedName("banners")
        var banners: List<BannersEntity>?
    ) : Serializable

    data class BannersEntity(
        @SerializedName("img")
        var bannerImg: String?,
        @SerializedName("link")
        var link: String?,
        @SerializedName("time_to_expired")
        var timeToExpired: Long?
    ) : Serializable

    data class RollEntity(
        @SerializedName("text")
        var text: String?,
        @SerializedName("time_to_expired")
        var timeToExpired: Long?
    ) : Serializable

    /**
     * Gson needs the full generic type, for example from a TypeToken, to build T elements; given
     * only the raw class, list items become maps.
     */
    data class ListEntity<T>(
        @SerializedName("page_no")
        var pageNo: Int?,
        @SerializedName("list")
        var list: List<out T>?
    ) : Serializable

    /**
     * The property is called plateList but reads the "category_list" key; only the annotation
     * decides the JSON name.
     */
    data class CategoryListEntity(
        @SerializedName("category_list")
        var plateList: List<CategorysEntity>?
    ) : Serializable

    data class CategorysEntity(
        @SerializedName("name")
        var name: String?,
        @SerializedName("id")
        var id: Int?
    ) : Serializable

    data class PlatesListEntity(
        @SerializedName("plate_list")
        var plateList: List<PlatesEntity>?
    ) : Serializable

    data class PlatesEntity(
        @SerializedName("ico")
        var ico: String?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("id")
        var id: Int?,
        @SerializedName("url")
        var url: String?,
        @SerializedName("type")
        var type: Int?
    ) : Serializable

    data class GoodsSearchEntity(
        @SerializedName("goods_pic")
        var goodsPic: String?,
        @SerializedName("goods_title")
        var goodsTitle: String?,
        @SerializedName("goods_price")
        var goodsPrice: Double?,
        @SerializedName("goods_id")
        var goodsId: String?,
        @SerializedName("is_tmall")
        var isTmall: Int?,
        @SerializedName("coupon_price")
        var couponPrice: Double?,
        @SerializedName("goods_sales")
        var goodsSales: Int?,
        @SerializedName("goods_discount_price")
        var goodsDiscountPrice: Double?
    ) : Serializable

}
