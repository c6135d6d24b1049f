package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout's refresh listener (com.scwang.smartrefresh, not served by any
 * registry): called when the user pulls the layout down and lets go.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
