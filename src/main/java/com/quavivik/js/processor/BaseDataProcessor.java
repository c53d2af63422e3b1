package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * JS 调用的处理器：在主线程处理页面传来的参数，并通过 jsCallback 回复页面的 callback
 */
public interface BaseDataProcessor {

    <D extends BaseJSModelData> void process(Context context, D data, String callback, JSCallback jsCallback);
}
