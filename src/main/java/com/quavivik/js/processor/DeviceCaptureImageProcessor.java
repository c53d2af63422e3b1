/*
 * Accepts a photo capture call; its body is empty, so nothing is captured and no reply is sent.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * 拍照，处理类
 */
public class DeviceCaptureImageProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData image, String callback, JSCallback jsCallback) {
    }
}
