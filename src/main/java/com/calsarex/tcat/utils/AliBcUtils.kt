/*
 * Opens Taobao trade pages through AlibcTrade.show. Each public method builds one page object
 * (item detail, order list, shop, add-to-cart, cart, or any URL) and shows it with the native open
 * type and an empty extra-parameter map. Most methods pass callbacks with empty bodies, so callers
 * get no result back. Only showWebPage reacts to the outcome: it logs the first paid order or
 * toasts the failure message. When Utils.isAvailable returns false, it instead opens
 * WebViewActivity with the URL.
 */
package com.calsarex.tcat.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.ali.auth.third.core.util.CommonUtils
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage
import com.alibaba.baichuan.android.trade.page.AlibcPage
import com.alibaba.baichuan.android.trade.page.AlibcShopPage
import com.alibaba.baichuan.trade.biz.context.AlibcResultType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.calsarex.tcat.activity.WebViewActivity

object AliBcUtils {

    /**
     * 打开展示商品详情
     */
    fun showProDetail(activity:Activity,itemId :String) {
    // The empty callback bodies discard both success and failure. A page that fails to open gives
    // the caller no signal.
    AlibcTrade.show(activity, AlibcDetailPage(itemId), AlibcShowParams(OpenType.Native, false),null, HashMap(),object :
        AlibcTradeCallback {
            override fun onTradeSuccess(tradeResult: AlibcTradeResult) { }
            override fun onFailure(code: Int, msg: String) { }
        })
    }

    /**
     * 打开展示我的订单
     */
    fun showUserOrder( activity: Activity,type :Int,allOrder : Boolean){
        // type and allOrder go straight into AlibcMyOrdersPage without checks. Any range on them
        // is enforced there, not here.
        AlibcTrade.show(activity, AlibcMyOrdersPage(type, allOrder), AlibcShowParams(OpenType.Native, false),null, HashMap(),object :AlibcTradeCallback {
            override fun onTradeSuccess(tradeResult: AlibcTradeResult) { }
            override fun onFailure(code: Int, msg: String) { }
        })
    }

    /**
     * 打开店铺
     */
    fun showShopPage( activity: Activity,shopId : String){
        // shopId is passed through unchecked. Any result of opening the shop is dropped by the
        // empty callback.
        AlibcTrade.show(activity, AlibcShopPage(shopId), AlibcShowParams(OpenType.Native, false), null, HashMap(),object :AlibcTradeCallback{
            override fun onTradeSuccess(tradeResult: AlibcTradeResult) {}
            override fun onFailure(code: Int, msg: String) {}
        })
    }

    /**
     * 添加到购物车
     */
    fun addCart( activity: Activity,itemId:String){
        // This shows an add-to-cart page like the other pages. Nothing here confirms that the item
        // was actually added.
        AlibcTrade.show(activity, AlibcAddCartPage(itemId),AlibcShowParams(OpenType.Native, false),null,HashMap(),object :AlibcTradeCallback{
            override fun onTradeSuccess(tradeResult: AlibcTradeResult) {}
            override fun onFailure(code: Int, msg: String) {}
        })
    }

    /**
     * 我的购物车
     */
    fun showMyCarts( activity: Activity){
        // AlibcMyCartsPage takes no arguments, so the cart shown depends only on the SDK's own
        // state.
        AlibcTrade.show(activity, AlibcMyCartsPage(), AlibcShowParams(OpenType.Native, false),null,HashMap(),object :AlibcTradeCallback{
            override fun onTradeSuccess(tradeResult: AlibcTradeResult) {}
            override fun onFailure(code: Int, msg: String) {}
        })
    }


    /**
     * 底层打开任意网页 aliSdk
     */
    fun showWebPage(activity: Activity, url:String){
        // The SDK page is used when Utils.isAvailable returns true for this package name;
        // otherwise the in-app WebViewActivity opens the URL.
        if (Utils.isAvailable(activity,"com.taobao.taobao")){
            AlibcTrade.show(activity, AlibcPage(url), AlibcShowParams(OpenType.Native, false), null, HashMap(),  object : AlibcTradeCallback {
                override fun onTradeSuccess(tradeResult: AlibcTradeResult) {
                    // Only pay results are logged. Every other success type is ignored.
                    if (tradeResult.resultType == AlibcResultType.TYPEPAY) {
                        //支付成功页面
                        Log.d("交易成功订单号",tradeResult.payResult.paySuccessOrders[0] )
                    }
                }
                // Unlike the other methods, a failure here reaches the user as a toast of the SDK
                // message.
                override fun onFailure(code: Int, msg: String) {
                    //交易失败页面
                    CommonUtils.toast(msg)
                }
            })
        }else{
            // The fallback stores the URL under the GOODS_URL key, so WebViewActivity must read
            // that exact key.
            val intent = Intent(activity, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("GOODS_URL", url)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    /**
     * 打开淘宝客网页
     */
    fun showWebView(activity: Activity, url: String) {
        // Unlike showWebPage, there is no availability check and no fallback, so every URL goes
        // through the SDK.
        AlibcTrade.show(activity, AlibcPage(url), AlibcShowParams(OpenType.Native, false), null, HashMap(), object : AlibcTradeCallback {
            override fun onTradeSuccess(tradeResult: AlibcTradeResult) {}

            override fun onFailure(code: Int, msg: String) {}
        })
    }



}
