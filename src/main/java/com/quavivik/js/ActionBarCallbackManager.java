/*
 * Sends action bar title and action changes from web code to every registered listener through one
 * process-wide instance. Listeners are held by weak references, so registering does not keep them
 * alive. An entry whose listener has been collected is skipped during notification. Registration
 * ignores null and already-registered listeners, which are compared by identity.
 */
package com.quavivik.js;

import com.quavivik.js.model.NavigatorActionData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理ActionBar回调
 */
public class ActionBarCallbackManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static ActionBarCallbackManager sInstance;

    public interface OnActionBarChangedListener {
        void onActionBarTitleChanged(String text);

        void onActionBarActionChanged(NavigatorActionData navigatorActionData);
    }

    private List<WeakReference<OnActionBarChangedListener>> mObservers;

    private ActionBarCallbackManager() {
        mObservers = new ArrayList<WeakReference<OnActionBarChangedListener>>();// 建立观察者数组
    }

    public static ActionBarCallbackManager getInstance() {
        if (sInstance == null) {
            synchronized (ActionBarCallbackManager.class) {
                if (sInstance == null) {
                    sInstance = new ActionBarCallbackManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 通知ActionBar标题改变
     *
     * @param title
     */
    public void onActionBarTitleChanged(String title) {
        // Entries whose listener has been garbage collected return null here and are skipped, but
        // they stay in the list.
        for (WeakReference<OnActionBarChangedListener> weakReference : mObservers) {
            if (weakReference.get() != null) {
                weakReference.get().onActionBarTitleChanged(title);
            }
        }
    }

    /**
     * 通知ActionBar大的点击按钮NavigatorActionData数据
     *
     * @param paramNavigatorActionData
     */
    public void onActionBarActionChanged(NavigatorActionData paramNavigatorActionData) {
        for (WeakReference<OnActionBarChangedListener> weakReference : mObservers) {
            if (weakReference.get() != null) {
                weakReference.get().onActionBarActionChanged(paramNavigatorActionData);
            }
        }
    }

    public void registerObserver(OnActionBarChangedListener observerListener) {
        if (observerListener == null) {
            return;
        }
        // Scans the weak references by identity, so registering the same listener twice keeps a
        // single entry.
        boolean mIsRegistered = false;
        for (WeakReference<OnActionBarChangedListener> weakReference : mObservers) {
            if (weakReference == null) {
                continue;
            }
            if (weakReference.get() == observerListener) {
                mIsRegistered = true;
                break;
            }
        }
        if (!mIsRegistered) {
            WeakReference<OnActionBarChangedListener> weakReference = new WeakReference<OnActionBarChangedListener>(observerListener);
            mObservers.add(weakReference);
        }
    }

    public void unRegisterObserver(OnActionBarChangedListener observerListener) {
        if (observerListener == null) {
            return;
        }
        for (WeakReference<OnActionBarChangedListener> weakReference : mObservers) {
            if (weakReference == null) {
                continue;
            }
            if (weakReference.get() == observerListener) {
                // Returns right after removing, so the for-each loop does not go on over the
                // changed list, which would throw ConcurrentModificationException.
                mObservers.remove(weakReference);
                return;
            }
        }
    }
}
