/*
 * Stops shake detection and confirms with status 0 through the callback the page named.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.ShakeUtil;

/**
 * 设备停止摇一摇，stopShake 操作代理类
 */
public class DeviceStopShakeDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData deviceStartShakeData, String callbackName, JSCallback callback) {
        ShakeUtil shakeUtil = ShakeUtil.getInstance(context);
        // Stops the ShakeUtil returned by getInstance, the same accessor the start processor uses
        // to begin detection.
        shakeUtil.stop();
        //stop完后返回结果
        String result = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage("success")
                .build();
        JSEvent.callJSMethod(callback, callbackName, result);
    }
}
