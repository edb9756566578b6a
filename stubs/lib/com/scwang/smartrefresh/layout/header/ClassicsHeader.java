// Stands in for SmartRefreshLayout 1.0.x's ClassicsHeader: a line of text telling the pull-to-refresh stage.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A plain TextView that shows one stage text; the library's ClassicsHeader also draws arrow and
 * progress icons.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {
    private static final String[] TEXTS = {"下拉可以刷新", "释放立即刷新", "正在刷新..."};

    public ClassicsHeader(Context context) {
        super(context);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setGravity(Gravity.CENTER);
        onStage(0);
    }

    public void setAccentColor(int accentColor) {
        setTextColor(accentColor);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStage(int stage) {
        setText(TEXTS[stage]);
    }
}
