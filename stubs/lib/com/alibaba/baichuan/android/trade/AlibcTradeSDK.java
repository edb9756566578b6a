// Stands in for the Alibaba Baichuan trade SDK's AlibcTradeSDK: init keeps the app context and always succeeds.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static Application context;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        context = application;
        callback.onSuccess();
    }

    public static void setShouldUseAlipay(boolean shouldUseAlipay) {
    }
}
