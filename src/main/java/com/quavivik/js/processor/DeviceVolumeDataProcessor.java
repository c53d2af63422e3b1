/*
 * Accepts a device volume call; its body is empty, so nothing changes and no reply is sent.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * 设备音量,处理类
 */
public class DeviceVolumeDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData deviceVolumeData, String callback, JSCallback jsCallback) {
    }
}
