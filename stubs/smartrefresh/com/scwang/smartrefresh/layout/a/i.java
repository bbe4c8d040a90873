/*
 * Stand-in for SmartRefreshLayout 1.x, which no registry serves: only what HomeFragment calls, under
 * the names it calls it by. i is the refresh handle that the listener gets.
 */
package com.scwang.smartrefresh.layout.a;

public interface i {
    /** Ends the refresh; success tells whether it loaded. */
    void i(boolean success);

    /** Ends the refresh. */
    void j();
}
