/*
 * Receives broadcasts from the Getui push SDK and forwards them to the push service through
 * AndroidUtils.callService, choosing the branch by the integer "action" extra. A payload byte
 * array becomes a string, is converted into a QuavivikPushMessage and is sent with action
 * MESSAGE_RECEIVE. A client id is packed into a Bundle with type "register" and sent with action
 * REGISTER_ID. Any other action value is only logged.
 */
package com.quavivik.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quavivik.common.util.LogUtils;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.model.QuavivikPushMessageConvertor;
import com.quavivik.pushsdk.utils.AndroidUtils;

public class GetuiReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.d("GetuiSDK", "onReceive() action=" + bundle.getInt("action") +
                "==" + bundle.toString());
        // The same "action" extra that was logged picks the branch; Bundle.getInt returns 0 for a
        // missing key, so that case falls to default.
        switch (bundle.getInt("action")) {
        case 10001:
            // 获取透传数据
            byte[] payload = bundle.getByteArray("payload");
            if (payload != null) {
                // The bytes are decoded with the platform default charset.
                String data = new String(payload);
                Log.e("GetuiSDK", data);
                QuavivikPushMessageConvertor convertor = new QuavivikPushMessageConvertor();
                QuavivikPushMessage message = convertor.convert(data);
                AndroidUtils.callService(context, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE",
                        message, 3);
            }
            break;
        case 10002:
            // 获取ClientID(CID)
            String cid = bundle.getString("clientid");
            final Bundle bd = new Bundle();
            bd.putString("type", "register");
            bd.putString("arg1", cid);
            bd.putString("arg2", null);
            Log.d("xxxxxx", "onReceive: GET_CLIENTID");
            AndroidUtils.callService(context, "com.quavivik.pushsdk.server.REGISTER_ID", bd, false);
            break;
        default:
            LogUtils.d("Other received");
            break;
        }
    }
}
