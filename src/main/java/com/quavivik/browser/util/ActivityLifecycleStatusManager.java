/*
 * Tracks activities in a single process-wide map. isRunning is true for an activity only after add
 * stored a non-null string for it and before remove.
 */
package com.quavivik.browser.util;

import android.app.Activity;

import java.util.HashMap;

public class ActivityLifecycleStatusManager
{
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile ActivityLifecycleStatusManager sInstance;
	/**
	 * A plain HashMap with no locking that keeps strong references to the activities until remove
	 * is called.
	 */
	private HashMap<Activity, String> mMap;
	
	public static ActivityLifecycleStatusManager getInstance()
	{
		if (sInstance == null)
		{
			synchronized (ActivityLifecycleStatusManager.class)
			{
				if (sInstance == null)
				{
					sInstance = new ActivityLifecycleStatusManager();
				}
			}
		}
		return sInstance;
	}
	
	private ActivityLifecycleStatusManager()
	{
		mMap = new HashMap<Activity, String>();
	}
	
	public boolean isRunning(Activity activity)
	{
		String data = mMap.get(activity);
		return data != null;
	}
	
	public void add(Activity activity, String str)
	{
		mMap.put(activity, str);
	}
	
	public void remove(Activity activity)
	{
		mMap.remove(activity);
	}
}
