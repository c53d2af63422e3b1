/*
 * Process-wide holder of the screen width in pixels, measured from the default display when
 * newInstance runs.
 */
package com.quavivik.contentframe.module;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 运行时数据：屏幕宽度
 */
public class RuntimeData {
    private static RuntimeData sInstance;

    private final int mWidth;

    private RuntimeData(WindowManager windowManager, Bundle metaData) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
    }

    public static RuntimeData newInstance(WindowManager windowManager, Bundle metaData) {
        // Each call measures again and replaces the shared instance.
        sInstance = new RuntimeData(windowManager, metaData);
        return sInstance;
    }

    /**
     * Null until newInstance has run.
     */
    public static RuntimeData getInstance() {
        return sInstance;
    }

    public int getWidth() {
        return mWidth;
    }
}
