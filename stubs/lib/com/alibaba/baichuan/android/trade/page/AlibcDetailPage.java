// Stands in for the Alibaba Baichuan trade SDK's AlibcDetailPage: an item's detail page, which has no URL here.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {
    public AlibcDetailPage(String itemId) {
    }
}
