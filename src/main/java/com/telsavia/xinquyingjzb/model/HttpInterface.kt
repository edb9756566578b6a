/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation and turns each
 * call into an RxJava 1 Observable that sends its request when subscribed. Most methods target a
 * path on the base URL's host and parse the reply as BaseEntity wrapping the payload type. wxlogin
 * and alimamaSearch instead take a full address through @Url and map the body straight to their
 * own types. Arguments go out as query parameters, form fields, a path segment or multipart parts,
 * depending on the annotation, and many methods pass the user's token explicitly.
 * OAuthIntercepter, when on the client, also adds that token as a header.
 */
package com.telsavia.xinquyingjzb.model

import com.calsarex.tcat.model.Entity.Ad
import com.calsarex.tcat.model.Entity.AlimamaSearch
import com.calsarex.tcat.model.Entity.BaseEntity
import com.calsarex.tcat.model.Entity.CategoryListEntity
import com.calsarex.tcat.model.Entity.Footprint
import com.calsarex.tcat.model.Entity.GoodsDetail
import com.calsarex.tcat.model.Entity.GoodsEntity
import com.calsarex.tcat.model.Entity.GuideBook
import com.calsarex.tcat.model.Entity.GuidetypeList
import com.calsarex.tcat.model.Entity.HotKeyword
import com.calsarex.tcat.model.Entity.Images
import com.calsarex.tcat.model.Entity.IncomedetailList
import com.calsarex.tcat.model.Entity.Invite
import com.calsarex.tcat.model.Entity.ListEntity
import com.calsarex.tcat.model.Entity.Login
import com.calsarex.tcat.model.Entity.MemberMessage
import com.calsarex.tcat.model.Entity.Myorder
import com.calsarex.tcat.model.Entity.NumStatus
import com.calsarex.tcat.model.Entity.PartnerBusinessdetailList
import com.calsarex.tcat.model.Entity.PartnerIncomedetail
import com.calsarex.tcat.model.Entity.PartnerIncometotal
import com.calsarex.tcat.model.Entity.PartnerIsReach
import com.calsarex.tcat.model.Entity.PartnerTotal
import com.calsarex.tcat.model.Entity.Partners
import com.calsarex.tcat.model.Entity.PayInfo
import com.calsarex.tcat.model.Entity.PlatesListEntity
import com.calsarex.tcat.model.Entity.RankingList
import com.calsarex.tcat.model.Entity.SearchTip
import com.calsarex.tcat.model.Entity.Status
import com.calsarex.tcat.model.Entity.Version
import com.calsarex.tcat.model.Entity.Wallet
import com.calsarex.tcat.model.Entity.WalletList
import com.calsarex.tcat.model.Entity.Withdrawal
import com.calsarex.tcat.model.Entity.WxLogin
import com.calsarex.tcat.model.Entity.customer

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import rx.Observable

/**
 * Paths start with a slash, so Retrofit resolves them against the host of the base URL and drops
 * any path the base URL carries. Most page numbers and ids travel as strings, and Boolean
 * arguments such as hasCoupon, base64 and cancel are written out as true or false. allfaqList
 * fills {type} from its argument, so type "order" reaches /api/order/faq_list, the same endpoint
 * faqList calls. invite and goodsInvite share /api/invite; goodsInvite only adds goods_id and
 * base64 to the query. membermodify sends a multipart body whose nickname part and file part the
 * caller builds.
 */
interface HttpInterface {
    //  微信登录
    @GET
    fun wxlogin(@Url url: String, @Query("appid") appid: String, @Query("secret") secret: String, @Query("code") code: String, @Query("grant_type") grant_type: String): Observable<WxLogin>

    //    登录
    @FormUrlEncoded
    @POST("/api/login")
    fun login(@Field("wechat_code") wechat_code: String): Observable<BaseEntity<Login>>

    //   悬浮窗 广告
    @GET("/api/popup_adver")
    fun popupAdver(@Query("token") token: String): Observable<BaseEntity<Ad>>

    //   热门搜索
    @GET("/api/hot_keyword")
    fun hotKeyword(): Observable<BaseEntity<HotKeyword>>

    //   商品搜索
    @FormUrlEncoded
    @POST("/api/goods/search")
    fun goodsSearch(@Field("hasCoupon") hasCoupon: Boolean, @Field("key") key: String, @Field("sort") sort_type: String, @Field("page_no") page_no: String): Observable<BaseEntity<ListEntity<GoodsEntity>>>

    //    获取搜索提示词
    @GET("/api/search/tip")
    fun searchTip(@Query("keyword") keyword: String): Observable<BaseEntity<SearchTip>>

