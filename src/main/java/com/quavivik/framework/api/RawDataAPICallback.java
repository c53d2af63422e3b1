package com.quavivik.framework.api;

/**
 * 原始数据回调，即data Model为String
 */
@Deprecated
public abstract class RawDataAPICallback extends BaseAPICallback<String> {

}
