// Stands in for the Alibaba Baichuan trade SDK's AlibcTaokeParams.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
}
