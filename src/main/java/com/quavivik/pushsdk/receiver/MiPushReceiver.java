/*
 * Receives Xiaomi push callbacks and forwards them to the push service through
 * AndroidUtils.callService. Pass-through messages become a QuavivikPushMessage and are sent with
 * action MESSAGE_RECEIVE; the message is built either by parsing JSON content or from the title,
 * description and extras. Successful command results are reported through invoded, using the
 * type/arg1/arg2 layout described in the class comment. Topic subscribe and unsubscribe also
 * rewrite the comma-separated "tags" entry in SharedDatabase, the same key the JPush callback
 * writes. Commands with a non-zero result code, and unknown commands, send nothing.
 */
package com.quavivik.pushsdk.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;
import com.quavivik.database.SharedDatabase;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.model.QuavivikPushMessageConvertor;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 第三方推送服务的系信通知, 参数说明如下<br>
 * 1. type, 比如说register<br>
 * 2. arg1, 比如说registerId<br>
 * 3. arg2, 通常为结果标志位<br>
 */
public class MiPushReceiver extends PushMessageReceiver {

    private final String TAG = "MiPushReceiver";

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        LogUtils.i(TAG, "onMessageReceive");
        // Only pass-through messages are handled; for any other value the method returns without
        // dispatching.
        if (miPushMessage.getPassThrough() == 1) {
            LogUtils.i(TAG, miPushMessage.toString() + "");
            String data = miPushMessage.getContent();
            LogUtils.d(TAG, data);
            // Content that begins with "{" is treated as JSON. Anything else, including empty
            // content, is built from the title, description and extras, and nothing is sent when
            // getExtra() returns null.
            if (!TextUtils.isEmpty(data) && data.startsWith("{")) {
                // json 格式
                QuavivikPushMessageConvertor convertor = new QuavivikPushMessageConvertor();
                QuavivikPushMessage message = convertor.convert(data);
                AndroidUtils.callService(context, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE",
                        message, 1);
            } else {
                Map<String, String> extras = miPushMessage.getExtra();
                if (extras != null) {
                    QuavivikPushMessageConvertor convertor = new QuavivikPushMessageConvertor();
                    QuavivikPushMessage message = convertor.convert(miPushMessage.getTitle(),
                            miPushMessage.getDescription(),
                            extras);
                    AndroidUtils.callService(context, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE",
                            message, 1);
                }
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        LogUtils.d(TAG, "onCommandResult--" + command + "|" + miPushCommandMessage.getResultCode());
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // A missing argument gives null instead of an index error, so cmdArg1 and cmdArg2 are null
        // when the SDK supplies none.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // Registration forwards both raw arguments; the other commands replace arg2 with
                // "true".
                invoded(context, "register", cmdArg1, cmdArg2);
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                invoded(context, "set_alias", cmdArg1, "true");
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                invoded(context, "unset_alias", cmdArg1, "true");
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                String old = SharedDatabase.instance().getString("tags", "");
                // The topic is appended to whatever is stored. With an empty entry the result has
                // a leading comma, e.g. ",news" for topic "news".
                SharedDatabase.instance().put("tags", old + "," + cmdArg1);
                invoded(context, "set_topic", cmdArg1, "true");
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                String old = SharedDatabase.instance().getString("tags", "");
                Set<String> newTags = new HashSet<String>();
                Set<String> oldTags = new HashSet<String>();
                Set<String> removeTags = new HashSet<String>();
                // The stored list passes through a HashSet, so duplicates collapse and order is
                // not kept. For example, "a,b,c" minus "b" leaves "a" and "c", joined with a comma
                // in hash order.
                String[] olds = old.split(",");
                for (String s : olds) {
                    oldTags.add(s);
                }
                removeTags.add(cmdArg1);
                newTags.clear();
                newTags.addAll(oldTags);
                newTags.removeAll(removeTags);
                int i = 0;
                StringBuilder builder = new StringBuilder();
                for (String string : newTags) {
                    if (i != 0 ) {
                        builder.append(",");
                    }
                    builder.append(string);
                    i++;
                }
                SharedDatabase.instance().put("tags", builder.toString());
                invoded(context, "unset_topic", cmdArg1, "true");
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {

            }
        }
    }

    /**
     * Logs the call, builds a type/arg1/arg2 map and sends it to the push service; a null or empty
     * arg2 is stored as "".
     */
    private void invoded(Context context, String type, String arg1, String arg2) {
        LogUtils.i(TAG, "type:" + type + ", arg1:" + arg1 +
            (TextUtils.isEmpty(arg2) ? "" : ", arg2" + arg2));

        Map<String, String> params = new HashMap<String, String>();
        // register --- 注册；
        // 说明: arg1为regId;
        params.put("type", type);
        // set_alias --- 设置别名成功
        // 说明: arg1为alias
        // unset_alias --- 删除别名成功
        // 说明: arg1为alias
        // set_topic / unset_topic --- 订阅/退订主题成功
        // 说明: arg1为topic
        params.put("arg1", arg1);
        // arg2为空时传空串
        params.put("arg2", TextUtils.isEmpty(arg2) ? "" : arg2);
        // Only type "register" goes to REGISTER_ID. Every other type, including set_topic and
        // unset_topic, goes to SET_SUCCESS.
        AndroidUtils.callService(context, "register".equals(type) ?
                "com.quavivik.pushsdk.server.REGISTER_ID" :
                "com.quavivik.pushsdk.server.SET_SUCCESS", params, true);

    }
}
