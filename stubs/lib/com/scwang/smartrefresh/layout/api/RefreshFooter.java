// Stands in for SmartRefreshLayout 1.0.x's RefreshFooter: a footer view told its stage (0 pull, 1 release, 2 loading).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void onStage(int stage);
}
