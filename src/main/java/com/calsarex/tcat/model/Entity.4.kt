package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Entity itself is not Serializable; serializing the nested classes still works because they are
 * not inner and hold no Entity reference.
 */
class Entity {
    /**
     * Java serialization throws NotSerializableException unless TodayDetail, CurrentMonthDetail,
     * YesterdayDetail and Business_detail are Serializable too.
     */
    data class PartnerTotal(
            @SerializedName("today_detail") var todayDetail: TodayDetail?,//今日详情
            @SerializedName("total_income") var totalIncome: String?,//合伙人累计总收入
            @SerializedName("current_month_detail") var currentMonthDetail: CurrentMonthDetail?,//本月详情
            @SerializedName("yesterday_detail") var yesterdayDetail: YesterdayDetail?,//昨日详情
            @SerializedName("current_month_income") var currentMonthIncome: String?,//本月收入
            @SerializedName("ranking_show") var ranking_show: Int?, //是否展示排行榜
            @SerializedName("business_detail") var business_detail: Business_detail?,//商家合作
            @SerializedName("last_month_income") var lastMonthIncome: String?//上月收入

    ) : Serializable

    /**
     * Gson matches fields by the SerializedName strings, so property names may change but those
     * strings must equal the JSON keys; absent keys stay null.
     */
    data class Myorder(@SerializedName("order_no") var orderNo: String?,
                       @SerializedName("order_date") var orderDate: String?,
                       @SerializedName("order_status") var orderStatus: Int?,//订单状态
                       @SerializedName("share_status") var shareStatus: Int?,
                       @SerializedName("order_commission") var orderCommission: Double?,//订单佣金
                       @SerializedName("goods") var goods: MyorderGoods?,
                       @SerializedName("order_id") var orderId: Int?,
                       @SerializedName("expect_commission") var expectCommission: Double?) : Serializable

    /*
    * 提现记录模型
    * */
    data class WithdrawalItem(
            @SerializedName("deal_msg") var dealMsg: String?,
            @SerializedName("alipay_trade_no") var alipayTradeNo: String?,
            @SerializedName("money") var money: Int?,//提现金额
            @SerializedName("deal_time") var dealTime: String?,
            @SerializedName("create_date") var createDate: String?,//提现时间
            @SerializedName("alipay_name") var alipayName: String?,//提现支付宝姓名
            @SerializedName("status") var status: String?,//提现状态
            @SerializedName("alipay_no") var alipayNo: String?//提现账号支付宝


    ) : Serializable

}