    //    商品筛选
    @FormUrlEncoded
    @POST("/api/goods")
    fun goods(@Field("category_id") category_id: String, @Field("sort_type") sort_type: String, @Field("page_no") page_no: String): Observable<BaseEntity<ListEntity<GoodsEntity>>>

    //   5大入口分类
    @FormUrlEncoded
    @POST("/api/categorys")
    fun categorys(@Field("") s: String): Observable<BaseEntity<CategoryListEntity>>

    //    获取商品详情
    @FormUrlEncoded
    @POST("/api/goods_detail")
    fun goodsDetail(@Field("token") token: String, @Field("goods_id") goods_id: String): Observable<BaseEntity<GoodsDetail>>

    //  同款商品推荐列表
    @FormUrlEncoded
    @POST("/api/goods_same_list")
    fun goodsSameList(@Field("goods_id") goods_id: String): Observable<BaseEntity<ListEntity<GoodsEntity>>>

    //    专题
    @FormUrlEncoded
    @POST("/api/plates")
    fun plates(@Field("") s: String): Observable<BaseEntity<PlatesListEntity>>

    //   专题内容
    @FormUrlEncoded
    @POST("/api/plate_list")
    fun plateList(@Field("id") id: String, @Field("page_no") page_no: String): Observable<BaseEntity<ListEntity<GoodsEntity>>>

    // 会员消息
    @FormUrlEncoded
    @POST("/api/member_message")
    fun memberMessage(@Field("token") token: String): Observable<BaseEntity<MemberMessage>>

    //  版本更新
    @GET("/api/version")
    fun version(): Observable<BaseEntity<Version>>

    //  入门 指南
    @FormUrlEncoded
    @POST("/api/guidetype/list")
    fun guidetype(@Field("token") token: String): Observable<BaseEntity<GuidetypeList>>

    //  入门 指南类别
    @FormUrlEncoded
    @POST("/api/guidebook/list")
    fun guidebook(@Field("token") token: String, @Field("page_no") page_no: String, @Field("type_id") type_id: String): Observable<BaseEntity<List<GuideBook>>>

    //  积分钱包
    @GET("/api/wallet")
    fun wallet(@Query("token") token: String, @Query("page_no") page_no: String, @Query("type") type: String): Observable<BaseEntity<Wallet>>

    //    账户信息
    @GET("/api/wallet/list")
    fun walletList(@Query("token") token: String, @Query("page_no") page_no: String): Observable<BaseEntity<WalletList>>

    //    商品详情 图片轮播
    @FormUrlEncoded
    @POST("/api/goods/images")
    fun goodsImages(@Field("token") token: String, @Field("goods_id") goods_id: String): Observable<BaseEntity<Images>>

    //    邀请
    @GET("/api/invite")
    fun invite(@Query("token") token: String): Observable<BaseEntity<Invite>>

    //    商品 邀请
    @GET("/api/invite")
    fun goodsInvite(@Query("token") token: String, @Query("goods_id") goods_id: String, @Query("base64") base64: Boolean): Observable<BaseEntity<Invite>>

    //  帮助中心消息通知
    @FormUrlEncoded
    @POST("/api/{type}/faq_list")
    fun allfaqList(@Path("type") type: String, @Field("token") token: String): Observable<BaseEntity<ListEntity<GuideBook>>>

    //  帮助中心消息通知
    @FormUrlEncoded
    @POST("/api/order/faq_list")
    fun faqList(@Field("token") token: String): Observable<BaseEntity<ListEntity<GuideBook>>>

    //  (顾问)申请邀请码
    @GET("/api/member/apply_search")
    fun memberApplySearch(@Query("token") token: String, @Query("key") key: String): Observable<BaseEntity<Status>>

    //   我的足迹
    @FormUrlEncoded
    @POST("/api/footprint")
    fun footprint(@Field("token") token: String, @Field("page_no") page_no: String): Observable<BaseEntity<ListEntity<GoodsEntity>>>

    //  删除历史足迹
    @FormUrlEncoded
    @POST("/api/footprint/del")
    fun footprintDel(@Field("token") token: String, @Field("goods_id") order_no: String): Observable<BaseEntity<Status>>

    //  客服
    @GET("/api/customer")
    fun customer(@Query("token") token: String): Observable<BaseEntity<customer>>

    //    个人信息
    @Multipart
    @POST("/api/member/modify")
    fun membermodify(@Part("nickname") nickname: RequestBody, @Part file: MultipartBody.Part): Observable<BaseEntity<Status>>

    //   成为合伙人
    @FormUrlEncoded
    @POST("/api/partner/apply")
    fun partnerApply(@Field("token") token: String, @Field("params") params: String): Observable<BaseEntity<Status>>

