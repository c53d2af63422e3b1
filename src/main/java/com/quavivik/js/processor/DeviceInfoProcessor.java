/*
 * Gathers facts about the device and the app and returns them in one JSON reply. The facts are the
 * device id, root state, package name, app version, channel, phone model, network type, OS and SDK
 * version and screen size in pixels. process reads each value, puts it into a JSONUtil builder
 * with status 0 and message "success", and passes the built string to the named callback. The
 * request model is ignored. The reply is sent in the same call.
 */
package com.quavivik.js.processor;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.JSNetworkUtil;

public class DeviceInfoProcessor implements BaseDataProcessor {

    /**
     * Each constant is the key under which its value appears among the extra data of the reply.
     */
    public static final String IS_ROOTED = "is_rooted";
    public static final String DEVICE_ID = "device_id";
    public static final String PACKAGE_NAME = "package_name";
    public static final String VERSION = "version";
    public static final String CHANNEL = "channel";
    public static final String NETWORK = "network";
    public static final String PHONE_MODEL = "phone_model";
    public static final String SYSTEM_VERSION = "system_version";
    public static final String SCREEN_RESOLUTION = "screen_resolution";

    @Override
    public void process(Context context, BaseJSModelData updateModel, String callbackName, JSCallback callback) {
        // Stays empty unless the context is an Activity, since the display size is read through
        // its WindowManager.
        String screenResolution = "";
        if (context instanceof Activity) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Width comes first, joined by "*": a 1080 by 1920 display gives "1080*1920".
            screenResolution = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
        }
        //设备Id
        String deviceId = DeviceUtils.getDeviceID(context);
        //是否Root机器
        boolean isRooted = DeviceUtils.isRooted();
        // Status 0 and message "success" are fixed; nothing here reports a failure.
        String result = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage("success")
                        //设备码
                .addExtraData(DEVICE_ID, deviceId)
                        //是否为Root状态
                .addExtraData(IS_ROOTED, isRooted)
                        //当前应用包
                .addExtraData(PACKAGE_NAME, DeviceUtils.getPackageName(context))
                        //当前应用版本号
                .addExtraData(VERSION, DeviceUtils.getVersionName(context))
                        //渠道信息
                .addExtraData(CHANNEL, RunTimeManager.instance().getChannel())
                        //手机型号
                .addExtraData(PHONE_MODEL, DeviceUtils.getDeviceName())
                        //网络
                .addExtraData(NETWORK, JSNetworkUtil.getNetworkType(context))
                        //系统版本
                .addExtraData(SYSTEM_VERSION, DeviceUtils.getOSVersionAndSDKVersion())
                        // 分辨率
                .addExtraData(SCREEN_RESOLUTION, screenResolution)
                .build();
        // Sent to the callback name the page passed, not to a name from the model.
        JSEvent.callJSMethod(callback, callbackName, result);
    }
}
