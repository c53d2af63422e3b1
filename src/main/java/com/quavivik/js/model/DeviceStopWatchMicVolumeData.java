package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * 没有参数的 JS 调用
 */
public class DeviceStopWatchMicVolumeData implements BaseJSModelData {
}
