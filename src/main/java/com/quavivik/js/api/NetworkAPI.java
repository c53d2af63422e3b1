/*
 * Turns a NetworkRequestData into an APIRequest and hands it to HttpHammer together with the given
 * callback. The host field is first looked up as a tag in HJAPIConfig; if the current environment
 * yields a non-empty URL, that URL is used, and otherwise the host string itself is the base URL.
 * A non-empty body always produces a JSON entity request, whatever the method is. An empty body
 * picks the request type from the method name. Query params are added next, then the request is
 * stored on the callback, and NetWorkRequestWrapper attaches headers just before execution.
 */
package com.quavivik.js.api;

import android.text.TextUtils;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.interfaces.http.APIDeleteRequest;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.APIHeadRequest;
import com.quavivik.interfaces.http.APIHttpEntityRequest;
import com.quavivik.interfaces.http.APIPostRequest;
import com.quavivik.interfaces.http.APIPutRequest;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.HttpHammer;
import com.quavivik.js.model.NetworkRequestData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

/**
 * 处理和网络请求相关的内容
 */
public class NetworkAPI {

    public static void request(NetworkRequestData requestData, APICallbackWithRequest callback) {

        String key = requestData.getHost();
        String tempUrl = getUrl(HJAPIConfig.getAPI(key));
        // Example: for a tag registered with a non-empty release URL in a release build, that URL
        // is used. An unregistered host gets an empty string from getUrl, so the host passes
        // through unchanged.
        String url = TextUtils.isEmpty(tempUrl) ? key : tempUrl;
        String path = requestData.getPath();
        String body = requestData.getBody();
        HashMap<String, String> headerMap = requestData.getHeaders();
        HashMap<String, String> paramMap = requestData.getParams();


        APIRequest request;

        // A null or empty body selects a request by method. The comparison ignores case because of
        // toUpperCase, so "get" and "GET" match. Any other method, such as "PATCH", falls back to
        // GET. getMethod must not return null.
        if (TextUtils.isEmpty(body)) {
            //recreate request
            if (TextUtils.equals(requestData.getMethod().toUpperCase(), "GET")) {
                request = new APIGetRequest(url, path);
            } else if (TextUtils.equals(requestData.getMethod().toUpperCase(), "POST")) {
                request = new APIPostRequest(url, path);
            } else if (TextUtils.equals(requestData.getMethod().toUpperCase(), "PUT")) {
                request = new APIPutRequest(url, path);
            } else if (TextUtils.equals(requestData.getMethod().toUpperCase(), "DELETE")) {
                request = new APIDeleteRequest(url, path);
            } else if (TextUtils.equals(requestData.getMethod().toUpperCase(), "HEAD")) {
                request = new APIHeadRequest(url, path);
            } else {
                request = new APIGetRequest(url, path);
            }
        } else {
            //create a httpentity request
            ByteArrayEntity bae = new ByteArrayEntity(body.getBytes());
            bae.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
            request = new APIHttpEntityRequest(url, path, bae, "application/json");
        }

        //add query params
        Iterator<Map.Entry<String, String>> paramIterator = paramMap.entrySet().iterator();
        while (paramIterator.hasNext()) {
            Map.Entry<String, String> pair = paramIterator.next();
            request.addQueryParam(pair.getKey(), pair.getValue());
        }

        // Set before execute, so the callback already holds the request whenever the executor
        // invokes it.
        callback.setRequest(request);

        HttpHammer.INSTANCE.execute(new NetWorkRequestWrapper(request, headerMap).getWrappedRequest(), callback, "", HttpConnectOptions.createSimple());

    }

    /**
     * Returns the URL for the current environment, and any environment not listed uses the release
     * URL. A null entry yields an empty string, which request treats as not registered.
     */
    public static String getUrl(HJAPI hjapi) {
        String result = "";
        if (hjapi != null) {
            switch (RunTimeManager.instance().getEnvironment()) {
                case ENV_ALPHA:
                    result = hjapi.getAlphaUrl();
                    break;
                case ENV_BETA:
                    result = hjapi.getBetaUrl();
                    break;
                case ENV_RELEASE:
                    result = hjapi.getReleaseUrl();
                    break;
                default:
                    result = hjapi.getReleaseUrl();
                    break;
            }

        }
        return result;
    }


}
