/*
 * Read and write access to a request body entity and its MIME content type.
 */
package com.quavivik.framework.api.request;

import org.apache.http.HttpEntity;

@Deprecated
public interface IHttpEntityRequest {

	String getContentType();

	HttpEntity getHttpEntity();

	void setContentType(String contentType);

	void setHttpEntity(HttpEntity httpEntity);
}
