/*
 * A single process-wide manager passes network request lifecycle events on to registered
 * observers. Callers register JSNetworkRequestObserver subclasses. The code running a request then
 * calls onStart, onSuccess or onFail, and onFinish on the manager. Each call is forwarded to every
 * observer in the order they were registered. The observer list is the only state the manager
 * keeps.
 */
package com.quavivik.js.util;

import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.js.model.NetworkRequestData;

import java.util.ArrayList;
import java.util.List;

public class JSNetworkRequestManager {

    /**
     * Every hook has an empty default, so a subclass overrides only the events it needs. The
     * four-argument onSuccess and onFail pass through to their three-argument forms, so overriding
     * the four-argument form stops the three-argument one from being called.
     */
    public abstract static class JSNetworkRequestObserver {
        public void onStart(NetworkRequestData data) {

        }

        public void onSuccess(NetworkRequestData data, String retData,
                int code, APIResponse<String> response) {
            onSuccess(data, retData, code);
        }

        public void onSuccess(NetworkRequestData data, String retData, int code) {

        }

        public void onFail(NetworkRequestData data, String retData,
                int code, APIResponse<String> response) {
            onFail(data, retData, code);
        }

        public void onFail(NetworkRequestData data, String retData, int code) {

        }

        public void onFinish(NetworkRequestData data) {

        }
    }

    /**
     * Volatile so the unlocked first check in getInstance sees either null or a fully built
     * instance.
     */
    private static volatile JSNetworkRequestManager sInstance;

    private List<JSNetworkRequestObserver> mObservers;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating a manager.
     */
    public static JSNetworkRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (JSNetworkRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new JSNetworkRequestManager();
                }
            }
        }

        return sInstance;
    }

    private JSNetworkRequestManager() {
        mObservers = new ArrayList<>();
    }

    /**
     * contains compares with equals, so registering the same observer twice still gives one
     * notification per event.
     */
    public void registerObserver(JSNetworkRequestObserver observer) {
        if (mObservers != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unRegisterObserver(JSNetworkRequestObserver observer) {
        if (mObservers != null) {
            mObservers.remove(observer);
        }
    }

    /**
     * Dispatch iterates the live list, so an observer that registers or unregisters from inside a
     * callback changes the list during the loop.
     */
    public void onStart(NetworkRequestData data) {
        for (JSNetworkRequestObserver observer : mObservers) {
            observer.onStart(data);
        }
    }

    public void onSuccess(NetworkRequestData data, String retData, int code,
            APIResponse<String> response) {
        for (JSNetworkRequestObserver observer : mObservers) {
            observer.onSuccess(data, retData, code, response);
        }
    }

    public void onFail(NetworkRequestData data, String retData, int code,
            APIResponse<String> response) {
        for (JSNetworkRequestObserver observer : mObservers) {
            observer.onFail(data, retData, code, response);
        }
    }

    public void onFinish(NetworkRequestData data) {
        for (JSNetworkRequestObserver observer : mObservers) {
            observer.onFinish(data);
        }
    }

}
