/*
 * Adds the fixed header set for this API to an existing request as soon as it is wrapped, and then
 * hands back that same request object.
 */
package com.quavivik.doraemon.api;

import com.quavivik.framework.api.request.BaseAPIRequest;
import com.quavivik.framework.app.RunTimeManager;

import java.util.HashMap;
import java.util.Map;

/*
 * Doraemon接口请求wrapper
 */
public class DoraemonRequestWrapper {

    private BaseAPIRequest mBaseAPIRequest;

    public static final String HJ_USER_AGENT = "HJUserAgent";
    public static final String KEY_HTTP_HEAD_ACCEPT = "Accept";
    public static final String VALUE_HTTP_HEAD_ACCEPT = "application/vnd.quavivik.mmp.doraemon-v1+json";
    public static final String HJ_ENV = "Hj-Env";

    /**
     * constructor of DoraemonRequestWrapper
     * @param token token
     * @param baseAPIRequest source request
     */
    public DoraemonRequestWrapper(String token, BaseAPIRequest baseAPIRequest) {
        mBaseAPIRequest = baseAPIRequest;
        // baseAPIRequest must be non-null, because headers are added to it right away.
        mBaseAPIRequest.addHeader(buildHeaders(token));
    }

    /**
     * build heads for request
     * @param token token
     * @return header map
     */
    private Map<String, String> buildHeaders(String token) {
        Map<String, String> headers = new HashMap<>();
        // The same user-agent value goes out under both "User-Agent" and "HJUserAgent".
        headers.put("User-Agent", RunTimeManager.instance().getUserAgent());
        headers.put(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent());
        // The token is sent unchanged; a null token is put into the map as-is.
        headers.put("Access-Token", token);
        headers.put(KEY_HTTP_HEAD_ACCEPT, VALUE_HTTP_HEAD_ACCEPT);
        // Hj-Env carries the environment that DoraemonAPI reports when this request is wrapped.
        headers.put(HJ_ENV, DoraemonAPI.getCurrentEnvironment());
        return headers;
    }

    public BaseAPIRequest getWrappedRequest() {
        return mBaseAPIRequest;
    }

}
