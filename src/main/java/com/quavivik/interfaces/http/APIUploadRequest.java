/*
 * Adds nothing to APIRequest; the constructor passes server URL and API path straight through.
 */
package com.quavivik.interfaces.http;

public class APIUploadRequest extends APIRequest {

    public APIUploadRequest(String serverUrl, String apiPath) {
        super(serverUrl, apiPath);
    }
}
