package com.quavivik.js;

/**
 * JS 调用原生时传入的参数模型的标记接口（由 Gson 从页面的 JSON 解析）
 */
public interface BaseJSModelData {
}
