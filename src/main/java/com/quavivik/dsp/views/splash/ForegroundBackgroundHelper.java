/*
 * Detects when the application moves between foreground and background by counting started
 * activities that have not yet stopped. A single instance registers itself for activity lifecycle
 * callbacks the first time init() is called. The listener hears of the 0-to-1 and 1-to-0
 * transitions, and its flag is true only on the first switch to the foreground. The listener must
 * be set before any activity starts, since it is called without a null check.
 */
package com.quavivik.dsp.views.splash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundBackgroundHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Volatile so that the double-checked locking in init() publishes a fully built instance to
     * other threads.
     */
    private volatile static ForegroundBackgroundHelper sInstance;

    private onTaskSwitchListener mOnTaskSwitchListener;

    /**
     * False until the first switch to the foreground, then true for the life of the instance.
     */
    private boolean mIsAppFirstStart = false;

    private ForegroundBackgroundHelper(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Later calls return the existing instance and ignore their application argument.
     */
    public static ForegroundBackgroundHelper init(Application application) {
        if (sInstance == null) {
            synchronized (ForegroundBackgroundHelper.class) {
                if (sInstance == null) {
                    sInstance = new ForegroundBackgroundHelper(application);
                }
            }
        }
        return sInstance;
    }

    public onTaskSwitchListener getOnTaskSwitchListener() {
        return mOnTaskSwitchListener;
    }

    public void setOnTaskSwitchListener(onTaskSwitchListener onTaskSwitchListener) {
        mOnTaskSwitchListener = onTaskSwitchListener;
    }

    /**
     * Number of activities that have started but not yet stopped.
     */
    private int mForegroundCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value, so only a change from 0 to 1 fires the listener;
        // isAppOnOpen is true just on the first such change.
        if (mForegroundCount++ == 0) {
            mOnTaskSwitchListener.onSwitchToForeground(activity, !mIsAppFirstStart);
            mIsAppFirstStart = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement compares the new value, so the listener fires when the last started
        // activity stops.
        if (--mForegroundCount == 0) {
            mOnTaskSwitchListener.onSwitchToBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface onTaskSwitchListener {
        /**
         * 切换到前台
         *
         * @param activity    触发的Activity
         * @param isAppOnOpen 是否是APP开始状态返回到前台
         */
        void onSwitchToForeground(Activity activity, boolean isAppOnOpen);

        /**
         * 切换到后台
         *
         * @param activity 触发的Activity
         */
        void onSwitchToBackground(Activity activity);
    }
}
