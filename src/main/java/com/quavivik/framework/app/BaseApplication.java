/*
 * Stores the running application and its context in static fields during onCreate so code without
 * a Context can reach them; both are null until onCreate runs.
 */
package com.quavivik.framework.app;

import android.app.Application;
import android.content.Context;

/**
 * 应用类
 *
 */
public class BaseApplication extends Application
{
    private static BaseApplication sInstance;

    private static Context sContext;

    @Override
    public void onCreate()
    {
        super.onCreate();
        sInstance = this;
        sContext = getApplicationContext();
    }

    public static BaseApplication instance()
    {
        return sInstance;
    }

    public static Context getContext()
    {
        return sContext;
    }
}
