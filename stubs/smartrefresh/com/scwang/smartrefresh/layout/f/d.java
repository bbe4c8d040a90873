/*
 * Stand-in for SmartRefreshLayout 1.x (not served): told when a pull down starts a refresh.
 */
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.a.i;

public interface d {
    void a_(i refresh);
}
