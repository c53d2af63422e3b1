/*
 * Request type that only passes the server URL and path to APIRequest for URL building.
 */
package com.quavivik.interfaces.http;

public class APIDeleteRequest extends APIRequest {

    public APIDeleteRequest(String serverUrl, String apiPath) {
        super(serverUrl, apiPath);
    }
}
