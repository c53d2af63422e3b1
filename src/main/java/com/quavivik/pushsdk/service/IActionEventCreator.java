/*
 * Builds the PendingIntents for a notification: one from an action and a web URL, one from the
 * context alone.
 */
package com.quavivik.pushsdk.service;

import android.app.PendingIntent;
import android.content.Context;

/**
 * 自定义通知事件，由配置 globe.pushsdk.custom.eventcreator.class 指定
 */
public interface IActionEventCreator {

    PendingIntent createActionEvent(Context context, String action, String webUrl);

    PendingIntent createDeleteActionEvent(Context context);
}
