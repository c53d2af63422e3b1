/*
 * Process-wide registry that tracks live activities in the order they were created, so other code
 * can find the top one. Activities push themselves on creation and remove themselves on
 * destruction. Entries are weak references, so the stack never keeps a destroyed activity alive.
 */
package com.quavivik.framework.app;

import android.app.Activity;

import com.quavivik.common.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Activity管理者
 * 
 */
public class ActivityStackManager
{
    private static ActivityStackManager sActivityStackManager = new ActivityStackManager();
    
    private Stack<WeakReference<Activity>> mActivityStack = new Stack<WeakReference<Activity>>();
    
    private ActivityStackManager()
    {
    }
    
    public static ActivityStackManager instance()
    {
        return sActivityStackManager;
    }
    
    private static final String TAG = ActivityStackManager.class.getSimpleName();

    
    public Activity getCurrentActivity()
    {         
         LogUtils.d(TAG, "mActivityStartList = ");

         // Returns null both when the stack is empty and when the top entry's activity has already
         // been garbage-collected.
         return mActivityStack.isEmpty() ? null : mActivityStack.peek().get();
    }
    
    
    public void onCreateActivity(Activity activity)
    {
        LogUtils.d(TAG, "onStartActivity = ");
        
        mActivityStack.push(new WeakReference<Activity>(activity));
    }

    
    public void onDestroyActivity(Activity activity)
    {
        LogUtils.d(TAG, "onDestoryActivity = ");
        
        // Searches from the top and removes only the first match, so an activity pushed twice
        // keeps one entry; an activity that is not found leaves the stack unchanged.
        for (int i = mActivityStack.size() - 1; i >= 0; i--)
        {
            if (mActivityStack.get(i).get() == activity)
            {
                mActivityStack.remove(i);
                break;
            }
        }
                
    }
    
    
}
