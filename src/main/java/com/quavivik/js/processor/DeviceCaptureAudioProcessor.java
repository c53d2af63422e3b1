/*
 * Accepts an audio capture call; its body is empty, so nothing is recorded and no reply is sent.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * 录制音频,处理类
 */
public class DeviceCaptureAudioProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData audio, String callback, JSCallback jsCallback) {
    }
}
