/*
 * Declares the Gson-mapped response models the app parses from JSON, all nested inside Entity.
 * Each property's @SerializedName gives the JSON key, so Kotlin names can differ from the wire
 * names. Every property is nullable, so a missing key or a JSON null leaves null instead of
 * failing a non-null check. Wrapper types compose the rest: BaseEntity carries code, msg and a
 * typed payload, ListEntity and the paged classes carry a page number with a list, and summaries
 * such as PartnerTotal nest detail classes. Most classes implement Serializable, which works only
 * if every nested value is serializable too.
 */
package com.calsarex.tcat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Entity only groups the models; the nested classes are not inner, so each one is built, parsed
 * and serialized without any Entity instance.
 */
// Groups the nested model classes.
class Entity {
    /**
     * Envelope whose data holds the endpoint-specific payload of type T. Because T is erased at
     * runtime, Gson can build data as, say, BannerResourceEntity only when it is given the full
     * parameterized type, for example through a TypeToken. Parsed with the raw class, data holds
     * Gson's generic maps and lists, and a cast to the model fails later, where data is used.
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

    /**
     * One banner: image address, link and timeToExpired. timeToExpired is a Long, so values beyond
     * the Int range parse, but a fractional JSON number fails the whole parse with
     * JsonSyntaxException.
     */
    data class BannersEntity(
        @SerializedName("img")
        var bannerImg: String?,
        @SerializedName("link")
        var link: String?,
        @SerializedName("time_to_expired")
        var timeToExpired: Long?
    ) : Serializable

    /**
     * A single text item with the same Long timeToExpired as BannersEntity; nothing here compares
     * that value to a clock.
     */
    data class RollEntity(
        @SerializedName("text")
        var text: String?,
        @SerializedName("time_to_expired")
        var timeToExpired: Long?
    ) : Serializable

    /**
     * Generic page wrapper holding pageNo and the items. The out projection lets a List of a
     * subtype be stored where T is its supertype. As with BaseEntity, Gson needs the parameterized
     * type to build the elements as T.
     */
    data class ListEntity<T>(
        @SerializedName("page_no")
        var pageNo: Int?,
        @SerializedName("list")
        var list: List<out T>?
    ) : Serializable

    /**
     * Wraps the category_list array, yet the property is named plateList and holds CategorysEntity
     * items, so reading code must use plateList.
     */
    data class CategoryListEntity(
        @SerializedName("category_list")
        var plateList: List<CategorysEntity>?
    ) : Serializable

    /**
     * One category with a name and an Int id; an id sent as a quoted number such as "7" still
     * parses.
     */
    data class CategorysEntity(
        @SerializedName("name")
        var name: String?,
        @SerializedName("id")
        var id: Int?
    ) : Serializable

    /**
     * An absent or null plate_list leaves plateList null rather than empty, so callers must handle
     * both null and an empty list.
     */
    data class PlatesListEntity(
        @SerializedName("plate_list")
        var plateList: List<PlatesEntity>?
    ) : Serializable

    /**
     * Entry with icon, name, id, url and a numeric type; no range of type is checked here.
     */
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

    /**
     * Prices here are Double, while GoodsEntity maps the same goods_price and goods_discount_price
     * keys to String. Gson's String reader also accepts numbers, but a Double field rejects
     * non-numeric text. isTmall is an Int flag, not a Boolean.
     */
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

    /**
     * Prices are kept as String, so a JSON 19.90 keeps its text "19.90". couponPrice is an Int: 5
     * or 5.0 parses, but 5.5 fails the whole parse with JsonSyntaxException. expect_commission
     * keeps the JSON spelling as its Kotlin name.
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

    /**
     * Guide article whose id is a String, although most other models here use Int ids.
     */
    data class GuideBook(
            @SerializedName("id") var id: String?,
            @SerializedName("title") var title: String?,
            @SerializedName("content") var content: String?
    ) : Serializable

    /**
     * Wraps a single Goods under the goods key, so the fields arrive inside a nested object, not
     * at the top level.
     */
    data class GoodsDetail(
            @SerializedName("goods") var goods: Goods?) : Serializable

