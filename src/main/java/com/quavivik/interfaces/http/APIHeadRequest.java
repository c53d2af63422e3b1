/*
 * HEAD request type whose constructor forwards URL and path to APIRequest unchanged.
 */
package com.quavivik.interfaces.http;

/**
 * Constructs api head request
 */
public class APIHeadRequest extends APIRequest {

    public APIHeadRequest(String serverUrl, String apiPath) {
        super(serverUrl, apiPath);
    }
}
