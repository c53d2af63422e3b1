/*
 * Accepts a video capture call; its body is empty, so nothing is recorded and no reply is sent.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * 拍摄视频,处理类
 */
public class DeviceCaptureVideoProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData video, String callback, JSCallback jsCallback) {
    }
}
