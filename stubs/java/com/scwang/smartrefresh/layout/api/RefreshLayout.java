package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's layout interface (com.scwang.smartrefresh, not served by any
 * registry): what a refresh listener is handed to end the refresh it started.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