    /**
     * Holds only a list of image addresses. It does not implement Serializable, so it can't sit
     * inside a model written with Java serialization.
     */
    data class Images(
        @SerializedName("images") var images: List<String>?
    )

    /**
     * couponCondition is a Double and couponPrice an Int, while couponStartTime stays unparsed
     * text.
     */
    data class Coupon(
        @SerializedName("coupon_condition") var couponCondition: Double?,
        @SerializedName("coupon_price") var couponPrice: Int?,
        @SerializedName("coupon_start_time") var couponStartTime: String?
    ) : Serializable

    /**
     * Full goods detail, reached through GoodsDetail. expectCommission is a Double here, while
     * GoodsEntity holds the same key as a String. shareStatus is a String here but an Int in
     * Myorder.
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

    /**
     * Suggestion strings under result, kept in the order of the JSON array.
     */
    data class SearchTip(
        @SerializedName("result") var result: List<String>?
    ) : Serializable

    /**
     * Hot words under hot_keyword; a missing key gives null, not an empty list.
     */
    data class HotKeyword(
        @SerializedName("hot_keyword") var hotKeyword: List<String>?
    ) : Serializable

    /**
     * TodayDetail, YesterdayDetail and CurrentMonthDetail share one field layout but are separate
     * types. The income totals arrive as Strings, and ranking_show is an Int flag.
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
     * Order with its goods in a nested MyorderGoods. orderStatus and shareStatus are plain Int
     * codes with no range checked, and both commissions are Doubles.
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

    /**
     * Three Double amounts nested in PartnerIncometotal; a whole JSON number such as 12 parses to
     * 12.0.
     */
    data class FinanceTotal(
        @SerializedName(value = "devote_extract")
        var devoteExtract: Double?, //意向金
        @SerializedName(value = "under_extract")
        var underExtract: Double?, //待提取
        @SerializedName(value = "stelle_income")
        var stelleIncome: Double?, //历史星币结余
    ) : Serializable

    /**
     * Three Int order counts, placed beside FinanceTotal in PartnerIncometotal.
     */
    data class OrderTotal(
        @SerializedName(value = "partake_num")
        var partakeNum: Int?, //参与
        @SerializedName(value = "stelle_order_num")
        var stelleOrderNum: Int?, //星换订单
        @SerializedName(value = "fail_order_num")
        var failOrderNum: Int?,//流失订单
    ) : Serializable

    /**
     * realIncome is a String, unlike the Double amounts in FinanceTotal, so any arithmetic on it
     * needs a conversion that can fail on non-numeric text.
     */
    data class PartnerIncometotal(
        @SerializedName(value = "finance_total")
        var financeTotal: FinanceTotal?,
        @SerializedName(value = "order_total")
        var orderTotal: OrderTotal?,
        @SerializedName(value = "real_income")
        var realIncome: String?,//真实收益
    ) : Serializable

    /**
     * Holds the list of ConditionItem requirements, two counts and an Int status.
     */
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
     * isMust is an Int flag, so a JSON true or false here fails the parse.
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

// Nested data models for partner income details, today's details, current month details,
// business details and partner items.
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
     * Today's figures under PartnerTotal.todayDetail, with counts as Int and amounts as Double.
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

    /**
     * Because these detail layouts are distinct classes, a TodayDetail and a CurrentMonthDetail
     * holding the same numbers are not equal, since the generated equals checks the type first.
     */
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

    /**
     * The property names repeat the JSON keys, so these annotations rename nothing.
     */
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
     * One row of Partners.list; face holds the avatar address and time stays raw text.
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
     * The JSON key is uppercase QQ while the property is qQ, so only the annotation makes the
     * match.
     */
    data class customer(

            @SerializedName(value = "QQ") var qQ: String?


    ):Serializable

