package com.quavivik.framework.api.model;

import org.apache.http.Header;

/**
 * A plain holder; fields are public and set once by the constructor, with no null checks.
 */
@Deprecated
public class NetworkResponse<T> {

	/**
	 * The http status for the response.
	 */
	public int mHttpStatus;

	/**
	 * Raw data from this response.
	 */
	public T mData;

	/**
	 * Response headers.
	 */
	public Header[] mHeaders;

	/**
	 * Creates a new network response.
	 * 
	 * @param data Response body
	 * @param httpStatus the HTTP status code
	 * @param headers Headers returned with this response, or null for none
	 */
	public NetworkResponse(T data, int httpStatus, Header[] headers) {
		mData = data;
		mHttpStatus = httpStatus;
		// The headers array is kept as given, so later changes by the caller show through here.
		mHeaders = headers;
	}

}
