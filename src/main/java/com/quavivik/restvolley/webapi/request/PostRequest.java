/*
 * Request builder whose method is fixed to Volley POST; everything else is inherited.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * POST 请求
 */
public class PostRequest extends RestVolleyRequest<PostRequest> {

    public PostRequest(Context context) {
        super(context, Request.Method.POST);
    }
}
