// Stands in for the Alibaba Baichuan trade SDK's AlibcResultType.
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART, TYPEPAY
}