    /**
     * Goods snapshot inside Myorder. Its keys such as pic, title and price differ from the
     * goods_-prefixed keys of Goods and GoodsEntity, so the same JSON can't fill both.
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

/**
 * Version info with a String status. Despite the indentation it is declared inside Entity and
 * referred to as Entity.Version.
 */
data class Version(

        @SerializedName(value = "version") var version: String?,
        @SerializedName(value = "url") var url: String?,
        @SerializedName(value = "mark") var mark: String?,
        @SerializedName(value = "status") var status: String?

    ):Serializable

// Nested response models for members, WeChat login, status results,
// guide types and payment info.
    data class MemberMessage(
            @SerializedName("money") var money: Double?,
            @SerializedName("nickname") var nickname: String?,
            @SerializedName("profile_pic") var profilePic: String?,
            @SerializedName("rank") var rank: String?,
            @SerializedName("is_partner") var isPartner:  Boolean?,
            @SerializedName("id") var id: Int?

    ) : Serializable

    /**
     * Token response exactly as received. expiresIn is an Int, and nothing here records when the
     * token was issued.
     */
    data class WxLogin(
            @SerializedName("access_token") var accessToken: String?,
            @SerializedName("expires_in") var expiresIn: Int?,
            @SerializedName("refresh_token") var refreshToken: String?,
            @SerializedName("openid") var openid: String?,
            @SerializedName("scope") var scope: String?,
            @SerializedName("unionid") var unionid: String?
    ) : Serializable

    /**
     * Only the session token; unlike Status it is not Serializable.
     */
    data class Login(
            @SerializedName("token") var token: String?
    )

    /**
     * Maps status to String, while NumStatus maps the same key to Int. A non-numeric status such
     * as "ok" parses here but fails in NumStatus.
     */
    data class Status(
            @SerializedName("status") var status: String?,
            @SerializedName("msg") var msg: String?
    ) : Serializable

    /**
     * Int variant of Status; a quoted numeric status such as "1" still parses.
     */
    data class NumStatus(
            @SerializedName("status") var status: Int?,
            @SerializedName("msg") var msg: String?
    ) : Serializable

    /**
     * The videoList key is camelCase while guidetype_list is snake case, each matched by its own
     * annotation. Not Serializable.
     */
    data class GuidetypeList(
            @SerializedName("videoList") var videoList: List<Video>?,
            @SerializedName("guidetype_list") var guidetypeList: List<Guidetype>?
    )

    /**
     * Guide category with icon, name and an Int id.
     */
    data class Guidetype(
            @SerializedName("ico") var ico: String?,
            @SerializedName("name") var name: String?,
            @SerializedName("id") var id: Int?
    )

    /**
     * Wraps one AlipayItem under alipay. PayInfo itself is not Serializable, although AlipayItem
     * is.
     */
    data class PayInfo(
            @SerializedName("alipay") var alipay: AlipayItem?
    )

    /**
     * Account number and holder name, both kept as text.
     */
    data class AlipayItem(
            @SerializedName("num") var num: String?,
            @SerializedName("name") var name: String?
    ) : Serializable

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
     * message is typed Any, so Gson fills it with whatever JSON arrives: a String, a Double for
     * any number, a Boolean, or its own map and list types.
     */
    data class AlimamaSearchInfo(
        @SerializedName("message") var message: Any?,
        @SerializedName("pvid") var pvid: String?,
        @SerializedName("ok") var ok: Boolean?) : Serializable

    /**
     * The Any fields such as errmsg and searchUrl take any JSON type. Counts and timings are Int,
     * so a fractional processtime would fail the parse.
     */
    data class AlimamaSearchHead(
            @SerializedName("version")
            var version: String?,
            @SerializedName("status")
            var status: String?,
            @SerializedName("pageNo")
            var pageNo: Int?,
            @SerializedName("pageSize")
            var pageSize: Int?,
            @SerializedName("searchUrl")
            var searchUrl: Any?,
            @SerializedName("pvid")
            var pvid: String?,
            @SerializedName("errmsg")
            var errmsg: Any?,
            @SerializedName("fromcache")
            var fromcache: Any?,
            @SerializedName("processtime")
            var processtime: Int?,
            @SerializedName("ha3time")
            var ha3time: Int?,
            @SerializedName("docsfound")
            var docsfound: Int?,
            @SerializedName("docsreturn")
            var docsreturn: Int?,
            @SerializedName("responseTxt")
            var responseTxt: Any?
    ) : Serializable

