/*
 * Field-less BaseJSModelData implementation whose only member is a public no-argument constructor.
 */
package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

/**
 * 没有参数的 JS 调用
 */
public class EmptyJSModelData implements BaseJSModelData {

    public EmptyJSModelData() {
    }
}
