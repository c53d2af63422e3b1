package com.quavivik.interfaces.http;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * Constructs the HTTP request of a specific API
 */
public class APIRequest {

    private static final String TAG = "APIRequest";

    public static final String URL_DELIMITER = "/";

    private String mUrl;

    private HashMap<String, Object> mRequestParams = new HashMap<>();

    private HashMap<String, String> mHeaders = new HashMap<>();

    /**
     * Empty string rather than null when no user agent is set.
     */
    private String mUserAgent = "";

    private Object mTag;

    private APIResponse<String> mResponse;

    /**
     * A null serverUrl throws IllegalArgumentException. An empty or null apiPath is skipped, so
     * the URL is serverUrl exactly as given.
     */
    public APIRequest(String serverUrl, String apiPath) {
        if (serverUrl == null) {
            throw new IllegalArgumentException("url should not be null");
        }

        mUrl = serverUrl;
        if (!TextUtils.isEmpty(apiPath)) {
            mUrl = combineUrlAndPath(URL_DELIMITER, mUrl, apiPath);
        }
    }

    /**
     * transfer  /root/  /child
     * to  /root/child
     *
     * @param delimiter The separator between url and path, should contains '/' characters
     * @param url       the sever url
     * @param path      the api path
     * @return the full api url
     */
    private String combineUrlAndPath(String delimiter, String url, String path) {
        if (url.endsWith(delimiter)) {
            url = url.substring(0, url.length() - delimiter.length());
        }

        if (path.startsWith(delimiter)) {
            path = path.substring(delimiter.length());
        }
        return url + delimiter + path;
    }

    /**
     * return the full url of the api
     *
     * @return The full URL
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Add query parameter to request, support chained call
     *
     * @param key:   query parameter name
     * @param value: query parameter value
     * @return current api request
     */
    public APIRequest addQueryParam(String key, Object value) {
        // A repeated key overwrites the earlier value.
        mRequestParams.put(key, value);
        return this;
    }

    /**
     * Get all query parameters
     *
     * @return query parameters
     */
    public HashMap<String, Object> getRequestParams() {
        // Logs all parameters at debug level on every call. The live map is returned, so caller
        // changes reach this request.
        Log.d(TAG, "mRequestParams = " + mRequestParams);
        return mRequestParams;
    }

    @Deprecated
    public HashMap<String, Object> getRequestParamsMap() {
        return getRequestParams();
    }

    /**
     * Add request headers, support chained calls
     *
     * @param key:   name
     * @param value: value
     * @return current api request
     */
    public APIRequest addHeader(String key, String value) {
        // A repeated header name overwrites the earlier value. Names are case-sensitive HashMap
        // keys.
        mHeaders.put(key, value);
        return this;
    }

    /**
     * Get all headers
     *
     * @return Headers
     */
    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * set UserAgent
     *
     * @param userAgent
     * @return current api request
     */
    public APIRequest setUserAgent(String userAgent) {
        mUserAgent = userAgent;
        return this;
    }

    /**
     * Get user agent field
     *
     * @return User agent information
     */
    public String getUserAgent() {
        return mUserAgent;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    /**
     * Get associated response
     *
     * @return response
     */
    @Nullable
    public APIResponse<String> getResponse() {
        return mResponse;
    }

    /**
     * Set the response
     *
     * @param response
     */
    public void setResponse(APIResponse<String> response) {
        mResponse = response;
    }
}
