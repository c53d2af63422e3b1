/*
 * An HTTP DELETE request that also carries a body entity and its content type.
 */
package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

@Deprecated
public class APIDeleteEntityRequest extends BaseAPIRequest<APIDeleteEntityRequest> implements
        IDeleteRequest, IHttpEntityRequest {

    private HttpEntity mHttpEntity;
    private String mContentType;

    /**
     * The base constructor rejects a null url and joins a non-empty path with a slash.
     */
    public APIDeleteEntityRequest(String url, String path, HttpEntity httpEntity, String contentType) {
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
		// The base hash covers URL, parameters, headers, token and user agent; entity and content
		// type are mixed in after it, each null counting as zero.
		int result = super.hashCode();
		result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
		result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
		return result;
	}
}
