/*
 * An HTTP GET request that may carry an entity and content type, plus a flag asking for cached
 * responses.
 */
package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

@SuppressWarnings({"rawtypes", "serial"})
@Deprecated
public class APIGetRequest extends BaseAPIRequest<APIGetRequest> implements IGetRequest, IHttpEntityRequest {

    private HttpEntity mHttpEntity;
    private String mContentType;
    // The cache flag defaults to false and is left out of hashCode, so two requests differing only
    // here hash equally.
    private boolean mIsCacheEnable;

    // Entity and content type stay null here.
    public APIGetRequest(String url, String path) {
        super(url, path);
    }

    public APIGetRequest(String url, String path, HttpEntity httpEntity, String contentType) {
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
		int result = super.hashCode();
		result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
		result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
		return result;
	}

	@Override
	public APIGetRequest setCacheEnable(boolean isEnable) {
		mIsCacheEnable = isEnable;
		return this;
	}

	@Override
	public boolean isCacheEnable() {
		return mIsCacheEnable;
	}
}
