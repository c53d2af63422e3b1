/*
 * A lazily created singleton that keeps two maps keyed by template id: a list of refresh observers
 * and a finished flag. registerObserver and unRegisterObserver edit the observer list.
 * setTemplateFinished and isTemplateFinished set and read the flag. clearTemplate drops both
 * entries for an id, so a later isTemplateFinished returns false and getObserverList returns 0.
 */
package com.quavivik.dsp.templates.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateRefreshHelper {

    /**
     * volatile makes sure that a thread seeing a non-null instance in the unlocked check also sees
     * it fully constructed.
     */
    private volatile static TemplateRefreshHelper sInstance;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check inside it stops two threads from each creating one.
     */
    public static TemplateRefreshHelper getInstance() {
        if (sInstance == null) {
            synchronized (TemplateRefreshHelper.class) {
                if (sInstance == null) {
                    sInstance = new TemplateRefreshHelper();
                }
            }
        }

        return sInstance;
    }

    public interface OnTemplateRefreshObserver {
        void onRefresh();
    }

    private HashMap<String, List<OnTemplateRefreshObserver>> mHashMap = new HashMap<>();
    private HashMap<String, Boolean> mFinishStatusMap = new HashMap<>();

    private TemplateRefreshHelper() {

    }

    public void registerObserver(String templateId, OnTemplateRefreshObserver observer) {
        if (mHashMap == null) {
            mHashMap = new HashMap<>();
        }
        // The first observer for an id creates that id's list. Registering the same observer twice
        // adds it twice, and it then needs two unregister calls to remove both entries.
        List<OnTemplateRefreshObserver> list = mHashMap.get(templateId);

        if (list == null) {
            List<OnTemplateRefreshObserver> templateRefreshObservers = new ArrayList<>();
            templateRefreshObservers.add(observer);
            mHashMap.put(templateId, templateRefreshObservers);
        } else {
            list.add(observer);
        }
    }

    public void unRegisterObserver(String templateId, OnTemplateRefreshObserver observer) {
        if (mHashMap == null) {
            mHashMap = new HashMap<>();
        }
        List<OnTemplateRefreshObserver> list = mHashMap.get(templateId);
        if (list != null) {
            // List.remove(Object) removes only the first matching entry. An id with no list is
            // ignored.
            list.remove(observer);
        }
    }

    public void onRefresh(String templateId) {

    }

    public void setTemplateFinished(String parentId) {
        mFinishStatusMap.put(parentId, true);
    }

    public boolean isTemplateFinished(String parentId) {
        // A missing entry reads as false, and the null check avoids unboxing a null Boolean.
        return mFinishStatusMap.get(parentId) != null ? mFinishStatusMap.get(parentId) : false;
    }

    /**
     * Both the finished flag and the observer list for the id are removed. The method returns
     * false in every case.
     */
    public boolean clearTemplate(String parentId) {
        mFinishStatusMap.remove(parentId);
        mHashMap.remove(parentId);
        return false;
    }

    /**
     * Returns how many observers are registered for the id, or 0 when there is no list.
     */
    public int getObserverList(String templateId) {
        return mHashMap.get(templateId) != null ? mHashMap.get(templateId).size() : 0;
    }

}
