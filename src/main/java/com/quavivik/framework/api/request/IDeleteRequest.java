/*
 * Marks a request as DELETE while keeping the entity and content type accessors.
 */
package com.quavivik.framework.api.request;

@Deprecated
public interface IDeleteRequest extends IHttpEntityRequest {
}