    /**
     * The result list that AlimamaSearch.data points to; each entry is an AlimamaSearchPage.
     */
    data class AlimamaSearchData(
            @SerializedName("pageList")
            var pageList: List<AlimamaSearchPage>?
    ) : Serializable

    /**
     * Ranking row with a position, a nickname and a Double profit; not Serializable.
     */
    data class RankingList(
            @SerializedName("no")
            var no: Int?,
            @SerializedName("nickname")
            var nickname: String?,
            @SerializedName("profit")
            var profit: Double?
    )

    data class SubStatus(
        @SerializedName("code")
        var code: Int?
    ) : Serializable

    /**
     * Both the list and its elements are nullable, so an array that contains null entries parses
     * without error.
     */
    data class AccountIdList(
        @SerializedName("item")
        var item: List<String?>?
    ) : Serializable

    /**
     * Condition.shopTag holds a list of these, and their data-class hash and text feed Condition's
     * hashCode and toString.
     */
    data class ShopTag(
        @SerializedName("value")
        var value: String?,
        @SerializedName("desc")
        var desc: String?
    ) : Serializable

    /**
     * data is typed Any, so it holds Gson's plain String, Double, Boolean, map or list values.
     */
    data class Recommend(
        @SerializedName("time")
        var time: String?,
        @SerializedName("data")
        var data: Any?
    ) : Serializable

    /**
     * Every field is a String, including errorCode, so code checks are text comparisons.
     */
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
     * Maps one fixed JSON key, written as a numeric string, to a String value. A Kotlin identifier
     * can't start with a digit, hence the x prefix. Other keys in the object are ignored.
     */
    data class TkSpecialCampaignIdRateMap(
        @SerializedName("42472318")
        var x42472318: String?
    ) : Serializable

    /**
     * Search filter written as a plain class whose mutable properties default to null, so it has
     * no generated copy or componentN functions. Its no-argument constructor lets Gson create it
     * normally. Most fields are Any and take whatever JSON type arrives.
     */
    class Condition : Serializable {
        @SerializedName("userType")
        var userType: Any? = null

        /**
         * One of only two typed fields; a non-integral JSON value fails the parse.
         */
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

        /**
         * Holds nullable ShopTag entries; both the list and each entry may be null.
         */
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
         * Folds all 35 properties in declaration order with the multiplier 31, and a null adds 0
         * at its step; Int arithmetic wraps on overflow. If all are null the result is 0. If only
         * typeTagName is set, the result is exactly its hashCode, since every earlier term is 0.
         * If only queryType = 2 is set, the result is 2 × 31^33 wrapped to 32 bits, because 33
         * properties follow it.
         */
        override fun hashCode(): Int {
            var result = userType?.hashCode() ?: 0
            // Adds queryType directly, which equals Int's own hashCode; null counts the same as 0.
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
            // List.hashCode combines each ShopTag hash in order, so reordering the tags changes
            // the result.
            result = 31 * result + (shopTag?.hashCode() ?: 0)
            result = 31 * result + (npxType?.hashCode() ?: 0)
            result = 31 * result + (picQuality?.hashCode() ?: 0)
            result = 31 * result + (selectedNavigator?.hashCode() ?: 0)
            result = 31 * result + (typeTagName?.hashCode() ?: 0)
            return result
        }

        /**
         * Spells out all 35 properties by name. shopTag prints through the list's toString and
         * ShopTag's generated form, and nulls print as null.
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

    /**
     * Same shape as AccountIdList: a nullable list of nullable strings under item.
     */
    data class TkPromotionInfo(
        @SerializedName("item")
        var item: List<String?>?
    ) : Serializable

    /**
     * Name, value and rate are kept as text, and only pcLevel is numeric.
     */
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

