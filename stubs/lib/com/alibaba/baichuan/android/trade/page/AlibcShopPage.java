// Stands in for the Alibaba Baichuan trade SDK's AlibcShopPage: a shop page, which has no URL here.
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage extends AlibcBasePage {
    public AlibcShopPage(String shopId) {
    }
}
