/*
 * Fluent builder that collects URL, headers, parameters or an explicit body, and Volley options,
 * then sends them through an inner Volley request. Method, URL, cache flag, tag and retry policy
 * are copied into that request when it is created. Headers, body and priority are read from the
 * builder when Volley asks for them. execute() enqueues on the engine's queue (the default engine
 * if none was set) and hands the raw NetworkResponse to deliver(), which decodes text, parses it
 * into the target type and chooses success or failure. syncExecute() calls the engine's Network
 * directly on the calling thread and returns the decoded text.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.RestVolley;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.RestVolleyModel;
import com.quavivik.restvolley.webapi.RestVolleyResponse;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 接口请求的构造器基类，链式调用后以 execute（异步，回调在主线程）或 syncExecute（同步）发出。
 * <ul>
 * <li>请求体：setBody 给出的内容；没有时由参数生成：Content-Type 为 json 时编成 JSON 对象，
 * 调用过 paramsToMultipartEntity() 或带文件参数时编成 multipart，否则为表单编码。</li>
 * <li>请求头里有 Content-Encoding: gzip 时请求体以 gzip 压缩发送；响应同样按其 Content-Encoding 解压。</li>
 * <li>结果：HTTP 2xx 且能解析为目标类型时成功；目标类型是 {@link RestVolleyModel} 时还要求 code 等于 successCode()。</li>
 * </ul>
 */
public abstract class RestVolleyRequest<R extends RestVolleyRequest<R>> {

    /**
     * Content-Type is matched case-insensitively by contentType(), but the gzip checks look up
     * Content-Encoding with this exact spelling only.
     */
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_ENCODING = "Content-Encoding";

    private final Context mContext;
    private final int mMethod;
    private RequestEngine mRequestEngine;
    private String mUrl;
    /**
     * Insertion order is kept, so form fields and multipart parts follow the addParams order;
     * repeating a key replaces its earlier value.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private final Map<String, Object> mParams = new LinkedHashMap<String, Object>();
    /**
     * When set, this is sent as-is and the parameters are ignored.
     */
    private byte[] mBody;
    private boolean mMultipart;
    private RetryPolicy mRetryPolicy;
    private boolean mShouldCache;
    private Request.Priority mPriority = Request.Priority.NORMAL;
    private String mCharset = "UTF-8";
    private Object mTag;

    protected RestVolleyRequest(Context context, int method) {
        mContext = context.getApplicationContext();
        mMethod = method;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        // Returns this as the subclass type so chained calls keep subclass methods.
        return (R) this;
    }

    public R url(String url) {
        mUrl = url;
        return self();
    }

    /**
     * host 与 path 之间只保留一个 "/"
     */
    public R url(String host, String path) {
        String h = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        String p = path.startsWith("/") ? path.substring(1) : path;
        mUrl = p.length() == 0 ? h : h + "/" + p;
        return self();
    }

    public String getUrl() {
        return mUrl;
    }

    public R addHeader(String key, String value) {
        mHeaders.put(key, value);
        return self();
    }

    public R addHeaders(Map<String, String> headers) {
        if (headers != null) {
            mHeaders.putAll(headers);
        }
        return self();
    }

    public R addParams(String key, String value) {
        mParams.put(key, value);
        return self();
    }

    public R addParams(String key, File file) {
        mParams.put(key, file);
        return self();
    }

    public R setBody(String body) {
        // Encoded with the charset current at this call; a later setCharset does not re-encode it.
        mBody = body == null ? null : encode(body);
        return self();
    }

