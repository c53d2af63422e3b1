/*
 * An HTTP PUT request with an optional body entity and content type.
 */
package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

@SuppressWarnings("serial")
@Deprecated
public class APIPutRequest extends BaseAPIRequest<APIPutRequest> implements IPutRequest, IHttpEntityRequest {

    private HttpEntity mHttpEntity;
    private String mContentType;

    /**
     * Entity and content type start null; the base constructor still rejects a null url.
     */
    public APIPutRequest(String url, String path) {
        super(url, path);
    }

    /**
     * Both entity and content type may be null.
     */
    public APIPutRequest(String url, String path, HttpEntity httpEntity, String contentType) {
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
		// Mixes content type in before entity onto the base hash, nulls adding zero; swapping the
		// order changes the result.
		int result = super.hashCode();
		result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
		result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
		return result;
	}
}
