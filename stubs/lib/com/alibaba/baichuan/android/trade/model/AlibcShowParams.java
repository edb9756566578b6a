// Stands in for the Alibaba Baichuan trade SDK's AlibcShowParams (pages always open in the viewing app).
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public AlibcShowParams(OpenType openType, boolean backUrl) {
    }
}
