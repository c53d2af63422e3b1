/*
 * Three constructors let a POST start empty, with only a content type, or with both entity and
 * content type; the setters can change either afterwards.
 */
package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

/**
 * The APIPostRequest is a concrete HTTP API request sent as HTTP POST, with an
 * optional HTTP entity and content type.
 */
@Deprecated
public class APIPostRequest extends BaseAPIRequest<APIPostRequest> implements IPostRequest, IHttpEntityRequest {

	private HttpEntity mHttpEntity;
	private String mContentType;

	public APIPostRequest(String url, String path) {
		super(url, path);
	}

	/**
	 * Sets only the content type, leaving the entity null until setHttpEntity supplies one.
	 */
	public APIPostRequest(String url, String path, String contentType) {
		super(url, path);
		mContentType = contentType;
	}

	public APIPostRequest(String url, String path, HttpEntity httpEntity, String contentType) {
		super(url, path);
		mHttpEntity = httpEntity;
		mContentType = contentType;
	}

	@Override
	public void setContentType(String contentType) {
		mContentType = contentType;
	}

	@Override
	public String getContentType() {
		return mContentType;
	}

	@Override
	public HttpEntity getHttpEntity() {
		return mHttpEntity;
	}

	@Override
	public void setHttpEntity(HttpEntity httpEntity) {
		mHttpEntity = httpEntity;
	}

	@Override
	public int hashCode() {
		// Base hash of URL, parameters, headers, token and user agent, then entity and content
		// type, nulls adding zero.
		int result = super.hashCode();
		result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
		result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
		return result;
	}
}
