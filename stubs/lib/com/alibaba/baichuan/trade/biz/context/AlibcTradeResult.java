// Stands in for the Alibaba Baichuan trade SDK's AlibcTradeResult; the stand-in never makes one.
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public PayResult payResult;

    public static class PayResult {
        public List<String> paySuccessOrders;
    }
}
