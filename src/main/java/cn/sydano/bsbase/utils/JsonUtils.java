/*
 * Readers for server JSON that turn missing parts into defaults (an empty object, -1, "" or null),
 * so callers test for those values instead of catching.
 */
package cn.sydano.bsbase.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 服务器返回的 JSON 读取工具。
 */
public class JsonUtils {

    /**
     * 解析 JSON 对象；不是对象（或无法解析）时返回空对象。
     */
    public static JsonObject parse(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            // Catches parse errors and also the IllegalStateException from a root that is not an
            // object, such as an array.
            return new JsonObject();
        }
    }

    public static JsonObject parseJson(String json) {
        return parse(json);
    }

    /**
     * 缺少该键时返回 -1。
     */
    public static int getInt(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // A JSON null gives -1; a primitive that is not a number, such as "abc", makes getAsInt
        // throw.
        return element != null && element.isJsonPrimitive() ? element.getAsInt() : -1;
    }

    /**
     * 沿 path 逐层取值：基本值给其文字，对象/数组给其 JSON 文本，缺少时给 ""。
     */
    public static String getString(JsonElement element, String... path) {
        for (String key : path) {
            // For example, getString(obj, "data", "name") gives "x" on {"data":{"name":"x"}}, but
            // "" on {"data":[1]}, because the walk cannot step into an array.
            if (element == null || !element.isJsonObject()) {
                return "";
            }
            element = element.getAsJsonObject().get(key);
        }
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // Strings come back without quotes; objects and arrays come back as compact JSON.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * json 中 key 对应的对象，没有时返回 null。
     */
    public static JsonObject getObject(String json, String key) {
        JsonElement element = parse(json).get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
