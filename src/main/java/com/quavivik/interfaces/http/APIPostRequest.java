/*
 * Adds nothing to APIRequest; the constructor passes server URL and API path straight through.
 */
package com.quavivik.interfaces.http;

public class APIPostRequest extends APIRequest {

    public APIPostRequest(String serverUrl, String apiPath) {
        super(serverUrl, apiPath);
    }
}
