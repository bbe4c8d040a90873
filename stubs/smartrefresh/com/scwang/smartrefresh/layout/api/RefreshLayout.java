/*
 * Stand-in for SmartRefreshLayout 1.x, which no registry serves: only what HomeFragment calls.
 * RefreshLayout is the refresh handle that the listener gets.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh; success tells whether it loaded. */
    void finishRefresh(boolean success);

    /** Ends the refresh. */
    void finishRefresh();
}
