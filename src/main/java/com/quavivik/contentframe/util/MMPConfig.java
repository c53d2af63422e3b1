/*
 * Starts a resource update check through the DoraemonSDK singleton, passing the context on
 * unchanged.
 */
package com.quavivik.contentframe.util;

import android.content.Context;

import com.quavivik.doraemon.DoraemonSDK;

/**
 * 离线包（doraemon）的配置：启动时向离线包服务器检查更新，之后网页与资源更新经它进行
 */
public class MMPConfig {
    public static void init(Context context) {
        DoraemonSDK.getInstance().checkUpdates(context);
    }
}
