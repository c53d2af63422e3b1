/*
 * Converts between JSON text and objects through one shared Gson instance.
 */
package com.quavivik.common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 封装，解析失败或输入为null时返回null
 */
public class JSONUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJsonString(String json, Class<T> cls) {
        // The cast sends the Class overload on to the Type overload.
        return fromJsonString(json, (Type) cls);
    }

    public static <T> T fromJsonString(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            // Any parse or type-mismatch exception is logged and turned into null, so null can
            // mean bad input as well as no input.
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.e("JSONUtils", "parse failed: " + e.getMessage());
            return null;
        }
    }

    public static String toJsonString(Object object) {
        // Unlike optToJsonString, exceptions from Gson reach the caller.
        return GSON.toJson(object);
    }

    /**
     * 同 toJsonString，但出错时返回null而不是抛出异常
     */
    public static String optToJsonString(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            return null;
        }
    }
}
