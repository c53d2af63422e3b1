/*
 * Contract for reading and saving cached response text keyed by GET request, plus clearing the
 * cache and reporting its size and path.
 */
package com.quavivik.interfaces.http.hj;

import com.quavivik.interfaces.http.APIGetRequest;

public interface IApiCache {

    String getApiCache(APIGetRequest apiRequest);

    void saveApiCache(APIGetRequest apiRequest, String response);

    void clearApiCache();

    long getCacheSize();

    String getCachePath();
}
