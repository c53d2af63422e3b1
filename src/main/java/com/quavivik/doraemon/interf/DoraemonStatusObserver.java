/*
 * Callback through which a resource's state changes are reported, together with a map of extra
 * data.
 */
package com.quavivik.doraemon.interf;

import com.quavivik.doraemon.model.HJKitResource;

import java.util.HashMap;

/**
 * 资源状态变化的观察者
 */
public interface DoraemonStatusObserver {

    void onStateChanged(HJKitResource hjKitResource, DoraemonStatus status, HashMap<String, Object> data);
}
