/*
 * Handles JPush broadcasts by action. A registration id is forwarded to the push service as a
 * Bundle of type, arg1 and arg2. A custom message is converted in two steps, JPush bundle to
 * JPushMessage to QuavivikPushMessage, then handed to the service tagged as JPUSH. Any other
 * action is only logged.
 */
package com.quavivik.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.common.util.LogUtils;
import com.quavivik.pushsdk.constant.Constants;
import com.quavivik.pushsdk.model.JPushMessage;
import com.quavivik.pushsdk.model.JPushMessageConvertor;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.model.QuavivikPushMessageConvertor;
import com.quavivik.pushsdk.utils.AndroidUtils;

/**
 * 极光推送的注册 id 与自定义消息，转给 PushSdkService
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.d(TAG, "onReceive " + intent.getAction());
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Bundle bd = new Bundle();
            bd.putString("type", "register");
            bd.putString("arg1", bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
            bd.putString("arg2", "");
            AndroidUtils.callService(context, "com.quavivik.pushsdk.server.REGISTER_ID", bd, false);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            JPushMessage jPushMessage = new JPushMessageConvertor().convert(bundle);
            QuavivikPushMessage message = new QuavivikPushMessageConvertor().convert(jPushMessage.getTitle(),
                    jPushMessage.getMessage(), jPushMessage.getExtra() == null ? "{}" : jPushMessage.getExtra());
            // When the converter returns null, the message is dropped without any notice.
            if (message != null) {
                // When the message carries no track value, the JPush message id fills it, so the
                // service still gets an identifier.
                if (TextUtils.isEmpty(message.getTrack())) {
                    message.setTrack(jPushMessage.getMsgId());
                }
                AndroidUtils.callService(context, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE", message,
                        Constants.SdkType.JPUSH);
            }
        }
    }
}
