/*
 * Central network gateway: one shared instance builds an OkHttp client, a Retrofit instance and
 * the HttpInterface proxy, then offers one method per endpoint that creates the call and hands it
 * to a pipeline. Most endpoints return BaseEntity-wrapped data and go through toSubscriber, where
 * ResultTransformer unwraps it and turns errors into a null item. The request runs on the io
 * scheduler and results arrive on the Android main thread. Two calls to fixed external addresses
 * skip unwrapping and fall back to Cache on error. toIntervalSubscriber re-runs a request every 5
 * seconds while the "waitwork" preference stays true.
 */
package com.telsavia.xinquyingjzb.model

import android.content.Context
import android.os.Environment
import com.calsarex.tcat.TCatApplication
import com.calsarex.tcat.model.Entity.Ad
import com.calsarex.tcat.model.Entity.AlimamaSearch
import com.calsarex.tcat.model.Entity.BaseEntity
import com.calsarex.tcat.model.Entity.CategoryListEntity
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
import com.calsarex.tcat.model.Entity.Withdrawal
import com.calsarex.tcat.model.Entity.WxLogin
import com.calsarex.tcat.model.Entity.customer
import com.calsarex.tcat.utils.cache.Cache
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HttpMethod {

    /**
     * Holder and the companion give every caller of httpMethod the same instance, so the client,
     * Retrofit and proxy below are built once for them.
     */
    private object Holder {
        val INSTANCE = HttpMethod()
    }
    companion object {
        val httpMethod: HttpMethod = Holder.INSTANCE
    }
    /**
     * Connecting may take up to 60 s, and each read or write up to 15 s. The logging interceptor
     * is set to NONE, so it writes nothing until its level is raised. OAuthIntercepter is a
     * network interceptor, so it runs for each request that actually goes to the network,
     * redirects included.
     */
    private var okclient: okhttp3.OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
            .addNetworkInterceptor(OAuthIntercepter())
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()

    /**
     * The base URL comes from the system property tcat.api.url, with a built-in default when it is
     * unset. Gson is lenient, so slightly malformed JSON still parses, and serializeNulls writes
     * null fields into serialized bodies instead of dropping them. The RxJava adapter lets
     * interface methods return Observable.
     */
    private var retrofit: Retrofit = Retrofit.Builder()
            .client(okclient)
            .baseUrl(System.getProperty("tcat.api.url", "http://api.service.example"))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                    .serializeNulls()
                    .setLenient()
                    .create()))
            .build()
    /**
     * Property initializers run in declaration order: okclient must exist before retrofit, and
     * retrofit before this proxy, so keep the three in this order.
     */
    private var httpInterface = retrofit.create(HttpInterface::class.java)
    /**
     * Polling pipeline. After each completed run, repeatWhen asks WaitWorkDelay whether to run
     * again in 5 s. After an error, IntervalErrorLogger sees it, and retryWhen asks
     * RetryWaitWorkDelay the same question. Trace with "waitwork" false: the repeat handler fails,
     * that error reaches retryWhen, RetryWaitWorkDelay reads false too and fails, and only then
     * does the subscriber get onError.
     */
    private fun <T> toIntervalSubscriber(observable: Observable<T>,subscriber: Subscriber<T>) {
        observable.repeatWhen(RepeatWhenFunc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(IntervalErrorLogger)
                .retryWhen(RetryWhenFunc)
                .subscribe(subscriber)
    }
    /**
     * Standard pipeline for BaseEntity responses. ResultTransformer gets this instance so it can
     * call createData. It already replaces every upstream error with a null item after
     * LoginErrorAction has seen it, so the subscriber must accept onNext(null). Subscriber<in T>
     * lets a caller pass a subscriber of a supertype, as hotKeyword, footprint and others allow.
     */
    private fun <T> toSubscriber(observable: Observable<BaseEntity<T>>, subscriber: Subscriber<in T>,cacheTag: String) {
        // doOnError sits after observeOn, so ErrorToast shows its toast on the main thread.
        observable
                .compose(ResultTransformer(this))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ErrorToast)
                .subscribe(subscriber)
    }
    /**
     * Pipeline for responses that are not BaseEntity-wrapped. Any error is replaced by what Cache
     * returns for cacheTag, read as T through the reified type, so the subscriber gets that value
     * instead of onError.
     */
    private inline fun <reified T> toUrlSubscriber(observable: Observable<T>, subscriber: Subscriber<T>, cacheTag: String) {
        observable
                .onErrorReturn {
                    Cache.with(TCatApplication.instance).getCache(cacheTag, T::class.java)
                }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }
    /**
     * Wraps one value in an Observable that emits it and completes on each subscription; if onNext
     * throws, the exception goes to onError instead. ResultTransformer uses it for code 1, where
     * data may be null and is emitted as is.
     */
    internal fun <T> createData(data: T): Observable<T> {
        return Observable.create<T> { subscriber ->
            try {
                subscriber.onNext(data)
                subscriber.onCompleted()
            } catch (e: Exception) {
                subscriber.onError(e)
            }

        }
    }
    /**
     * Picks the app's external cache directory when external storage is mounted or not removable,
     * and otherwise the internal cache directory. For example, a device with built-in,
     * non-removable storage gets the external path even when it is not mounted.
     */
    fun getCacheDir(context: Context): String {
        //判断sd卡是否存在
        val cachePath: String
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            cachePath = context.externalCacheDir.path
        } else {
            cachePath = context.cacheDir.path
        }
        return cachePath
    }
    /**
     * The endpoint methods below share one shape: build the call from HttpInterface, then pass it
     * to toSubscriber with a tag that is either empty or a prefix joined with some of the
     * arguments.
     */
    fun categorys(subscriber: Subscriber<CategoryListEntity>){
        val observable = httpInterface.categorys("")
        toSubscriber(observable,subscriber,"")
    }
    fun plates(subscriber: Subscriber<PlatesListEntity>){
        val observable = httpInterface.plates("")
        toSubscriber(observable,subscriber,"")
    }
    fun login(token: String,subscriber: Subscriber<Login>){
        val observable = httpInterface.login(token)
        toSubscriber(observable,subscriber,"")
    }
    fun applyOrder(token: String, order_no: String, subscriber: Subscriber<NumStatus>){
        val observable =httpInterface.applyOrder(token,order_no)
        toSubscriber(observable,subscriber,"")
    }
    /**
     * Tag example: category_id "5", sort_type "2" and page_no "1" give "goods521".
     */
    fun goods(category_id: String,sort_type:String,page_no: String,subscriber: Subscriber<ListEntity<GoodsEntity>>){
        val observable = httpInterface.goods(category_id,sort_type,page_no)
        toSubscriber(observable,subscriber,"goods"+category_id+sort_type +page_no)
    }
    fun getShare(token: String, goods_id:String, subscriber: Subscriber<NumStatus>){
        val observable = httpInterface.share(token,goods_id)
        toSubscriber(observable,subscriber,"")
    }
    fun updateShare(token: String,goods_id: String,cancel: Boolean, subscriber: Subscriber<Status>){
        val observable = httpInterface.updateShare(token,goods_id,cancel)
        toSubscriber(observable,subscriber,"")
    }
    fun wallet(token: String,page_no: String,type: String,subscriber: Subscriber<Wallet>){
        val observable = httpInterface.wallet(token,page_no,type)
        toSubscriber(observable,subscriber,"wallet"+token +page_no)
    }
    /**
     * The Boolean enters the tag as text, so true, "shoe", "0" and "1" give
     * "goodsSearchtrueshoe01".
     */
    fun goodsSearch(hasCoupon: Boolean, key: String,sort:String, page_no: String,subscriber: Subscriber<ListEntity<GoodsEntity>>){
        val observable = httpInterface.goodsSearch(hasCoupon,key,sort,page_no)
        toSubscriber(observable,subscriber,"goodsSearch"+hasCoupon + key+sort +page_no)
    }
    fun memberApplySearch(token: String, key: String, subscriber: Subscriber<Status>){
        val observable = httpInterface.memberApplySearch(token,key)
        toSubscriber(observable,subscriber,"")
    }
    fun hotKeyword(subscriber: Subscriber<in HotKeyword>){
        val observable = httpInterface.hotKeyword()
        toSubscriber(observable,subscriber,"")
    }
    fun searchTip(keyword: String, subscriber: Subscriber<in SearchTip>){
        val observable = httpInterface.searchTip(keyword)
        toSubscriber(observable,subscriber,"")
    }
    fun popupAdver(token: String, subscriber: Subscriber<Ad>){
        val observable = httpInterface.popupAdver(token)
        toSubscriber(observable,subscriber,"popupAdver")
    }
    fun plateList(id:String,page_no: String,subscriber: Subscriber<ListEntity<GoodsEntity>>){
        val observable = httpInterface.plateList(id,page_no)
        toSubscriber(observable,subscriber,"plateList"+id+page_no)
    }
    fun goodsDetail(token: String,goods_id:String,subscriber: Subscriber<GoodsDetail>){
        val observable = httpInterface.goodsDetail(token,goods_id)
        toSubscriber(observable,subscriber,"goodsDetail"+token+goods_id)
    }
    fun goodsInvite(token: String,goods_id: String,base64: Boolean,subscriber: Subscriber<Invite>){
        val observable = httpInterface.goodsInvite(token,goods_id,base64)
        toSubscriber(observable,subscriber,"")
    }
    fun memberMessage(token: String,subscriber: Subscriber<MemberMessage>){
        val observable = httpInterface.memberMessage(token)
        toSubscriber(observable,subscriber,"")
    }
    fun guidetype(token: String,subscriber: Subscriber<in GuidetypeList>){
        val observable = httpInterface.guidetype(token)
        toSubscriber(observable,subscriber,"")
    }
    fun payInfo(token: String,subscriber: Subscriber<PayInfo>){
        val observable = httpInterface.payInfo(token)
        toSubscriber(observable,subscriber,"")
    }
    fun faqList(token: String,subscriber: Subscriber<ListEntity<GuideBook>>){
        val observable = httpInterface.faqList(token)
        toSubscriber(observable,subscriber,"faqList"+token)
    }

    /**
     * Unlike the other account calls, this one takes no token; alipay_no, real_name and money go
     * straight to the interface.
     */
    fun applyWithdrawal(alipay_no: String, real_name: String, money: String, subscriber: Subscriber<Status>){
        val observable = httpInterface.applyWithdrawal(alipay_no,real_name,money)
        toSubscriber(observable,subscriber,"")
    }
    fun myOrder(token: String,page_no: String,subscriber: Subscriber<ListEntity<Myorder>>){
        val observable = httpInterface.myOrder(token, page_no)
        toSubscriber(observable,subscriber,"Myorder"+token+page_no)
    }
    fun shareList(token: String,page_no: String,subscriber: Subscriber<ListEntity<GoodsEntity>>){
        val observable = httpInterface.shareList(token, page_no)
        toSubscriber(observable,subscriber,"shareList"+token+page_no)
    }
    fun footprint(token: String,page_no: String,subscriber: Subscriber<in ListEntity<GoodsEntity>>){
        val observable = httpInterface.footprint(token, page_no)
        toSubscriber(observable,subscriber,"footprint"+token+page_no)
    }
    fun partners(token: String,rank: String,page_no: String,subscriber: Subscriber<Partners>){
        val observable = httpInterface.partners(token,rank, page_no)
        toSubscriber(observable,subscriber,"partners"+token+rank)
    }
    fun orderShare(token: String,order_num: String,order_id: String,share_time: String,anonymity_way: String,subscriber: Subscriber<Status>){
        val observable = httpInterface.orderShare(token,order_num,order_id,share_time, anonymity_way)
        toSubscriber(observable,subscriber,"")
    }
    fun goodsSameList (goods_id: String,subscriber: Subscriber<ListEntity<GoodsEntity>>){
        val observable = httpInterface.goodsSameList(goods_id)
        toSubscriber(observable,subscriber,"goodsSameList"+goods_id)
    }
    fun withdrawal (token: String,page_no: String,subscriber: Subscriber<ListEntity<Withdrawal>>){
        val observable = httpInterface.withdrawal(token,page_no)
        toSubscriber(observable,subscriber,"withdrawal"+token)
    }
    fun customer (token: String,subscriber: Subscriber<customer>){
        val observable = httpInterface.customer(token)
        toSubscriber(observable,subscriber,"customer"+token)
    }
    fun version (subscriber: Subscriber<Version>){
        val observable = httpInterface.version()
        toSubscriber(observable,subscriber,"")
    }
    fun orderDel (token: String,order_no: String,order_id: String,subscriber: Subscriber<Status>){
        val observable = httpInterface.orderDel(token,order_no,order_id)
        toSubscriber(observable,subscriber,"")
    }
    fun footprintDel (token: String,goods_id: String,subscriber: Subscriber<in Status>){
        val observable = httpInterface.footprintDel(token,goods_id)
        toSubscriber(observable,subscriber,"")
    }
    fun allfaqList(type: String,token: String,subscriber: Subscriber<ListEntity<GuideBook>>){
        val observable = httpInterface.allfaqList(type,token)
        toSubscriber(observable,subscriber,"")
    }
    /**
     * Passes a fixed absolute address as the first argument and receives AlimamaSearch directly,
     * not a BaseEntity. It therefore skips ResultTransformer, LoginErrorAction and ErrorToast. On
     * any error the subscriber gets what Cache returns under "alimamaSearch" instead of onError.
     */
    fun alimamaSearch(q: String, topage: Int, perPageSize: Int, dpyhq: Int, shopTag: String, queryType: Int, sortType: String, subscriber: Subscriber<AlimamaSearch>){
        val observable = httpInterface.alimamaSearch("http://pub.alimama.com/items/search.json",q, topage, perPageSize, dpyhq, shopTag, queryType, sortType)
        observable.onErrorReturn {
                    Cache.with(TCatApplication.instance).getCache("alimamaSearch", AlimamaSearch::class.java)
                }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }
    fun invite(token: String, subscriber: Subscriber<Invite>){
        val observable = httpInterface.invite(token)
        toSubscriber(observable,subscriber,"")
    }
    /**
     * The caller builds both the nickname RequestBody and the multipart part; no token argument is
     * sent.
     */
    fun membermodify(nickname: RequestBody, part: MultipartBody.Part, subscriber: Subscriber<Status>){
        val observable = httpInterface.membermodify(nickname,part)
        toSubscriber(observable,subscriber,"")
    }
    /**
     * Like alimamaSearch, this goes to a fixed absolute address with the OAuth2 code-exchange
     * parameters and bypasses ResultTransformer. The fallback tag includes code, so code "abc"
     * reads "wxLoginabc" from Cache.
     */
    fun wxLogin(appid: String, secret: String, code: String, grant_type: String, subscriber: Subscriber<WxLogin>){
        val observable = httpInterface.wxlogin("https://api.weixin.qq.com/sns/oauth2/access_token",appid,secret,code,grant_type)
        observable.onErrorReturn {
            Cache.with(TCatApplication.instance).getCache("wxLogin"+code, WxLogin::class.java)
        }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }
    fun goodsImages(token: String, goods_id: String, subscriber: Subscriber<Images>){
        val observable = httpInterface.goodsImages(token,goods_id)
        toSubscriber(observable,subscriber,"")
    }
    fun partnerTotal(token: String, subscriber: Subscriber<PartnerTotal>){
        val observable = httpInterface.partnerTotal(token)
        toSubscriber(observable,subscriber,"partnerTotal"+token)
    }
    fun partnerIncometotal(token: String, type: String, subscriber: Subscriber<PartnerIncometotal>){
        val observable = httpInterface.partnerIncometotal(token,type)
        toSubscriber(observable,subscriber,"partnerIncometotal"+token)
    }
    fun partnersisReach(token: String, subscriber: Subscriber<PartnerIsReach>){
        val observable = httpInterface.partnersisReach(token)
        toSubscriber(observable,subscriber,"")
    }
    fun partnerApply(token: String, params: String, subscriber: Subscriber<Status>){
        val observable = httpInterface.partnerApply(token,params)
        toSubscriber(observable,subscriber,"")
    }
    fun partnerIncomedetail(token: String, date_type: String, subscriber: Subscriber<PartnerIncomedetail>){
        val observable = httpInterface.partnerIncomedetail(token,date_type)
        toSubscriber(observable,subscriber,"partnerIncomedetail"+token+date_type)
    }
    /**
     * The BaseEntity data is a plain List here, so createData emits the whole list as a single
     * item.
     */
    fun rankingList(token: String, subscriber: Subscriber<List<RankingList>>){
        val observable = httpInterface.rankingList(token)
        toSubscriber(observable,subscriber,"")
    }
    /**
     * This tag has no prefix: token "t" and type_id "4" give "t4".
     */
    fun guidebook(token: String, page_no: String, type_id: String, subscriber: Subscriber<List<GuideBook>>){
        val observable = httpInterface.guidebook(token,page_no,type_id)
        toSubscriber(observable,subscriber,token+type_id)
    }
    /**
     * Tag example: token "t", date_type "1", list_type "2" and page_no "3" give
     * "incomedetailListt123".
     */
    fun incomedetailList(token: String, date_type: String, list_type: String, page_no: String, subscriber: Subscriber<ListEntity<IncomedetailList>>){
        val observable = httpInterface.incomedetailList(token,date_type,list_type, page_no)
        toSubscriber(observable,subscriber,"incomedetailList"+token+date_type+list_type+page_no)
    }
    fun partnerBusinessList(token: String,  page_no: String, subscriber: Subscriber<ListEntity<PartnerBusinessdetailList>>){
        val observable = httpInterface.partnerBusinesslList(token, page_no)
        toSubscriber(observable,subscriber,"partnerBusinessList"+token+page_no)
    }
}
