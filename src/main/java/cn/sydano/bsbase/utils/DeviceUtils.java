/*
 * Reads ANDROID_ID through AppConfig.context, which the application must already have set before
 * any call.
 */
package cn.sydano.bsbase.utils;

import android.provider.Settings;

import cn.sydano.bsbase.core.AppConfig;

public class DeviceUtils {

    /**
     * 设备标识：ANDROID_ID。
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(AppConfig.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
