/*
 * Base for runtime modules that RunTimeManager loads and unloads with the application. load stores
 * the application before calling onLoad, and unload calls onUnload before clearing it, so
 * getApplication works inside both hooks. Environment and user agent come from the RunTimeManager
 * singleton, not from the stored application.
 */
package com.quavivik.framework.app;

import android.app.Application;
import android.content.Context;

import com.quavivik.framework.env.HJEnvironment;

/**
 * 框架通用运行时信息的持有类
 *
 */
@Deprecated
public abstract class BaseRunTime  {
    private Application mApplication;

    protected abstract void onLoad(Application application);

    protected abstract void onUnload();

    public Application getApplication() {
        return mApplication;
    }

    public Context getContext() {
    	// Null before load and after unload.
    	return mApplication == null ? null : mApplication.getApplicationContext();
    }

    public HJEnvironment getEnvironment() {
        return RunTimeManager.instance().getEnvironment();
    }

    public String getUserAgent(){
        return RunTimeManager.instance().getUserAgent();
    }

    final void load(RunTimeManager context) {
        mApplication = context.getApplication();
        onLoad(mApplication);
    }

    final void unload() {
        onUnload();
        mApplication = null;
    }
}
