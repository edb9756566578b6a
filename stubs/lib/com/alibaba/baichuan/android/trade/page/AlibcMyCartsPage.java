// Stands in for the Alibaba Baichuan trade SDK's AlibcMyCartsPage: the cart page, which has no URL here.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
    public AlibcMyCartsPage() {
    }
}
