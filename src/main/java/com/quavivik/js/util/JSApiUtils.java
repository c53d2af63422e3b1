/*
 * Picks the file-upload endpoint for the environment that RunTimeManager reports, using one fixed
 * URL per environment.
 */
package com.quavivik.js.util;

import com.quavivik.framework.app.RunTimeManager;

public class JSApiUtils {
    @Deprecated
    public static void setNetworkProtocol(String protocol) {
    }

    private static final String URL_UPLOAD_FILE_ALPHA = "http://test-files.example/v1/file";
    private static final String URL_UPLOAD_FILE_BETA = "http://files.example/v1/file";
    private static final String URL_UPLOAD_FILE_RELEASE = "https://files.example/v1/file";

    /**
     * Alpha and beta each map to their own URL, while release and every other environment value
     * get the release URL, so the empty starting value is never returned.
     */
    public static String getUploadUrl() {
        String uploadUrl = "";
        switch (RunTimeManager.instance().getEnvironment()) {
            case ENV_ALPHA:
                uploadUrl = URL_UPLOAD_FILE_ALPHA;
                break;
            case ENV_BETA:
                uploadUrl = URL_UPLOAD_FILE_BETA;
                break;
            case ENV_RELEASE:
                uploadUrl = URL_UPLOAD_FILE_RELEASE;
                break;
            default:
                uploadUrl = URL_UPLOAD_FILE_RELEASE;
                break;
        }
        return uploadUrl;
    }
}
