/*
 * Contract for notification display and its PendingIntents; createShowNotify can throw
 * PushSdkProviderException or PackageManager.NameNotFoundException, so callers must handle both
 * checked exceptions.
 */
package com.quavivik.pushsdk.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;

import com.quavivik.pushsdk.PushSdkProviderException;
import com.quavivik.pushsdk.model.QuavivikPushMessage;

public interface IPushSdkService {

    int createShowNotify(Context context, QuavivikPushMessage pushMessage)
            throws PushSdkProviderException, PackageManager.NameNotFoundException;

    PendingIntent createActionEvent(Context context, String action, String webUrl);

    PendingIntent createDeleteActionEvent(Context context);
}
