/*
 * A POST request builder that adds no behaviour of its own; the base class sends multipart when a
 * File parameter is present or paramsToMultipartEntity() was called.
 */
package com.quavivik.restvolley.upload;

import android.content.Context;

import com.quavivik.restvolley.webapi.request.PostRequest;

/**
 * 上传请求：文件参数以 multipart 发送，其余同 {@link PostRequest}
 */
public class RestVolleyUpload extends PostRequest {

    public RestVolleyUpload(Context context) {
        super(context);
    }
}
