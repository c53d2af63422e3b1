/*
 * Marks a GET request and adds a chainable cache flag.
 */
package com.quavivik.framework.api.request;

@Deprecated
public interface IGetRequest<T> extends IHttpEntityRequest {
	T setCacheEnable(boolean isEnable);

	boolean isCacheEnable();
}
