/*
 * Every method opens the named private preferences file; the saved user and plain strings use the
 * "config" file, while objects go to the file the caller names. Writes use apply, so they reach
 * memory at once and disk later.
 */
package cn.sydano.bsbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 存取；对象以 Gson JSON 保存。
 */
public class SpUtils {
    private static final String DEFAULT_FILE = "config";

    private static SharedPreferences sp(String file, Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static <T> void saveObject(String file, Context context, String key, Class<T> clazz, T object) {
        // The object is serialized with clazz as its declared type, so the fields of a subclass
        // are left out.
        putString(file, context, key, new Gson().toJson(object, clazz));
    }

    /**
     * 没有保存过时返回 null。
     */
    public static <T> T getObject(String file, Context context, String key, Class<T> clazz) {
        String json = sp(file, context).getString(key, null);
        // Malformed stored text makes Gson throw rather than return null.
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    /**
     * 注册时保存手机号和密码，门店注册页读回。
     */
    public static void saveUser(Context context, String phone, String password) {
        // Both values go to the "config" file, which getString also reads.
        sp(DEFAULT_FILE, context).edit().putString("userPhone", phone).putString("password", password).apply();
    }

    public static String getString(Context context, String key, String def) {
        return sp(DEFAULT_FILE, context).getString(key, def);
    }

    public static void putString(String file, Context context, String key, String value) {
        sp(file, context).edit().putString(key, value).apply();
    }
}
