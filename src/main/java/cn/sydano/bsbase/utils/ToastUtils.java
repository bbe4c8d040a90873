/*
 * Shows a short toast from a text or a string resource through AppConfig.context, which must be
 * set before either call.
 */
package cn.sydano.bsbase.utils;

import android.widget.Toast;

import cn.sydano.bsbase.core.AppConfig;

public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(AppConfig.context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(AppConfig.context, resId, Toast.LENGTH_SHORT).show();
    }
}
