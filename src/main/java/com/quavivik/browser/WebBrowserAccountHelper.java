/*
 * Broadcasts login and logout to registered WebAccountObserver instances. Each observer is held
 * through a WeakReference in a list, so an observer that is garbage-collected is simply skipped.
 * Registration rejects nulls and duplicates (by identity), and unregistration removes the first
 * matching entry. Nothing is synchronised, so calls are expected on one thread.
 */
package com.quavivik.browser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WebBrowserAccountHelper {
    private static volatile WebBrowserAccountHelper sInstance;

    /**
     * Weak references let observers be collected without unregistering; their cleared entries stay
     * in the list and are skipped on each broadcast.
     */
    private List<WeakReference<WebAccountObserver>> mCommentObservers;

    public interface WebAccountObserver {
        void onLogin();

        void onLogout();
    }

    /**
     * Public, so extra instances can be made; each has its own list, and only observers on the
     * instance() singleton hear broadcasts sent through it.
     */
    public WebBrowserAccountHelper() {
        mCommentObservers = new ArrayList<WeakReference<WebAccountObserver>>();
    }

    public static WebBrowserAccountHelper instance() {
        if (sInstance == null) {
            synchronized (WebBrowserAccountHelper.class) {
                if (sInstance == null) {
                    sInstance = new WebBrowserAccountHelper();
                }
            }
        }

        return sInstance;
    }

    /**
     * Notifies the observers in registration order; an observer must not register or unregister
     * from inside onLogin, because the list is being iterated.
     */
    public void onLogin() {
        for (WeakReference<WebAccountObserver> item : mCommentObservers)
        {
            if (null != item.get()) {
                item.get().onLogin();
            }
        }
    }

    public void onLogout() {
        for (WeakReference<WebAccountObserver> item : mCommentObservers)
        {
            if (null != item.get()) {
                item.get().onLogout();
            }
        }
    }

    public void registerObserver(WebAccountObserver observer)
    {
        if (observer != null)
        {
            // Identity check: the same observer registered twice keeps one entry; a cleared
            // reference never matches a non-null observer.
            for (WeakReference<WebAccountObserver> itemWeakListener : mCommentObservers)
            {
                if (itemWeakListener != null
                        && observer == itemWeakListener.get())
                {
                    return;
                }
            }

            WeakReference<WebAccountObserver> weakListener =
                    new WeakReference<WebAccountObserver>(observer);
            mCommentObservers.add(weakListener);
        }
    }

    /**
     * 解注册监听器
     *
     * @param observer
     */
    public void unRegisterObserver(WebAccountObserver observer)
    {
        if (observer != null)
        {
            for (WeakReference<WebAccountObserver> itemWeakListener : mCommentObservers)
            {
                if (itemWeakListener != null
                        && observer == itemWeakListener.get())
                {
                    // Removing inside the for-each is followed at once by break, so iteration does
                    // not continue over the modified list.
                    mCommentObservers.remove(itemWeakListener);

                    break;
                }
            }
        }
    }
}
