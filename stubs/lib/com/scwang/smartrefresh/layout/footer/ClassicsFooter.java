// Stands in for SmartRefreshLayout 1.0.x's ClassicsFooter: a line of text telling the load-more stage.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView implements RefreshFooter {
    private static final String[] TEXTS = {"上拉加载更多", "释放立即加载", "正在加载..."};

    public ClassicsFooter(Context context) {
        super(context);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setGravity(Gravity.CENTER);
        onStage(0);
    }

    // Translate, the only style, is how the layout always moves its footer.
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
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
