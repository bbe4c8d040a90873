/*
 * Stand-in for SmartRefreshLayout 1.x (not served): the header shown while a refresh runs.
 */
package com.scwang.smartrefresh.layout.c;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class b_2 extends TextView {
    public b_2(Context context) {
        super(context);
        setText("正在刷新…");
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }
}
