/*
 * Uploads one local file under the query param name "file" through HJHttpHammer and parses the
 * response into UploadResult. The target is the given host, or JSApiUtils.getUploadUrl() when host
 * is null or empty. The app key and user token headers come from the UploadIntruder singleton, so
 * its handler must be set before uploading, or both values are empty strings.
 */
package com.quavivik.js.api;

import android.text.TextUtils;

import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.APIUploadRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.hj.HJHttpHammer;
import com.quavivik.js.intruder.UploadIntruder;
import com.quavivik.js.model.UploadResult;
import com.quavivik.js.util.JSApiUtils;

import java.io.File;

public class UploadAPI {

    public static final String QUAVIVIK_APP_KEY = "quavivik-app-key";
    public static final String QUAVIVIK_ACCESS_TOKEN = "quavivik-access-token";
    public static final String CACHE_CONTROL = "cache-control";
    public static final String NO_CACHE = "no-cache";

    public static final String PARAM_FILE = "file";

    public static void uploadFile(String path, String host, HJAPICallback<UploadResult> callback) {

        String url = TextUtils.isEmpty(host) ? JSApiUtils.getUploadUrl() : host;
        APIRequest request = new APIUploadRequest(url, "").addQueryParam(PARAM_FILE, new File(path));
        addHeaders(request);

        HJHttpHammer.INSTANCE.execute(request, UploadResult.class, callback, "", HttpConnectOptions.createSimple());
    }


    /**
     * Every upload also sends cache-control: no-cache, next to the two credential headers.
     */
    private static void addHeaders(APIRequest request) {

        request.addHeader(QUAVIVIK_APP_KEY, UploadIntruder.getInstance().getUploadAppKey());
        request.addHeader(QUAVIVIK_ACCESS_TOKEN, UploadIntruder.getInstance().getUserToken());
        request.addHeader(CACHE_CONTROL, NO_CACHE);

    }

}
