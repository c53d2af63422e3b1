// Stand-in for the MiPush SDK (not served): the base of the app's receiver; it hands each
// delivered message or command result to the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        // Unlike the MiPush SDK, this stub never calls onReceivePassThroughMessage or
        // onReceiveRegisterResult.
        if (message instanceof MiPushMessage) {
            onReceiveMessage(context, (MiPushMessage) message);
        } else if (message instanceof MiPushCommandMessage) {
            onCommandResult(context, (MiPushCommandMessage) message);
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
