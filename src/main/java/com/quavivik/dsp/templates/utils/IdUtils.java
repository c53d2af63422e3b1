/*
 * Hands out numeric view ids and keeps a static map from template id names to the ids they were
 * given, so one element can later find another element's id by name. generateViewId uses
 * View.generateViewId on API 17 and up, and its own atomic counter below that. Call put for a key
 * before get, because get returns 0 for a key it does not know.
 */
package com.quavivik.dsp.templates.utils;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class IdUtils {
    /**
     * The fallback counter starts at 1, so the first id it hands out is 1 and it never hands out
     * 0.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * HashMap,统一管理View id
     */
    private static HashMap<String, Integer> sIdMap = new HashMap<>();

    /**
     * 生成全局的View id
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < 17) { // API 17 以下
            for (; ; ) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                // 由于这个类内部设置的是从1开始的。范围在0x00 0000~0xFF FFFF 。超过则回到从1开始
                int newValue = result + 1;
                if (newValue > 0xFFFFFF) {
                    newValue = 1; // Roll over to 1, not 0.
                }
                // If another thread changed the counter between get and compareAndSet, the swap
                // fails and the loop tries again with the new value. At 0xFFFFFF the method
                // returns 0xFFFFFF and stores 1.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    /**
     * An empty or null key is ignored, and a repeated key overwrites the earlier id.
     */
    public static void put(String idKey, int idValue) {
        if (sIdMap != null && !TextUtils.isEmpty(idKey)) {
            sIdMap.put(idKey, idValue);
        }
    }

    /**
     * Returns 0 when the key is empty or has never been put.
     */
    public static int get(String idKey) {
        if (sIdMap != null && !TextUtils.isEmpty(idKey)) {
            Integer id = sIdMap.get(idKey);
            if (id != null) {
                return id;
            }
        }

        return 0;
    }

}
