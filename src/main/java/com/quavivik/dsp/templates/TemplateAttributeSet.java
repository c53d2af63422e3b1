/*
 * Stores an element's attributes as strings in a sorted map, turning numbers and booleans into
 * text through NumberUtils on write and back on read.
 */
package com.quavivik.dsp.templates;

import android.text.TextUtils;

import com.quavivik.common.util.NumberUtils;

import java.util.TreeMap;

public class TemplateAttributeSet {

    /**
     * Values are always strings, even when written as int, long, float or boolean.
     */
    private TreeMap<String,String> mAttributes = new TreeMap<String,String>();

    public void putAttribute(String key, String value) {
        if(!TextUtils.isEmpty(key)) {
            mAttributes.put(key, value);
        }
    }

    public void putAttribute(String key, long value) {
        putAttribute(key, NumberUtils.toString(value));
    }

    public void putAttribute(String key, int value) {
        putAttribute(key, NumberUtils.toString(value));
    }

    public void putAttribute(String key, boolean value) {
        putAttribute(key, NumberUtils.toString(value));
    }

    public void putAttribute(String key, float value) {
        putAttribute(key, NumberUtils.toString(value));
    }

    /**
     * Returns null for an empty key or a missing entry; the typed getters hand that null to
     * NumberUtils, which decides the result.
     */
    public String getAttribute(String key) {
        return TextUtils.isEmpty(key) ? null : mAttributes.get(key);
    }

    public int getIntAttribute(String key) {
        String s = getAttribute(key);
        return NumberUtils.toInt(s);
    }

    public long getLongAttribute(String key) {
        String s = getAttribute(key);
        return NumberUtils.toLong(s);
    }

    public float getFloatAttribute(String key) {
        String s = getAttribute(key);
        return NumberUtils.toFloat(s);
    }

    public boolean getBooleanAttribute(String key) {
        String s = getAttribute(key);
        return NumberUtils.toBoolean(s);
    }
}
