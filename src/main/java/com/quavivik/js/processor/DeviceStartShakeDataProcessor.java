/*
 * Starts shake detection and tells the page each time a shake happens. process keeps the request
 * model, sets the sensor value, starts ShakeUtil and registers a listener. That listener calls the
 * model's success callback on every shake. The start itself is confirmed at once through
 * callbackName with status 0.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.DeviceStartShakeData;
import com.quavivik.js.util.ShakeUtil;

/**
 * 设备开启摇一摇，startShake 处理类
 */
public class DeviceStartShakeDataProcessor implements BaseDataProcessor {

    //数据模型(摇一摇回调时需要用到，所以存储下来)
    private DeviceStartShakeData mDeviceStartShakeData;

    @Override
    public void process(Context context, BaseJSModelData deviceStartShakeData, String callbackName, final JSCallback callback) {
        mDeviceStartShakeData = ((DeviceStartShakeData) deviceStartShakeData);

        ShakeUtil shakeUtil = ShakeUtil.getInstance(context);
        // The sensor value comes from the request, so each start call can set its own value.
        shakeUtil.setSensorValue(mDeviceStartShakeData.getSensor());
        shakeUtil.start();
        shakeUtil.setOnShakeListener(new ShakeUtil.OnShakeListener() {
            @Override
            public void onShake() {
                //在摇一摇触发以后，会调用注册了的shakeListener信息
                JSEvent.callJSMethod(callback, mDeviceStartShakeData.getSuccess(), "", true);
            }
        });
        //start完后返回结果
        String result = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage("success")
                .build();
        // Confirms the start right away; shake events arrive separately through the success
        // callback.
        JSEvent.callJSMethod(callback, callbackName, result);
    }
}
