/*
 * Runs API requests on RestVolley in two styles. The raw-string execute fans each event out to
 * registered processors and the caller's callback, and stores the response on the APIRequest. The
 * typed execute parses the body into an AbsRequestData and decides success by its code. Both use
 * build, which maps the request class to an HTTP method, places parameters in the query or the
 * body, and copies headers, user agent, tag and retry options.
 */
package com.quavivik.restvolley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.hsinterface.http.IAPIStatusMonitor;
import com.quavivik.hsinterface.http.IHJHttpRequest;
import com.quavivik.interfaces.http.APIDeleteRequest;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.APIHeadRequest;
import com.quavivik.interfaces.http.APIHttpEntityRequest;
import com.quavivik.interfaces.http.APIPutRequest;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.interfaces.http.IHttpRequest;
import com.quavivik.interfaces.http.hj.AbsRequestData;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HttpHammer / HJHttpHammer 的实现：把 {@link APIRequest} 交给 RestVolley 执行。
 * 请求类型决定 HTTP 方法：Get/Head/Delete 的参数拼在url上，Put/Post/Upload 的参数放在请求体（有文件时为 multipart），
 * {@link APIHttpEntityRequest} 以其 entity 为请求体，这时参数拼在url上。
 */
public class RestVolleyHttpRequest implements IHttpRequest, IHJHttpRequest {

    private final Context mContext;
    /**
     * Processors receive the events of every raw-style request ahead of the caller's callback; the
     * typed execute never calls them.
     */
    private final List<IAPICallback> mProcessors = new ArrayList<IAPICallback>();

