/*
 * An HTTP POST request whose only constructor takes a body entity and content type, either of
 * which may be null.
 */
package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

@Deprecated
public class APIHttpEntityRequest extends BaseAPIRequest<APIHttpEntityRequest> implements IPostRequest, IHttpEntityRequest {

	private HttpEntity mHttpEntity;
	private String mContentType;

	public APIHttpEntityRequest(String url, String path, HttpEntity httpEntity, String contentType) {
		super(url, path);
		mHttpEntity = httpEntity;
		mContentType = contentType;
	}

	@Override
	public HttpEntity getHttpEntity() {
		return mHttpEntity;
	}

	@Override
	public String getContentType() {
		return mContentType;
	}

	@Override
	public void setHttpEntity(HttpEntity httpEntity) {
		mHttpEntity = httpEntity;
	}

	@Override
	public void setContentType(String contentType) {
		mContentType = contentType;
	}

	@Override
	public int hashCode() {
		// Combines the base hash with entity then content type; a null field adds zero before the
		// next multiply by 31.
		int result = super.hashCode();
		result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
		result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
		return result;
	}
}
