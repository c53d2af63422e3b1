/*
 * Adds nothing to APIRequest; the constructor passes server URL and API path straight through.
 */
package com.quavivik.interfaces.http;

public class APIPutRequest extends APIRequest {

    public APIPutRequest(String serverUrl, String apiPath) {
        super(serverUrl, apiPath);
    }
}