    public RestVolleyHttpRequest(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void execute(final APIRequest apiRequest, final IAPICallback callback, Object tag, HttpConnectOptions options) {
        // This snapshot is taken at start, so processors added or removed mid-request do not
        // change who gets this request's events, and the caller's callback always comes last.
        final List<IAPICallback> callbacks = new ArrayList<IAPICallback>(mProcessors);
        callbacks.add(callback);
        for (IAPICallback c : callbacks) {
            c.onRequestStart();
        }
        build(apiRequest, tag, options).execute(String.class, new RestVolleyCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // The response is stored on the request before any callback runs, so callbacks can
                // read it.
                apiRequest.setResponse(new APIResponse<String>(statusCode, headers, data, notModified, networkTimeMs, message, null));
                for (IAPICallback c : callbacks) {
                    c.onRequestSuccess(statusCode, data);
                }
            }

            @Override
            public void onFail(int statusCode, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                apiRequest.setResponse(new APIResponse<String>(statusCode, headers, data, notModified, networkTimeMs, message, getException()));
                for (IAPICallback c : callbacks) {
                    // When there is no body, the failure text falls back to the message.
                    c.onRequestFail(statusCode, data != null ? data : message, getException());
                }
            }

            @Override
            public void onFinished(RestVolleyRequest request) {
                for (IAPICallback c : callbacks) {
                    c.onRequestFinish();
                }
            }
        });
    }

    /**
     * 返回的 JSON 解析为 responseDataType；code 为 0 时成功。没有可解析的返回时，
     * 失败回调得到一个新建的数据对象，code 为 {@link IAPIStatusMonitor#CONNECT_FAILED}。
     */
    @Override
    public <D extends AbsRequestData> void execute(APIRequest apiRequest, final Class<D> responseDataType,
                                                   final HJAPICallback<? super D> callback, Object tag, HttpConnectOptions options) {
        if (callback != null) {
            callback.onRequestStart();
        }
        build(apiRequest, tag, options).execute(responseDataType, new RestVolleyCallback<D>() {
            @Override
            public void onSuccess(int statusCode, D data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // Success is judged by the parsed body rather than the HTTP outcome, so both paths
                // meet in onFail. Example: HTTP 200 with a body whose code is non-zero goes to
                // onRequestFail with that data, while code 0 goes to onRequestSuccess.
                onFail(statusCode, data, headers, notModified, networkTimeMs, message);
            }

            @Override
            public void onFail(int statusCode, D data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // A null callback still lets the request run; its results are discarded.
                if (callback == null) {
                    return;
                }
                if (data != null && data.getCode() == IAPIStatusMonitor.CODE_SUCCESS) {
                    callback.onRequestSuccess(data, statusCode, notModified);
                    return;
                }
                if (data == null) {
                    data = newData(responseDataType, message);
                }
                callback.onRequestFail(data, statusCode);
            }

            @Override
            public void onFinished(RestVolleyRequest request) {
                if (callback != null) {
                    callback.onRequestFinish();
                }
            }
        });
    }

    /**
     * Creates the fallback object by reflection. A type without an accessible no-argument
     * constructor throws IllegalArgumentException from inside the response callback, and a null
     * message becomes an empty string.
     */
    private static <D extends AbsRequestData> D newData(Class<D> type, String message) {
        try {
            D data = type.newInstance();
            data.setCode(IAPIStatusMonitor.CONNECT_FAILED);
            data.setMessage(message == null ? "" : message);
            return data;
        } catch (Exception e) {
            throw new IllegalArgumentException(type + " needs a public no-argument constructor", e);
        }
    }

    @Override
    public void cancelRequests(final Object tag) {
        // Cancels only on the default engine's queue; a null tag cancels every request there, and
        // otherwise tags are matched with equals.
        RestVolley.getDefaultEngine(mContext).getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return tag == null || tag.equals(request.getTag());
            }
        });
    }

    @Override
    public void addProcessor(IAPICallback processor) {
        mProcessors.add(processor);
    }

    @Override
    public void removeProcessor(IAPICallback processor) {
        mProcessors.remove(processor);
    }

    private HammerRequest build(APIRequest apiRequest, Object tag, HttpConnectOptions options) {
        // The request class picks the method: Get, Head and Delete put parameters in the URL. Put
        // becomes PUT, and every other class, uploads included, becomes POST; both of these carry
        // the parameters in the body.
        int method;
        boolean paramsInUrl = false;
        if (apiRequest instanceof APIGetRequest) {
            method = Request.Method.GET;
            paramsInUrl = true;
        } else if (apiRequest instanceof APIHeadRequest) {
            method = Request.Method.HEAD;
            paramsInUrl = true;
        } else if (apiRequest instanceof APIDeleteRequest) {
            method = Request.Method.DELETE;
            paramsInUrl = true;
        } else if (apiRequest instanceof APIPutRequest) {
            method = Request.Method.PUT;
        } else {
            method = Request.Method.POST;
        }
        HammerRequest request = new HammerRequest(mContext, method);
        String url = apiRequest.getUrl();
        if (paramsInUrl) {
            url = appendQuery(url, apiRequest.getRequestParams());
        } else {
            // File values become file parts; everything else goes through String.valueOf, so a
            // null value is sent as the text "null".
            for (Map.Entry<String, Object> param : apiRequest.getRequestParams().entrySet()) {
                if (param.getValue() instanceof File) {
                    request.addParams(param.getKey(), (File) param.getValue());
                } else {
                    request.addParams(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        // Content-Type comes from the entity request even when it has no entity; when an entity is
        // set, it becomes the body and the parameters go onto the URL.
        if (apiRequest instanceof APIHttpEntityRequest) {
            APIHttpEntityRequest entityRequest = (APIHttpEntityRequest) apiRequest;
            request.addHeader("Content-Type", entityRequest.getContentType());
            if (entityRequest.getHttpEntity() != null) {
                request.setBody(entityRequest.getHttpEntity());
                url = appendQuery(url, apiRequest.getRequestParams());
            }
        }
        // The URL is set only after every query append, so the final string carries all
        // parameters.
        request.url(url).addHeaders(apiRequest.getHeaders()).setTag(tag);
        if (!TextUtils.isEmpty(apiRequest.getUserAgent())) {
            request.setUserAgent(apiRequest.getUserAgent());
        }
        // Without options the request keeps RestVolleyRequest's retry policy; with options, the
        // timeout and retry count come from them and the backoff multiplier is Volley's default.
        if (options != null) {
            request.setRetryPolicy(new DefaultRetryPolicy(options.getResponseTimeout(), options.getMaxRetries(),
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        return request;
    }

    private static String appendQuery(String url, Map<String, Object> params) {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                builder.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * Concrete request type that binds RestVolleyRequest's type parameter to itself and adds no
     * behavior.
     */
    private static class HammerRequest extends RestVolleyRequest<HammerRequest> {
        HammerRequest(Context context, int method) {
            super(context, method);
        }
    }
}
