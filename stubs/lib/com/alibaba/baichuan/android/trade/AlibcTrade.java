// Stands in for the Alibaba Baichuan trade SDK's AlibcTrade: opens a page's URL in whatever app views it; never reports a trade.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {
    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                            Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (page.getUrl() == null) {
            callback.onFailure(-1, "页面不可用");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getUrl())));
        } catch (ActivityNotFoundException e) {
            callback.onFailure(-1, "没有可以打开页面的应用");
        }
    }
}
