/*
 * Applies a status bar color through the Activity window on API 21 and newer.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarCompat {

    /**
     * 设置状态栏颜色（Android 5.0 起）
     */
    public static void compat(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Unless the window draws the system bar backgrounds itself, setStatusBarColor has no
            // visible effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