    /**
     * 用 entity 的内容作请求体，entity 自带的头（Content-Type、Content-Encoding）一并发送
     */
    public R setBody(HttpEntity entity) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The entity is read into memory now; a write failure becomes an
            // IllegalArgumentException thrown from this setter.
            entity.writeTo(out);
            mBody = out.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        // The entity's Content-Type and Content-Encoding, when present, replace any header of the
        // same exact name.
        for (Header header : new Header[]{entity.getContentType(), entity.getContentEncoding()}) {
            if (header != null) {
                mHeaders.put(header.getName(), header.getValue());
            }
        }
        return self();
    }

    public R setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return self();
    }

    public R setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return self();
    }

    public R setPriority(Request.Priority priority) {
        mPriority = priority;
        return self();
    }

    public R setCharset(String charset) {
        mCharset = charset;
        return self();
    }

    public R setUserAgent(String userAgent) {
        mHeaders.put("User-Agent", userAgent);
        return self();
    }

    public R setRequestEngine(RequestEngine requestEngine) {
        mRequestEngine = requestEngine;
        return self();
    }

    /**
     * 请求标记，RequestQueue.cancelAll(tag) 按它取消
     */
    public R setTag(Object tag) {
        mTag = tag;
        return self();
    }

    /**
     * 参数以 multipart/form-data 发送（用于上传文件）
     */
    public R paramsToMultipartEntity() {
        mMultipart = true;
        return self();
    }

    private RequestEngine engine() {
        if (mRequestEngine == null) {
            // Resolved on first send and kept, so later sends from this builder reuse the same
            // engine.
            mRequestEngine = RestVolley.getDefaultEngine(mContext);
        }
        return mRequestEngine;
    }

    /**
     * 异步执行，结果按 dataType 解析（String 时为原文）后在主线程回调
     */
    public <T> void execute(final Class<T> dataType, final RestVolleyCallback<T> callback) {
        engine().getRequestQueue().add(new VolleyRequest(new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                deliver(response.statusCode, decode(response), response.headers, response.notModified,
                        response.networkTimeMs, null, dataType, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An HTTP error status still decodes the body and reports the real code, so onFail
                // can read the server's error payload.
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    deliver(response.statusCode, decode(response), response.headers, response.notModified,
                            response.networkTimeMs, error, dataType, callback);
                } else {
                    // No response at all: status -1, no body or headers, and the Volley error's
                    // own network time.
                    deliver(-1, null, null, false, error.getNetworkTimeMs(), error, dataType, callback);
                }
            }
        }));
    }

    /**
     * 在调用线程上同步执行（不要在主线程调用），返回响应原文
     */
    public RestVolleyResponse<String> syncExecute() {
        try {
            // Both listeners are null because a request run through Network directly is never
            // delivered.
            NetworkResponse response = engine().getNetwork().performRequest(new VolleyRequest(null, null));
            return new RestVolleyResponse<String>(response.statusCode, decode(response), response.headers);
        } catch (VolleyError error) {
            NetworkResponse response = error.networkResponse;
            // An error with no response yields status -1 with null text and headers.
            return response == null ? new RestVolleyResponse<String>(-1, null, null)
                    : new RestVolleyResponse<String>(response.statusCode, decode(response), response.headers);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(int statusCode, String content, Map<String, String> headers, boolean notModified,
                             long networkTimeMs, Exception exception, Class<T> dataType, RestVolleyCallback<T> callback) {
        // Without a callback the response is dropped.
        if (callback == null) {
            return;
        }
        T data = null;
        boolean success = exception == null;
        // Null content, from a missing response or a failed decode, leaves data null, and success
        // then depends only on whether an exception was given.
        if (content != null) {
            // String targets receive the text unchanged; other types go through GsonUtils, and a
            // null parse fails the request. For example, a 200 with body "oops" parsed as a model
            // class goes to onFail.
            if (dataType == String.class) {
                data = (T) content;
            } else {
                data = GsonUtils.optFromJsonString(content, dataType);
                success &= data != null;
            }
        }
        String message = exception == null ? null : exception.toString();
        // A model must also match its success code. For example, with successCode() 0 and a body
        // code of 1001, onFail runs; the model's message replaces the exception text even on HTTP
        // errors.
        if (data instanceof RestVolleyModel) {
            RestVolleyModel model = (RestVolleyModel) data;
            success &= model.getCode() == model.successCode();
            message = model.getMessage();
        }
        // Stored before the callbacks run, so getException() is valid inside onSuccess, onFail and
        // onFinished.
        callback.setException(exception);
        if (success) {
            callback.onSuccess(statusCode, data, headers, notModified, networkTimeMs, message);
        } else {
            callback.onFail(statusCode, data, headers, notModified, networkTimeMs, message);
        }
        callback.onFinished(this);
    }

    private String decode(NetworkResponse response) {
        try {
            byte[] data = response.data;
            // Decompresses only when the response header map has a Content-Encoding key of exactly
            // this case with the value gzip.
            if ("gzip".equalsIgnoreCase(response.headers == null ? null : response.headers.get(CONTENT_ENCODING))) {
                data = readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
            }
            // Uses the charset from the response Content-Type, or falls back to mCharset.
            return new String(data, HttpHeaderParser.parseCharset(response.headers, mCharset));
        } catch (IOException e) {
            // A corrupt gzip stream or an unknown charset name makes the text null.
            return null;
        }
    }

    private byte[] encode(String text) {
        try {
            // An unsupported charset name falls back to the platform default encoding.
            return text.getBytes(mCharset);
        } catch (IOException e) {
            return text.getBytes();
        }
    }

    private String contentType() {
        // Case-insensitive scan that returns the first matching header's value.
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            if (CONTENT_TYPE.equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return null;
    }

    private boolean hasFileParam() {
        for (Object value : mParams.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same fixed boundary is written into both the Content-Type value and the body delimiters.
     */
    private static final String BOUNDARY = "----RestVolleyBoundary7MA4YWxkTrZu0gW";

    /**
     * 请求体的 Content-Type，与 {@link #buildBody()} 的编码方式一致
     */
    String bodyContentType() {
        String type = contentType();
        // Follows the same order as buildBody: multipart wins only when there is no explicit body,
        // then the caller's Content-Type, then form encoding in mCharset.
        if (mBody == null && (mMultipart || hasFileParam())) {
            return "multipart/form-data; boundary=" + BOUNDARY;
        }
        if (type != null) {
            return type;
        }
        return "application/x-www-form-urlencoded; charset=" + mCharset;
    }

    byte[] buildBody() throws IOException {
        byte[] body = mBody;
        // An explicit body takes precedence; with no body and no parameters, the result is null
        // and no body is sent.
        if (body == null && !mParams.isEmpty()) {
            String type = contentType();
            // Multipart is checked first, so a JSON Content-Type with a File parameter still sends
            // multipart.
            if (mMultipart || hasFileParam()) {
                body = multipartBody();
            } else if (type != null && type.contains("json")) {
                // Copied into a HashMap before serializing, so JSON key order does not follow
                // insertion order.
                Map<String, Object> json = new HashMap<String, Object>(mParams);
                body = encode(new Gson().toJson(json));
            } else {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, Object> param : mParams.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Keys and values are URL-encoded in mCharset, and a null value becomes the
                    // text "null". For example, a=1 and b="x y" give "a=1&b=x+y".
                    form.append(URLEncoder.encode(param.getKey(), mCharset)).append('=')
                            .append(URLEncoder.encode(String.valueOf(param.getValue()), mCharset));
                }
                body = encode(form.toString());
            }
        }
        // Applies to explicit and generated bodies alike; the GZIP stream must be closed before
        // toByteArray() so its trailer is written.
        if (body != null && "gzip".equalsIgnoreCase(mHeaders.get(CONTENT_ENCODING))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(body);
            gzip.close();
            body = out.toByteArray();
        }
        return body;
    }

    private byte[] multipartBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each part is a delimiter line, disposition headers, a blank line, then the content and a
        // CRLF; a closing delimiter ends the body. File contents are read whole into memory.
        for (Map.Entry<String, Object> param : mParams.entrySet()) {
            out.write(encode("--" + BOUNDARY + "\r\n"));
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                out.write(encode("Content-Disposition: form-data; name=\"" + param.getKey() + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"));
                out.write(readAll(new FileInputStream(file)));
            } else {
                out.write(encode("Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                        + param.getValue()));
            }
            out.write(encode("\r\n"));
        }
        out.write(encode("--" + BOUNDARY + "--\r\n"));
        return out.toByteArray();
    }

    /**
     * Reads the stream to its end and always closes it, including when a read fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * 交给 Volley 的请求：原样返回 NetworkResponse，解析在回调时进行
     */
    private class VolleyRequest extends Request<NetworkResponse> {

        /**
         * Null on the syncExecute path, where deliverResponse is never reached.
         */
        private final Response.Listener<NetworkResponse> mListener;

        VolleyRequest(Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
            // Method and URL are captured here, so changing the builder afterwards does not affect
            // this request.
            super(mMethod, mUrl, errorListener);
            mListener = listener;
            setShouldCache(mShouldCache);
            setTag(mTag);
            if (mRetryPolicy != null) {
                setRetryPolicy(mRetryPolicy);
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Copied, then the exact-case Content-Type key is removed, because Volley sends
            // getBodyContentType() as the Content-Type header.
            Map<String, String> headers = new HashMap<String, String>(mHeaders);
            headers.remove(CONTENT_TYPE);
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return bodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            try {
                return buildBody();
            } catch (IOException e) {
                // Wraps a body-building failure, such as an unreadable file parameter, in an
                // AuthFailureError, which is a VolleyError and so reaches the error paths with no
                // response.
                throw new AuthFailureError("cannot build request body: " + e);
            }
        }

        @Override
        public Priority getPriority() {
            return mPriority;
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            // Passes the raw response through unparsed, adding parsed cache headers so Volley's
            // cache works when setShouldCache(true) is used.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(NetworkResponse response) {
            mListener.onResponse(response);
        }
    }
}
