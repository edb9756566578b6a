// Stands in for SmartRefreshLayout 1.0.x's SpinnerStyle: Translate, the footer moving with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
