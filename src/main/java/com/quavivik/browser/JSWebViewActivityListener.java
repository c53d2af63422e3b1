/*
 * Single-method callback interface whose implementers receive onFinish with no arguments.
 */
package com.quavivik.browser;

/**
 * 浏览器页面关闭时的通知
 */
public interface JSWebViewActivityListener {

    void onFinish();
}
