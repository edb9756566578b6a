// Stands in for SmartRefreshLayout 1.0.x's RefreshLayout: the layout as its header/footer creators see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void setReboundDuration(int duration);
}
