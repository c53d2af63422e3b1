/*
 * Holds the same weakly referenced observer-list pattern as WebBrowserAccountHelper, but for
 * WebCallbackObserver, with its own singleton and its own list. onLogin and onLogout walk the list
 * in registration order and call only observers that are still reachable. Registration ignores
 * nulls and duplicates by identity, unregistration removes the first match, and none of it is
 * synchronised.
 */
package com.quavivik.browser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WebBrowserCallbackHelper {
    /**
     * volatile so the double-checked locking in instance() never publishes a partly built helper.
     */
    private static volatile WebBrowserCallbackHelper sInstance;

    /**
     * Entries whose observer was collected remain in the list and are skipped during broadcasts.
     */
    private List<WeakReference<WebCallbackObserver>> mCommentObservers;

    public interface WebCallbackObserver {
        void onLogin();

        void onLogout();
    }

    /**
     * Public, so each directly constructed helper has its own list, separate from the singleton's.
     */
    public WebBrowserCallbackHelper() {
        mCommentObservers = new ArrayList<WeakReference<WebCallbackObserver>>();
    }

    public static WebBrowserCallbackHelper instance() {
        if (sInstance == null) {
            synchronized (WebBrowserCallbackHelper.class) {
                if (sInstance == null) {
                    sInstance = new WebBrowserCallbackHelper();
                }
            }
        }

        return sInstance;
    }

    /**
     * Observers must not register or unregister from within this callback, because the list is
     * being iterated while it runs.
     */
    public void onLogin() {
        for (WeakReference<WebCallbackObserver> item : mCommentObservers)
        {
            if (null != item.get()) {
                item.get().onLogin();
            }
        }
    }

    public void onLogout() {
        for (WeakReference<WebCallbackObserver> item : mCommentObservers)
        {
            if (null != item.get()) {
                item.get().onLogout();
            }
        }
    }

    public void registerObserver(WebCallbackObserver observer)
    {
        if (observer != null)
        {
            // Comparison is by reference, so two equal but distinct observers are both kept.
            for (WeakReference<WebCallbackObserver> itemWeakListener : mCommentObservers)
            {
                if (itemWeakListener != null
                        && observer == itemWeakListener.get())
                {
                    return;
                }
            }

            WeakReference<WebCallbackObserver> weakListener =
                    new WeakReference<WebCallbackObserver>(observer);
            mCommentObservers.add(weakListener);
        }
    }

    /**
     * 解注册监听器
     *
     * @param observer
     */
    public void unRegisterObserver(WebCallbackObserver observer)
    {
        if (observer != null)
        {
            for (WeakReference<WebCallbackObserver> itemWeakListener : mCommentObservers)
            {
                if (itemWeakListener != null
                        && observer == itemWeakListener.get())
                {
                    // The loop breaks straight after the removal, so the modified list is not
                    // iterated further; only the first matching entry is removed.
                    mCommentObservers.remove(itemWeakListener);

                    break;
                }
            }
        }
    }
}
