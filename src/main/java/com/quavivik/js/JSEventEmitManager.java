/*
 * Keeps one process-wide list of observers and passes each emitted JS event, with its name and
 * callback, to all of them synchronously in registration order.
 */
package com.quavivik.js;

import com.quavivik.js.model.EventEmitResult;

import java.util.ArrayList;
import java.util.List;

public class JSEventEmitManager {
    private static volatile JSEventEmitManager sInstance;
    private JSEventEmitObserver mJSEventEmitObserver;

    private List<JSEventEmitObserver> mJSEventEmitObservers = new ArrayList<>();

    public interface JSEventEmitObserver {
        void onJSEmitEvent(EventEmitResult emitResult, String eventName, JSCallback callback);
    }

    /**
     * Double-checked locking on a volatile field creates the instance once.
     */
    public static JSEventEmitManager getInstance() {
        if (sInstance == null) {
            synchronized (JSEventEmitManager.class) {
                if (sInstance == null) {
                    sInstance = new JSEventEmitManager();
                }
            }
        }
        return sInstance;
    }

    private JSEventEmitManager() {

    }

    public void registerJSEmitEventObserver(JSEventEmitObserver observer) {
        // contains() compares with equals, so an observer that is already present is not added
        // again.
        if (mJSEventEmitObservers != null && !mJSEventEmitObservers.contains(observer)) {
            mJSEventEmitObservers.add(observer);
        }
    }

    public void unRegisterJSEmitEventObserver(JSEventEmitObserver observer) {
        mJSEventEmitObservers.remove(observer);
    }

    /**
     * Runs on the caller's thread, and an exception from one observer stops delivery to the
     * observers after it.
     */
    public void onJSEventEmit(EventEmitResult emitResult, String eventName, JSCallback callback) {
        for (JSEventEmitObserver jsEventEmitObserver : mJSEventEmitObservers) {
            jsEventEmitObserver.onJSEmitEvent(emitResult, eventName, callback);
        }
    }
}
