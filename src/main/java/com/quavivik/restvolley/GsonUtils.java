/*
 * A single Gson instance serves every call; the Class overload just widens to Type and goes
 * through the same checks.
 */
package com.quavivik.restvolley;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 工具，opt 系列方法在输入为空或格式错误时返回 null 而不抛异常
 */
public class GsonUtils {

    private static final Gson sGson = new Gson();

    public static Gson getGson() {
        return sGson;
    }

    public static <T> T optFromJsonString(String json, Class<T> cls) {
        return optFromJsonString(json, (Type) cls);
    }

    public static <T> T optFromJsonString(String json, Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return sGson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String optToJsonString(Object object) {
        try {
            return sGson.toJson(object);
        } catch (Exception e) {
            return null;
        }
    }
}
