/*
 * An HTTP DELETE request whose body entity and content type are optional.
 */
package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

@Deprecated
public class APIDeleteRequest extends BaseAPIRequest<APIDeleteRequest> implements IDeleteRequest, IHttpEntityRequest {

    private HttpEntity mHttpEntity;
    private String mContentType;

    /**
     * Leaves entity and content type null; set them later through the setters if a body is needed.
     */
    public APIDeleteRequest(String url, String path) {
        super(url, path);
    }

    /**
     * The base constructor throws on a null url and appends a non-empty path after a slash.
     */
    public APIDeleteRequest(String url, String path, HttpEntity httpEntity, String contentType) {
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
		// Extends the base hash with entity then content type, each contributing zero when null.
		int result = super.hashCode();
		result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
		result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
		return result;
	}
}