    /**
     * A single nullable debug flag, reached through Config.console.
     */
    data class ResponseConfig(
        @SerializedName("debug")
        var debug: Boolean?
    ) : Serializable

    /**
     * data is a MaterialSearchData, which declares no properties, so everything inside that JSON
     * object is dropped during parsing. error is typed Any.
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

    /**
     * Its elements are BannerData, which has no properties, so each element parses to an empty
     * instance, while a null element stays null in the list.
     */
    data class Banners(
        @SerializedName("data")
        var `data`: List<BannerData?>?,
        @SerializedName("template")
        var template: String?,
        @SerializedName("name")
        var name: String?
    ) : Serializable

    /**
     * DSR declares no properties, so each object's content is discarded and only whether it was
     * present, as non-null, survives.
     */
    data class Data(
        @SerializedName("describe")
        var describe: DSR?,
        @SerializedName("seller")
        var seller: DSR?,
        @SerializedName("logistics")
        var logistics: DSR?
    ) : Serializable

    /**
     * accountId and mail are Long, so they accept integers beyond the Int range.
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

    /**
     * Holds the console object as a ResponseConfig.
     */
    data class Config(
        @SerializedName("console")
        var console: ResponseConfig?
    ) : Serializable

    /**
     * One search hit: auctionId is a Long and the price, coupon and rate figures are Double, so a
     * zkPrice of 9 parses to 9.0.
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

// Nested Paginator, Navigator and SubId data classes, which hold paging and navigation
// data with their Gson field names.
    data class Paginator (
        @SerializedName("length"        ) var length       : Int?         ,
        @SerializedName("offset"        ) var offset       : Int?         ,
        @SerializedName("page"          ) var page         : Int?         ,
        @SerializedName("beginIndex"    ) var beginIndex   : Int?         ,
        @SerializedName("endIndex"      ) var endIndex     : Int?         ,
        @SerializedName("items"         ) var items        : Int?         ,
        @SerializedName("pages"         ) var pages        : Int?         ,
        @SerializedName("itemsPerPage"  ) var itemsPerPage : Int?         ,
        @SerializedName("firstPage"     ) var firstPage    : Int?         ,
        @SerializedName("lastPage"      ) var lastPage     : Int?         ,
        @SerializedName("previousPage"  ) var previousPage : Int?         ,
        @SerializedName("nextPage"      ) var nextPage     : Int?         ,
        @SerializedName("slider"        ) var slider       : List<Int>?
    ) : Serializable

    /**
     * Node whose subIds holds typed SubId children; count is a String even when it looks numeric.
     */
    data class Navigator (
        @SerializedName("name"   ) var name   : String? ,
        @SerializedName("id"     ) var id     : Int?    ,
        @SerializedName("type"   ) var type   : String? ,
        @SerializedName("level"  ) var level  : Int?    ,
        @SerializedName("count"  ) var count  : String? ,
        @SerializedName("flag"   ) var flag   : String? ,
        @SerializedName("subIds" ) var subIds : List<SubId>?
    )   : Serializable

    /**
     * Mirrors Navigator except that subIds is Any, so deeper levels stay as Gson's generic lists
     * and maps.
     */
    data class SubId (
        @SerializedName("name"   ) var name   : String? ,
        @SerializedName("id"     ) var id     : Int?    ,
        @SerializedName("type"   ) var type   : String? ,
        @SerializedName("level"  ) var level  : Int?    ,
        @SerializedName("count"  ) var count  : String? ,
        @SerializedName("flag"   ) var flag   : String? ,
        @SerializedName("subIds" ) var subIds : Any?
    )  : Serializable

    /**
     * Declares no properties, so Gson creates an empty instance and skips every key. A data class
     * can't be declared without properties.
     */
    class MaterialSearchData : Serializable

    /**
     * Empty like MaterialSearchData; with no equals declared, two instances are equal only if they
     * are the same object.
     */
    class BannerData : Serializable

    /**
     * Empty type used by Data's three fields; DSRBean is the class that holds named fields.
     */
    class DSR : Serializable
}
