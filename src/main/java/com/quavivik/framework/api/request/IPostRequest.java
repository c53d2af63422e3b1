package com.quavivik.framework.api.request;

/**
 * The interface IPostRequest marks an HTTP POST request; it derives from
 * IHttpEntityRequest to carry an HTTP entity and content type.
 */
@Deprecated
public interface IPostRequest extends IHttpEntityRequest {
}
