/*
 * Adds headers to an APIRequest in place: first every header the caller supplies, then device and
 * user-agent headers from the runtime. The constructor does all of this work. getWrappedRequest
 * then returns the same request object it was given, now holding those headers.
 */
package com.quavivik.js.api;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.interfaces.http.APIRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 封装一些数据.
 */
public class NetWorkRequestWrapper {

    private static final String PARAM_DEVICE_ID = "hj_deviceId";

    private APIRequest mAPIRequest;

    /**
     * 封装APIRequest数据
     *
     * @param request APIRequest
     * @param headers 头信息
     */
    public NetWorkRequestWrapper(APIRequest request, HashMap<String, String> headers) {

        mAPIRequest = request;
        buildAccountAPIRequestHeaders(mAPIRequest, headers);
    }

    /**
     * Caller headers are added first and the fixed ones after them. The device ID is sent under
     * two header names, hj_deviceId and Device-Id. headers must not be null, because its entry set
     * is iterated directly.
     */
    public void buildAccountAPIRequestHeaders(APIRequest request, HashMap<String, String> headers) {

        for (Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> pair = it.next();
            request.addHeader(pair.getKey(), pair.getValue());
        }
        request.addHeader(PARAM_DEVICE_ID, DeviceUtils.getDeviceID(RunTimeManager.instance().getApplicationContext()));
        request.addHeader("User-Agent", RunTimeManager.instance().getUserAgent());
        request.addHeader("Device-Id", DeviceUtils.getDeviceID(RunTimeManager.instance().getApplicationContext()));
    }

    /**
     * 封装后的请求
     *
     * @return request信息
     */
    public APIRequest getWrappedRequest() {
        return mAPIRequest;
    }


}
