/*
 * Marks a PUT request, inheriting the entity and content type accessors.
 */
package com.quavivik.framework.api.request;

@Deprecated
public interface IPutRequest extends IHttpEntityRequest {
}
