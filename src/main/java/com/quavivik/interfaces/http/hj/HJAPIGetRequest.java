/*
 * GET request that also carries a RequestType choosing network, cache or both, with CACHE_AND_NET
 * as the default; the other request settings come from APIRequest.
 */
package com.quavivik.interfaces.http.hj;

import com.quavivik.interfaces.http.APIGetRequest;

public class HJAPIGetRequest extends APIGetRequest {

    private RequestType mRequestType = RequestType.CACHE_AND_NET;

    public HJAPIGetRequest(String serverUrl, String apiPath) {
        super(serverUrl, apiPath);
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * Returns this typed as HJAPIGetRequest, so chained calls keep access to the subclass methods.
     */
    public HJAPIGetRequest setRequestType(RequestType mRequestType) {
        this.mRequestType = mRequestType;
        return this;
    }

    /**
     * Http Request Type
     */
    public enum RequestType {

        /**
         * Always request from network
         */
        NET_ONLY,

        /**
         * request from cache
         */
        CACHE_ONLY,

        /**
         * request from cache and network
         */
        CACHE_AND_NET
    }
}
