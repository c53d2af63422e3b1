/*
 * Bundles what TokenExceptionProcess needs to resend a request after a token refresh: the executor
 * to call, the Context used as its tag, the request, the result type and the callback. The fields
 * are public and read directly.
 */
package com.quavivik.framework.api;

import android.content.Context;

import com.quavivik.framework.api.request.BaseAPIRequest;

@Deprecated
public class APIRequestBody {

    public APIExecutor mAPIExecutor;

    public Context mContext;

    public BaseAPIRequest mAPIRequest;

    public Class mResponseDataType;

    public BaseAPICallback2 mCallback;

    public APIRequestBody(APIExecutor apiExecutor, Context context, BaseAPIRequest apiRequest,
                          Class ResponseDataType, BaseAPICallback2 callback) {
        mContext = context;
        mAPIExecutor = apiExecutor;
        mAPIRequest = apiRequest;
        mResponseDataType = ResponseDataType;
        mCallback = callback;
    }
}
