/*
 * Builds javascript: URLs that run a named callback or event in a WebView page with an optional
 * argument. The constructors keep the method name and argument only when they are non-empty and
 * leave them null otherwise. Each builder returns that name instead of a URL when no method was
 * given.
 */
package com.quavivik.js;

import android.text.TextUtils;

/**
 * Web端均有callback调用
 */
public class JSCallbackContainer {
    /** property 属性,method 方法 ,模拟method/property调用 */
    String mMethodName;
    String mJSONArgument;

    public JSCallbackContainer(String method) {
        if (!TextUtils.isEmpty(method)) {
            mMethodName = method;
        }
    }

    public JSCallbackContainer(String method, String jsonArgument) {
        if (!TextUtils.isEmpty(method)) {
            mMethodName = method;
        }
        if (!TextUtils.isEmpty(jsonArgument)) {
            mJSONArgument = jsonArgument;
        }
    }

    /**
     * The argument goes in unquoted as a script expression: method cb1 with {"a":1} yields
     * javascript:HJSDK.callbackFromNative('cb1',{"a":1}). With no argument, the concatenation
     * writes null.
     */
    public String getRunJSMethodUrlOfHJ() {
        if (!TextUtils.isEmpty(mMethodName)) {
            return "javascript:HJSDK.callbackFromNative('" + escapeJSString(mMethodName) + "'," + mJSONArgument + ")";
        }
        return mMethodName;
    }

    /**
     * Escapes the characters that would end or alter a single-quoted script string, so it's
     * becomes it\'s. A null value is first turned into the text null.
     */
    private static String escapeJSString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '%': sb.append("\\x25"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * keepCallback is passed in quotes, so the page receives the string 'true' or 'false', not a
     * boolean.
     */
    public String getRunJSMethodUrlOfHJ(boolean keepCallback) {
        if (!TextUtils.isEmpty(mMethodName)) {
            return "javascript:HJSDK.callbackFromNative('" + escapeJSString(mMethodName) + "'," + mJSONArgument + ",'" + keepCallback + "')";
        }
        return mMethodName;
    }

    /**
     * The method text is wrapped in parentheses without escaping, so it can be a function
     * expression; only the argument is quoted and escaped.
     */
    public String getRunJSMethodUrlOfOriginal() {
        if (!TextUtils.isEmpty(mMethodName)) {
            return "javascript:(" + mMethodName + ")('" + escapeJSString(mJSONArgument) + "')";
        }
        return mMethodName;
    }

    public String getRunJSMethodUrlOfOriginalByNoQuotationOutsideOfArgument() {
        if (!TextUtils.isEmpty(mMethodName)) {
            return "javascript:(" + mMethodName + ")(" + mJSONArgument + ")";
        }
        return mMethodName;
    }

    public String getRunJSMethodUrlOfFireEvent() {
        if (!TextUtils.isEmpty(mMethodName)) {
            return "javascript:HJSDK.fireEventFromNative('" + escapeJSString(mMethodName) + "','" + escapeJSString(mJSONArgument) + "')";
        }
        return mMethodName;
    }

}
