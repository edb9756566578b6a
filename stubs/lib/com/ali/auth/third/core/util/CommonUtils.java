// Stands in for the Alibaba sign-in SDK's CommonUtils: a toast through the context the trade SDK kept at init.
package com.ali.auth.third.core.util;

import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;

public class CommonUtils {
    public static void toast(String msg) {
        Toast.makeText(AlibcTradeSDK.context, msg, Toast.LENGTH_SHORT).show();
    }
}
