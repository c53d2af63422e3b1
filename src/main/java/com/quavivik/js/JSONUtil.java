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
            put(mResult, DATA, mData);
        }
        return put(mData, key, value);
    }

    public JSONUtil addExtraData(String value) {
        mData = null;
        return put(mResult, DATA, value);
    }

    public String build() {
        return mResult.toString();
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
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
