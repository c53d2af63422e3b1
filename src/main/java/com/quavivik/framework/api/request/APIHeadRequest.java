/*
 * An HTTP HEAD request without a body, using only the base request state.
 */
package com.quavivik.framework.api.request;

@SuppressWarnings("rawtypes")
@Deprecated
public class APIHeadRequest extends BaseAPIRequest<APIHeadRequest> implements IHeadRequest {

    public APIHeadRequest(String url, String path) {
        super(url, path);
    }
}
