package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Entity {


    /**
     * 视频
     */
    data class Video(
            @SerializedName("url") var url: String?, /*视频链接*/
            @SerializedName("title") var title: String?  /*标题*/
    )

    /**
     * 广告
     */
    data class Ad(
            @SerializedName("img") var img: String?, /*广告图片*/
            @SerializedName("url") var url: String?, /*链接地址*/
            @SerializedName("type") var type: Int?, /*广告类型*/
            @SerializedName("goods") var adGoods: AdGoods? /*商品信息*/

    )

    /**
     * 广告商品
     */
    data class AdGoods(
        @SerializedName("goods_id") var goodsId: String?, /*商品id*/
        @SerializedName("goods_pic") var goodsPic: String?, /*商品主图地址*/
        @SerializedName("goods_title") var goodsTitle: String?, /*商品标题*/
        @SerializedName("is_tmall") var isTmall: Int?, /*是否天猫*/
        @SerializedName("goods_sales") var goodsSales: Int?, /*商品销量*/
        @SerializedName("goods_price") var goodsPrice: Double?, /*商品原价*/
        @SerializedName("goods_discount_price") var goodsDiscountPrice: Double?, /*商品券后价*/
        @SerializedName("coupon_price") var couponPrice: Int?, /*优惠券面值*/
        @SerializedName("expect_commission") var expect_commission: Double? /*预计佣金*/
    )

    /**
     * 我的伙伴
     */
    data class Partners(
        @SerializedName("partner_num") var partnerNum: Int?, /*伙伴数量*/
        @SerializedName("friends_num") var friendsNum: Int?, /*好友数量*/
        @SerializedName("total_num") var totalNum: Int?, /*好友+伙伴数量*/
        @SerializedName("page_no") var pageNo: Int?, /*当前页*/
        @SerializedName("list") var list: List<PartnersItem>?, /*列表*/
        @SerializedName("kiss_num") var kissNum: Int?
    ):Serializable

    /**
     * 伙伴邀请
     */
    data class Invite(
        @SerializedName("date") var date: String?, /*时间*/
        @SerializedName("img") var img: String?, /*图片地址*/
        @SerializedName("day") var day: Int?
    ):Serializable

}
