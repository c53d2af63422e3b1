/*
 * Accepts a business emit call and ignores it.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * 业务Id发送
 */
public class BusinessEmitProcessor implements BaseDataProcessor {

    /**
     * Uses none of its arguments and never calls the callback, so the page gets no reply.
     */
    @Override
    public void process(Context context, BaseJSModelData businessEmit, String callback, JSCallback jsCallback) {
        // 什么都不做
    }

}
