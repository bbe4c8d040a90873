/*
 * Static helpers; isFastClick keeps one timestamp shared by every caller.
 */
package cn.sydano.bsbase.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用工具：防重复点击、版本名。
 */
public class AppUtils {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME; // 首次调用不算快速点击

    /**
     * 距上次调用不足 1 秒时返回 true。
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Every call moves the mark, even a fast one: calls at 0, 600 and 1200 ms after a slow
        // call give false, true, true.
        boolean fast = time - lastClickTime < MIN_CLICK_DELAY_TIME;
        lastClickTime = time;
        return fast;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty name when the package lookup fails.
            return "";
        }
    }
}
