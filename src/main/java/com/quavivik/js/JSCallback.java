package com.quavivik.js;

/**
 * 原生调用页面JS的通道，由承载页面的 WebView 实现
 */
public interface JSCallback {

    /**
     * @param javascriptUrl 完整的 "javascript:" URL，实现方须在主线程加载它
     */
    void onCallJS(String javascriptUrl);
}
