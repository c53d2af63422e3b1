/*
 * Wraps a line of lesson text in a SpannableStringBuilder without adding any spans, turning null
 * into an empty string.
 */
package com.quavivik.contentframe.util;

import android.text.SpannableStringBuilder;

/**
 * 课文的一行转为可显示的文本
 */
public class SpannableStringUtil {

    public static SpannableStringBuilder string2SpanStr(String line) {
        return new SpannableStringBuilder(line == null ? "" : line);
    }
}
