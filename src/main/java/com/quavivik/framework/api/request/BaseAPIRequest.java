package com.quavivik.framework.api.request;

import android.text.TextUtils;

import com.quavivik.common.util.StringUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The BaseAPIRequest is the ancestor of all APIXXXRequest classes. It keeps the
 * query parameters both as a RequestParamsMap and as RequestParams, together
 * with headers, user agent and token, so all APIXXXRequest classes share them.
 */
@Deprecated
@SuppressWarnings("rawtypes")
public class BaseAPIRequest<T extends BaseAPIRequest> implements Serializable {

	/**
	 * LOG TAG
	 */
	private static final String TAG = "APIRequest";

	/**
	 * Put between url and path by the constructor.
	 */
	public static final String URL_DELIMITER = "/";

	/**
	 * The JSON content type for put or post HTTP Entity.
	 */
	public static final String CONTENT_TYPE_JSON = "application/json";

	/**
	 * The HashMap that will send as RequestParamsMap in HTTP.
	 */
	private HashMap<String, Object> RequestParamsMap = new HashMap<String, Object>();

	/**
	 * The RequestParams that will send as RequestParams in HTTP.
	 */
	private RequestParams mRequestParams = new RequestParams();

	/**
	 * Headers to send.
	 */
	private HashMap<String, String> mHeaders = new HashMap<String, String>();

	/**
	 * User-Agent
	 */
	private String mUserAgent = RunTimeManager.instance().getUserAgent();

	/**
	 * API URL for the request.
	 */
	private String mUrl;

	/**
	 * Both stay null until setToken; the token is also sent as a query parameter.
	 */
	private String mAccessToken;
	private String mTokenKey;

	/**
	 * Constructor for BaseAPIRequest; path, if not empty, is joined to url with
	 * URL_DELIMITER.
	 */
	public BaseAPIRequest(String url, String path) {
		// Path may be null or empty, but url may not.
		if (url == null) {
			throw new IllegalArgumentException("url should not be null");
		}
		mUrl = url;
		if (!TextUtils.isEmpty(path)) {
			mUrl = StringUtils.join(URL_DELIMITER, mUrl, path);
		}
	}

	/**
	 * Returns the API URL for the request.
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * Returns the live object, so callers adding to it bypass RequestParamsMap and the two copies
	 * drift.
	 */
	public RequestParams getRequestParams() {
		return mRequestParams;
	}

	public HashMap<String, Object> getRequestParamsMap() {
		return RequestParamsMap;
	}

	/**
	 * Adds a query parameter to both RequestParams and RequestParamsMap.
	 * 
	 * @param key
	 * @param value
	 * @return this request
	 */
	public T addQueryParam(String key, Object value) {
		// Both stores get the same key so the map mirrors the RequestParams; a repeated key
		// replaces the earlier value in the map.
		mRequestParams.put(key, value);
		RequestParamsMap.put(key, value);
		// Unchecked cast; T must be the subclass itself for chained calls to return the right
		// type.
		return (T) this;
	}

	/**
	 * Adds a single header.
	 * 
	 * @param key
	 * @param value
	 * @return this request
	 */
	public T addHeader(String key, String value) {
		mHeaders.put(key, value);
		return (T) this;
	}

	/**
	 * Adds all given headers.
	 * 
	 * @param headers
	 * @return this request
	 */
	public T addHeader(Map<String, String> headers) {
		// Later keys overwrite existing headers of the same name.
		mHeaders.putAll(headers);
		return (T) this;
	}

	public HashMap<String, String> getHeaders() {
		return mHeaders;
	}

	public T setToken(String tokenKey, String accessToken) {
		mTokenKey = tokenKey;
		mAccessToken = accessToken;
		// The token becomes a query parameter, so calling again with a new key leaves the old
		// key's parameter in place.
		addQueryParam(mTokenKey, mAccessToken);
		return (T) this;
	}

	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	public String getUserAgent() {
		return mUserAgent;
	}

	public String getTokenKey() {
		return mTokenKey;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	@Override
	public int hashCode() {
		// Every field is mixed in, including the user agent taken from RunTimeManager at
		// construction.
		int result = mUrl != null ? mUrl.hashCode() : 0;
		result = 31 * result + (RequestParamsMap != null ? RequestParamsMap.hashCode() : 0);
		result = 31 * result + (mHeaders != null ? mHeaders.hashCode() : 0);
		result = 31 * result + (mTokenKey != null ? mTokenKey.hashCode() : 0);
		result = 31 * result + (mAccessToken != null ? mAccessToken.hashCode() : 0);
		result = 31 * result + (mUserAgent != null ? mUserAgent.hashCode() : 0);
		// RequestParams is hashed through its text form; it is not compared by content.
		result = 31 * result + (mRequestParams != null ? mRequestParams.toString().hashCode() : 0);
		return result;
	}
}
