/*
 * Collects status changes of HJKitResource items in one process-wide instance and forwards each
 * change to every registered DoraemonStatusObserver. Callers register observers first and then
 * report changes through onStateChanged, which calls the observers in the order they registered.
 */
package com.quavivik.doraemon;

import com.quavivik.doraemon.interf.DoraemonStatus;
import com.quavivik.doraemon.interf.DoraemonStatusObserver;
import com.quavivik.doraemon.model.HJKitResource;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 所有的状态向此处发送
 */
public class DoraemonStatusHelper {
    /**
     * The volatile field lets the double-checked lock in getInstance hand other threads a fully
     * built instance.
     */
    private static volatile DoraemonStatusHelper sInstance;
    private List<DoraemonStatusObserver> mObservers = new LinkedList<>();

    public static DoraemonStatusHelper getInstance() {
        if (null == sInstance) {
            synchronized (DoraemonStatusHelper.class) {
                if (null == sInstance) {
                    sInstance = new DoraemonStatusHelper();
                }
            }
        }

        return sInstance;
    }

    private DoraemonStatusHelper() {
    }

    /**
     * 注册Observer
     * @param observer Observer
     */
    public void registerObserver(DoraemonStatusObserver observer) {
        if (null != mObservers) {
            // Duplicates, as judged by equals, are ignored, so each observer is called at most
            // once per change.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    /**
     * 取消注册observer
     * @param observer Observer
     */
    public void unRegisterObserver(DoraemonStatusObserver observer) {
        if (null != mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * 状态发生改变的时候，发出通知
     * @param hjKitResource 被改变状态的HJKitResource
     * @param status 发生变化后的状态
     * @param data 伴随着数据
     */
    public void onStateChanged(HJKitResource hjKitResource, DoraemonStatus status, HashMap<String, Object> data) {
        for (DoraemonStatusObserver observer : mObservers) {
            observer.onStateChanged(hjKitResource, status, data);
        }
    }

    /**
     * 状态发生改变的时候，发出通知
     * @param hjKitResource 被改变状态的HJKitResource
     * @param status 发生变化后的状态
     */
    public void onStateChanged(HJKitResource hjKitResource, DoraemonStatus status) {
        // Passes a new empty map so observers get a non-null data map even when the caller has no
        // data.
        onStateChanged(hjKitResource, status, new HashMap<String, Object>());
    }
}
