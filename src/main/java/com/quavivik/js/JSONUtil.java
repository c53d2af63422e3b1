/*
 * Builds the reply object through chained calls on a fresh instance from getInstance, then build
 * serializes it. toJSArgument separately turns text into a literal fit to pass into page
 * JavaScript. Every value goes through put, which maps null to JSONObject.NULL and collections to
 * JSONArray. It also turns JSONException into IllegalArgumentException.
 */
package com.quavivik.js;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * 回复页面的 JSON：{"status":..,"message":..,"data":..}。
 * addExtraData(key, value) 把键值放进 data 对象，addExtraData(value) 让 data 直接取这个值。
 */
public class JSONUtil {

    private static final String STATUS = "status";
    private static final String MESSAGE = "message";
    private static final String DATA = "data";

    private final JSONObject mResult = new JSONObject();
    /**
     * Created on first keyed put; null while data is unset or holds a plain string.
     */
    private JSONObject mData;

    private JSONUtil() {
    }

    /**
     * 每次返回新的构造器
     */
    public static JSONUtil getInstance() {
        return new JSONUtil();
    }

    public JSONUtil addStatus(int status) {
        return put(mResult, STATUS, status);
    }

    public JSONUtil addMessage(String message) {
        return put(mResult, MESSAGE, message);
    }

    public JSONUtil addExtraData(String key, Object value) {
        if (mData == null) {
            mData = new JSONObject();
            // Attached to the result once and then filled in place, because the result holds this
            // same object.
            put(mResult, DATA, mData);
        }
        return put(mData, key, value);
    }

    public JSONUtil addExtraData(String value) {
        // Clearing mData makes a later keyed addExtraData start a new object that replaces this
        // string.
        mData = null;
        return put(mResult, DATA, value);
    }

    public String build() {
        return mResult.toString();
    }

    /**
     * 作为回调参数交给页面的文本：本身是 JSON 对象或数组时原样返回，否则编成 JSON 字符串
     */
    public static String toJSArgument(String text) {
        if (text == null) {
            // Null yields the bare JavaScript literal null, not a quoted string.
            return "null";
        }
        // Only the trimmed text is tested. Valid JSON is returned trimmed and anything else is
        // quoted from the original: " {\"a\":1} " gives {"a":1}, while hi gives "hi" with quotes.
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                new JSONObject(trimmed);
                return trimmed;
            }
            if (trimmed.startsWith("[")) {
                new JSONArray(trimmed);
                return trimmed;
            }
        } catch (JSONException e) {
            // 不是合法的 JSON，按字符串处理
        }
        return JSONObject.quote(text);
    }

    private JSONUtil put(JSONObject target, String key, Object value) {
        try {
            if (value == null) {
                value = JSONObject.NULL;
            } else if (value instanceof Collection) {
                value = new JSONArray((Collection<?>) value);
            }
            target.put(key, value);
        } catch (JSONException e) {
            // For example, JSONObject rejects NaN or infinite numbers. Rethrowing unchecked keeps
            // the chained calls free of try blocks.
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
