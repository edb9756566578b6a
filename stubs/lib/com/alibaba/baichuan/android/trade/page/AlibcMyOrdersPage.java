// Stands in for the Alibaba Baichuan trade SDK's AlibcMyOrdersPage: the orders page, which has no URL here.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {
    public AlibcMyOrdersPage(int status, boolean allOrder) {
    }
}
