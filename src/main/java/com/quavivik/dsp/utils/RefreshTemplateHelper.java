/*
 * Process-wide broadcaster for refresh requests. Callers get the one lazily created instance and
 * register observers. A later onRefresh call then forwards to each registered observer in
 * registration order.
 */
package com.quavivik.dsp.utils;

import java.util.ArrayList;
import java.util.List;

public class RefreshTemplateHelper {
    /**
     * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile RefreshTemplateHelper sInstance;
    private List<RefreshTemplateObserver> mObservers = new ArrayList<>();

    public static RefreshTemplateHelper getInstance() {
        if (sInstance == null) {
            synchronized (RefreshTemplateHelper.class) {
                if (sInstance == null) {
                    sInstance = new RefreshTemplateHelper();
                }
            }
        }
        return sInstance;
    }

    private RefreshTemplateHelper() {
    }

    public void registerObserver(RefreshTemplateObserver refreshTemplateObserver) {
        // An observer that is already in the list is not added again, so each one is notified at
        // most once per onRefresh call.
        if (mObservers != null && !mObservers.contains(refreshTemplateObserver)) {
            mObservers.add(refreshTemplateObserver);
        }
    }

    public void unRegisterObserver(RefreshTemplateObserver refreshTemplateObserver) {
        mObservers.remove(refreshTemplateObserver);
    }

    public void onRefresh() {
        for (RefreshTemplateObserver observer : mObservers) {
            observer.onRefresh();
        }
    }

    public interface RefreshTemplateObserver {

        void onRefresh();
    }


}
