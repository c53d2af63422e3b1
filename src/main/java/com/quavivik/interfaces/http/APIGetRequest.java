/*
 * GET request type that passes the server URL and path unchanged to APIRequest.
 */
package com.quavivik.interfaces.http;

public class APIGetRequest extends APIRequest {

    public APIGetRequest(String serverUrl, String apiPath) {
        super(serverUrl, apiPath);
    }
}
