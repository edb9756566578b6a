// Stands in for the Alibaba Baichuan trade SDK's AlibcAddCartPage: the add-to-cart page, which has no URL here.
package com.alibaba.baichuan.android.trade.page;

public class AlibcAddCartPage extends AlibcBasePage {
    public AlibcAddCartPage(String itemId) {
    }
}
