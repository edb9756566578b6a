// Stands in for the Alibaba Baichuan trade SDK's AlibcBasePage: a page, with a URL or none.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    public String getUrl() {
        return null;
    }
}