    //   排行榜
    @FormUrlEncoded
    @POST("/api/partner/ranking_list")
    fun rankingList(@Field("token") token: String): Observable<BaseEntity<List<RankingList>>>

    //   分享
    @GET("/api/goods/share")
    fun share(@Query("token") token: String, @Query("goods_id") goods_id: String): Observable<BaseEntity<NumStatus>>

    //   合伙人收益明细列表
    @GET("/api/partner/incomedetail_list")
    fun incomedetailList(@Query("token") token: String, @Query("date_type") date_type: String, @Query("list_type") list_type: String, @Query("page_no") page_no: String): Observable<BaseEntity<ListEntity<IncomedetailList>>>

    //   合伙人收益明细
    @GET("/api/partner/incomedetail")
    fun partnerIncomedetail(@Query("token") token: String, @Query("date_type") date_type: String): Observable<BaseEntity<PartnerIncomedetail>>

    //  合伙人收益总计
    @GET("/api/partner/incometotal")
    fun partnerIncometotal(@Query("token") token: String, @Query("type") type: String): Observable<BaseEntity<PartnerIncometotal>>

    //  合伙人总览页
    @GET("/api/partner/total")
    fun partnerTotal(@Query("token") token: String): Observable<BaseEntity<PartnerTotal>>

    //  合伙人收益明细里面的总计
    @FormUrlEncoded
    @POST("/api/partner/business/detail")
    fun partnerBusinesslList(@Field("token") token: String, @Field("page_no") page_no: String): Observable<BaseEntity<ListEntity<PartnerBusinessdetailList>>>

    //    悬浮窗UI
    @FormUrlEncoded
    @POST("/api/member/payInfo")
    fun payInfo(@Field("token") token: String): Observable<BaseEntity<PayInfo>>

    //   权益达成情况
    @GET("/api/partner/isReach")
    fun partnersisReach(@Query("token") token: String): Observable<BaseEntity<PartnerIsReach>>

    //   用户分享的内容
    @GET("/api/moments/share_list")
    fun shareList(@Query("token") token: String, @Query("page_no") page_no: String): Observable<BaseEntity<ListEntity<GoodsEntity>>>

    //     合伙人榜
    @GET("/api/partners")
    fun partners(@Query("token") token: String, @Query("rank") rank: String, @Query("page_no") page_no: String): Observable<BaseEntity<Partners>>

    //   申请提现
    @FormUrlEncoded
    @POST("/api/apply_withdrawal")
    fun applyWithdrawal(@Field("alipay_no") alipay_no: String, @Field("real_name") real_name: String, @Field("money") money: String): Observable<BaseEntity<Status>>

    //提现记录
    @FormUrlEncoded
    @POST("/api/withdrawal/history")
    fun withdrawal(@Field("token") token: String, @Query("page_no") page_no: String): Observable<BaseEntity<ListEntity<Withdrawal>>>

    //   阿里联盟搜索接口
    @GET
    fun alimamaSearch(@Url url: String, @Query("q") q: String, @Query("topage") topage: Int, @Query("perPageSize") perPageSize: Int, @Query("dpyhq") dpyhq: Int,
                      @Query("shopTag") shopTag: String, @Query("queryType") queryType: Int,
                      @Query("sortType") sortType: String): Observable<AlimamaSearch>

    //    订单状态
    @FormUrlEncoded
    @POST("/api/orders")
    fun orders(@Field("token") token: String, @Field("page_no") page_no: String): Observable<BaseEntity<ListEntity<Footprint>>>

    //    我的订单
    @FormUrlEncoded
    @POST("/api/myorder/list")
    fun myOrder(@Field("token") token: String, @Field("page_no") page_no: String): Observable<BaseEntity<ListEntity<Myorder>>>

    //    追单
    @FormUrlEncoded
    @POST("/api/order/apply_order")
    fun applyOrder(@Field("token") token: String, @Field("order_no") order_no: String): Observable<BaseEntity<NumStatus>>

    //    删除订单
    @FormUrlEncoded
    @POST("/api/order/del")
    fun orderDel(@Field("token") token: String, @Field("order_no") order_no: String, @Field("order_id") order_id: String): Observable<BaseEntity<Status>>

    //    订单分享
    @GET("/api/order/share")
    fun orderShare(@Query("token") token: String, @Query("order_no") order_num: String, @Query("order_id") order_id: String,
                   @Query("share_time") share_time: String, @Query("anonymity_way") anonymity_way: String): Observable<BaseEntity<Status>>

    //    修改是否分享的接口
    @FormUrlEncoded
    @POST("/api/goods/updateShare")
    fun updateShare(@Field("token") token: String, @Field("goods_id") goods_id: String, @Field("cancel") cancel: Boolean): Observable<BaseEntity<Status>>
}
