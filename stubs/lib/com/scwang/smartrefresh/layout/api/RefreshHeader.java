// Stands in for SmartRefreshLayout 1.0.x's RefreshHeader: a header view told its stage (0 pull, 1 release, 2 refreshing).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void onStage(int stage);
}
