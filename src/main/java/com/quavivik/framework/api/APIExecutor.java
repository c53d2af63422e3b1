/*
 * Sends HTTP requests described by a request object through an AsyncHttpClient, and turns each
 * text response into a typed result for a callback. The private execute picks a client, copies the
 * user agent and headers, then dispatches on which request interface or class the object matches.
 * The inner handler parses the body, splits success from failure, and passes token failures to
 * TokenExceptionProcess so they can be replayed. Handles are kept per tag in a static map so that
 * cancel can abort them as a group. Cache-enabled GET requests first deliver any stored body, then
 * fetch, and store each fully successful body under the request's hash code.
 */
package com.quavivik.framework.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.net.HttpConnectionFactory;
import com.quavivik.common.storage.ObjectCache;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.api.model.BaseAPIModel;
import com.quavivik.framework.api.model.NetworkResponse;
import com.quavivik.framework.api.request.APIDeleteEntityRequest;
import com.quavivik.framework.api.request.APIHeadRequest;
import com.quavivik.framework.api.request.APIHttpEntityRequest;
import com.quavivik.framework.api.request.BaseAPIRequest;
import com.quavivik.framework.api.request.IDeleteRequest;
import com.quavivik.framework.api.request.IGetRequest;
import com.quavivik.framework.api.request.IPostRequest;
import com.quavivik.framework.api.request.IPutRequest;
import com.quavivik.framework.app.RunTimeManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * API执行器
 */
@Deprecated
public class APIExecutor {

    private static final String TAG = APIExecutor.class.getSimpleName();

    /**
     * Static, so it is shared by every executor: maps a caller's tag to each handle started under
     * it, in insertion order. Entries leave the map only through cancel, including the call
     * onFinish makes with a Context tag.
     */
    private static Map<Object, List<RequestHandle>> mRequestHandleMap = new LinkedHashMap<Object, List<RequestHandle>>();

    /**
     * Copied from the handler at the end of the private execute; read through getNetworkResponse.
     */
    private NetworkResponse mNetworkResponse;

    public APIExecutor() {
        // The object cache must be initialised before a cache-enabled GET reads or writes it, so
        // each new executor initialises it with the application context.
        ObjectCache.getInstance().init(RunTimeManager.instance().getApplication());
    }

    /**
     * Execute API Request前回调该方法
     *
     * @return 返回true终止请求执行，返回false继续执行
     */
    protected boolean beforeExecute() {
        // Subclasses return true to skip the request entirely; execute then returns this without
        // building a client, registering a handle or calling afterExecute.
        return false;
    }

    /**
     * Execute API Request后回调该方法，不管请求成功还是失败
     */
    protected void afterExecute() {

    }

    /**
     * 创建{@link AsyncHttpClient}
     *
     * @return
     * @deprecated 用onCreateHttpClient(boolean synchronized)替代
     */
    @Deprecated
    protected AsyncHttpClient onCreateHttpClient() {
        // Consulted only for asynchronous calls, and only after the one-argument hook has returned
        // null.
        return null;
    }

    /**
     * 创建{@link AsyncHttpClient}
     *
     * @param isRunInSameThread 是否同步执行
     * @return
     */
    protected AsyncHttpClient onCreateHttpClient(boolean isRunInSameThread) {
        // Returning null makes execute fall back to the deprecated hook or to
        // HttpConnectionFactory.
        return null;
    }

    /**
     * 根据tag取消http请求，cancel effect not guarantee。
     */
    public static void cancel(Object tag) {
        // A null tag is ignored, matching add, which never stores handles without a tag.
        if (tag != null) {
            List<RequestHandle> requestHandles = mRequestHandleMap.get(tag);
            if (!ArrayUtils.isEmpty(requestHandles)) {
                for (RequestHandle requestHandle : requestHandles) {
                    // Passing true asks each running request to be interrupted.
                    requestHandle.cancel(true);
                }
                requestHandles.clear();
            }

            // The tag is removed even when its list was empty, so a later add for the same tag
            // starts a new list.
            mRequestHandleMap.remove(tag);
        }
    }

    private void add(Object tag, RequestHandle requestHandle) {
        if (tag != null) {
            List<RequestHandle> requestHandles = mRequestHandleMap.get(tag);
            // When no non-empty list is stored for the tag yet, a new one-element list is put in
            // its place.
            if (!ArrayUtils.isEmpty(requestHandles)) {
                requestHandles.add(requestHandle);
            } else {
                requestHandles = new ArrayList<RequestHandle>();
                requestHandles.add(requestHandle);
                mRequestHandleMap.put(tag, requestHandles);
            }
        }
    }

    /**
     * 异步执行HTTP API请求
     * Sync Mode： {@link #syncExecute(Object, BaseAPIRequest, Class, BaseAPICallback2)}
     *
     * @param apiRequest
     * @param responseDataType
     * @param callback
     * @param <D>
     * @return
     */
    public <D extends Serializable> APIExecutor execute(Object tag, BaseAPIRequest apiRequest, Class<D> responseDataType,
                                                        BaseAPICallback2<D> callback) {
        // Asynchronous form; the handle is grouped under the tag so that cancel(tag) can abort it.
        return execute(tag, apiRequest, responseDataType, callback, false);
    }

    /**
     * 异步执行HTTP API请求
     * Sync Mode： {@link #syncExecute(BaseAPIRequest, Class, BaseAPICallback2)}
     *
     * @param apiRequest
     * @param responseDataType
     * @param callback
     * @param <D>
     * @return
     */
    public <D extends Serializable> APIExecutor execute(BaseAPIRequest apiRequest, Class<D> responseDataType,
                                                        BaseAPICallback2<D> callback) {
        // No tag, so the handle is never registered for cancel and the handler gets no Context.
        return execute(null, apiRequest, responseDataType, callback, false);
    }

    /**
     * 同步执行HTTP API请求
     * Async Mode：{@link #execute(Object, BaseAPIRequest, Class, BaseAPICallback2)}
     *
     * @param apiRequest
     * @param responseDataType
     * @param callback
     * @param <D>
     * @return
     */
    public <D extends Serializable> APIExecutor syncExecute(Object tag, BaseAPIRequest apiRequest, Class<D> responseDataType,
                                                            BaseAPICallback2<D> callback) {
        // Same path as execute, but with isRunInSameThread set to true, which is passed to the
        // client hooks and to the factory.
        return execute(tag, apiRequest, responseDataType, callback, true);
    }

    /**
     * 同步执行HTTP API请求
     * Async Mode：{@link #execute(BaseAPIRequest, Class, BaseAPICallback2)}
     *
     * @param apiRequest
     * @param responseDataType
     * @param callback
     * @param <D>
     * @return
     */
    public <D extends Serializable> APIExecutor syncExecute(BaseAPIRequest apiRequest, Class<D> responseDataType,
                                                            BaseAPICallback2<D> callback) {
        // Untagged same-thread form; as with the untagged async form, the handle is not
        // registered.
        return execute(null, apiRequest, responseDataType, callback, true);
    }

    private <D extends Serializable> APIExecutor execute(Object tag,
                                                         BaseAPIRequest apiRequest,
                                                         Class<D> responseDataType,
                                                         BaseAPICallback2<D> callback, boolean isRunInSameThread) {
        // A true result aborts before anything else, so afterExecute is not called for skipped
        // requests.
        if (beforeExecute()) {
            return this;
        }

        // Client selection order: the new hook first; then the factory for same-thread runs or the
        // deprecated hook for async runs; and finally the factory for either mode.
        AsyncHttpClient httpClient = onCreateHttpClient(isRunInSameThread);

        if (httpClient == null) {
            if (isRunInSameThread) {
                httpClient = HttpConnectionFactory.newHttpClientInstance(isRunInSameThread);
            } else {
                httpClient = onCreateHttpClient();
            }
        }

        // Last fallback, so httpClient is not null from here on.
        if (httpClient == null) {
            if (isRunInSameThread) {
                httpClient = HttpConnectionFactory.newHttpClientInstance(isRunInSameThread);
            } else {
                httpClient = HttpConnectionFactory.newHttpClientInstance(isRunInSameThread);
            }
        }

        // Only a Context tag doubles as the request context and as the handler's cancel key; any
        // other tag is used only to group handles.
        final Context context = tag instanceof Context ? (Context) tag : null;
        final APIDataResponseHandler asyncHttpResponseHandler = new APIDataResponseHandler<D>(context,
                apiRequest, responseDataType, callback);
        // The user agent and headers are set on the client instance rather than on this single
        // request.
        httpClient.setUserAgent(apiRequest.getUserAgent());

        HashMap<String, String> headers = apiRequest.getHeaders();
        // A null or empty header map adds nothing.
        if (headers != null && !headers.isEmpty()) {
            Set<String> keySet = headers.keySet();
            for (String key : keySet) {
                httpClient.addHeader(key, headers.get(key));
            }
        }


        RequestHandle requestHandle = null;
        // The first matching branch in this order wins, so a request that implements several
        // interfaces is treated by the earliest. An object that matches none sends nothing, but
        // afterExecute still runs.
        if (apiRequest instanceof IGetRequest) {
            // Cache-enabled GETs take a separate path that completes inside the cache callback.
            if (((IGetRequest) apiRequest).isCacheEnable()) {

                // Copies for use inside the anonymous callback; httpClient itself is reassigned
                // above, so it cannot be captured directly.
                final AsyncHttpClient finalHttpClient = httpClient;
                final Context finalContext = context;
                // 开启缓存的GET请求先取缓存数据再请求
                ObjectCache.getInstance().get(String.valueOf(apiRequest.hashCode()),
                        new ObjectCache.ObjectCacheCallback<String>() {

                            @Override
                            public void onCacheLoadFinished(String data) {
                                // A non-empty cached body is delivered as a 200 success with null
                                // headers before the network call, so the callback can receive two
                                // successes: the cached one, then the fresh one.
                                if (!TextUtils.isEmpty(data)) {
                                    asyncHttpResponseHandler.onSuccess(200, null,
                                            data);
                                }

                                RequestHandle handler = null;
                                // Same GET choice as the uncached path: request params when there
                                // is no entity, otherwise the entity with its content type.
                                HttpEntity httpEntity = ((IGetRequest) apiRequest).getHttpEntity();
                                if (httpEntity == null) {
                                    handler = finalHttpClient.get(finalContext,
                                            apiRequest.getUrl(), apiRequest.getRequestParams(),
                                            asyncHttpResponseHandler);
                                } else {
                                    handler = finalHttpClient.get(finalContext,
                                            apiRequest.getUrl(), httpEntity,
                                            ((IGetRequest) apiRequest).getContentType(),
                                            asyncHttpResponseHandler);
                                }
                                if (handler != null) {
                                    // On this path the handle is registered only after the cache
                                    // read has called back.
                                    add(tag, handler);
                                }
                                // For cached GETs afterExecute runs here rather than at the end of
                                // execute.
                                afterExecute();
                            }
                        });
                // Returns before the handle exists and without updating mNetworkResponse.
                return this;
            }
            HttpEntity httpEntity = ((IGetRequest) apiRequest).getHttpEntity();
            if (httpEntity == null) {
                requestHandle = httpClient.get(context, apiRequest.getUrl(),
                        apiRequest.getRequestParams(), asyncHttpResponseHandler);
            } else {
                requestHandle = httpClient
                        .get(context, apiRequest.getUrl(), httpEntity,
                                ((IGetRequest) apiRequest).getContentType(),
                                asyncHttpResponseHandler);
            }
        } else if (apiRequest instanceof IPostRequest) {
            HttpEntity httpEntity = ((IPostRequest) apiRequest).getHttpEntity();
            String contentType = ((IPostRequest) apiRequest).getContentType();
            // For a POST, an entity wins. Otherwise a non-empty content type sends the params with
            // that type and a null headers array, and anything else uses the plain params form.
            if (httpEntity != null) {
                requestHandle = httpClient.post(context, apiRequest.getUrl(), httpEntity,
                        contentType, asyncHttpResponseHandler);
            } else if (!TextUtils.isEmpty(contentType)) {
                requestHandle = httpClient.post(context, apiRequest.getUrl(), null,
                        apiRequest.getRequestParams(), contentType, asyncHttpResponseHandler);
            } else {
                requestHandle = httpClient.post(context, apiRequest.getUrl(),
                        apiRequest.getRequestParams(), asyncHttpResponseHandler);
            }
        } else if (apiRequest instanceof IPutRequest) {
            HttpEntity httpEntity = ((IPutRequest) apiRequest).getHttpEntity();
            // For a PUT, the params form is used unless the request supplies an entity, which is
            // then sent with its content type.
            if (httpEntity == null) {
                requestHandle = httpClient.put(context, apiRequest.getUrl(),
                        apiRequest.getRequestParams(), asyncHttpResponseHandler);
            } else {
                requestHandle = httpClient
                        .put(context, apiRequest.getUrl(), httpEntity,
                                ((IPutRequest) apiRequest).getContentType(), asyncHttpResponseHandler);
            }
        } else if (apiRequest instanceof IDeleteRequest) {
            HttpEntity httpEntity = ((IDeleteRequest) apiRequest).getHttpEntity();
            if (httpEntity == null) {
                // Without an entity, a DELETE sends the request params and a null headers array.
                requestHandle = httpClient.delete(context, apiRequest.getUrl(), null,
                        apiRequest.getRequestParams(), asyncHttpResponseHandler);
            } else {
                requestHandle = httpClient
                        .delete(context, apiRequest.getUrl(), httpEntity,
                                ((IDeleteRequest) apiRequest).getContentType(), asyncHttpResponseHandler);
            }
        } else if (apiRequest instanceof APIHeadRequest) {
            /*
             * HEAD 请求必须使用该基类实现，及设置请求参数
             */
            requestHandle = httpClient.head(context, apiRequest.getUrl(),
                    apiRequest.getRequestParams(), asyncHttpResponseHandler);
        } else if (apiRequest instanceof APIDeleteEntityRequest) {
            // Always sends the request's entity and content type as the DELETE body, with no
            // params.
            requestHandle = httpClient.delete(context, apiRequest.getUrl(), ((APIDeleteEntityRequest) apiRequest).getHttpEntity(), ((APIDeleteEntityRequest) apiRequest).getContentType(), asyncHttpResponseHandler);
        } else if (apiRequest instanceof APIHttpEntityRequest) {//使用HttpEntity传输,暂只对POST提供支持,需要其他方式的另行扩展
            // Always sends the entity as a POST, whatever the request's intent.
            requestHandle = httpClient.post(context, apiRequest.getUrl(), ((APIHttpEntityRequest) apiRequest).getHttpEntity(), ((APIHttpEntityRequest) apiRequest).getContentType(), asyncHttpResponseHandler);
        }

        // Requests that matched no branch leave the handle null and are not registered.
        if (requestHandle != null) {
            add(tag, requestHandle);
        }

        // Runs right after dispatch, which for async requests is before any response arrives.
        afterExecute();
        // Holds a response only if the handler's onSuccess or onFailure has already run by this
        // point; otherwise it copies the handler's still-null field.
        mNetworkResponse = asyncHttpResponseHandler.mNetworkResponse;
        return this;
    }

    /**
     * Receives the response text, maps it to D and sends it to the callback's success or failure
     * events. It also records the NetworkResponse that the executor copies.
     */
    private class APIDataResponseHandler<D extends Serializable> extends TextHttpResponseHandler {

        private BaseAPICallback2<D> mCallback;

        private Class<D> mResponseDataType;

        private BaseAPIRequest mApiRequest;

        private Context mContext;

        private NetworkResponse<D> mNetworkResponse;

        public APIDataResponseHandler(Context context, BaseAPIRequest apiRequest, Class<D> responseDataType,
                                      BaseAPICallback2<D> callback) {
            mContext = context;
            mResponseDataType = responseDataType;
            mApiRequest = apiRequest;
            mCallback = callback;

            // A null callback is replaced by the shared no-op instance, so the calls below need no
            // null check.
            if (mCallback == null) {
                mCallback = BaseAPICallback2.NULL_INSTANCE;
            }
        }

        @Override
        public void onStart() {
            super.onStart();

            mCallback.onRequestStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();

            // Cancels and removes every handle registered under this Context tag, not only this
            // request's; a null context does nothing.
            APIExecutor.cancel(mContext);
            mCallback.onRequestFinish();
        }

        private void processFailEvent(int statusCode, Header[] headers, D result) {
            // When the callback judges the failure to be a token problem, the request is queued in
            // TokenExceptionProcess for replay after a token refresh, and failEvent is not called
            // for this attempt.
            if (mCallback.isTokenInValid(result, statusCode)) {
                TokenExceptionProcess.instance().addTokenInvalidRequest(APIExecutor.this,
                        mContext, mApiRequest, mResponseDataType, mCallback);
            } else {
                mCallback.failEvent(result, headers, statusCode);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                throwable) {
            LogUtils.i(TAG, responseString);

            D result = null;
            try {
                // Failures still pass a fresh D built with its no-argument constructor; if that
                // throws, result stays null and the exception is only printed.
                result = mResponseDataType.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mNetworkResponse = new NetworkResponse<D>(result, statusCode, headers);

            processFailEvent(statusCode, headers, result);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            LogUtils.i(TAG, responseString);

            // String results skip JSON parsing, the BaseAPIModel code check and caching, and
            // always count as success.
            if (mResponseDataType == String.class) {
                mNetworkResponse = new NetworkResponse<D>((D) responseString, statusCode, headers);
                mCallback.successEvent((D) responseString, headers, statusCode);
                return;
            }

            // The text is parsed as JSON into D; a null result is then treated as a failure even
            // though the HTTP status was a success.
            D result = (D) JSONUtils.fromJsonString(responseString, mResponseDataType);
            mNetworkResponse = new NetworkResponse<D>(result, statusCode, headers);

            // Response 解析错误 (基本不应该执行到这里)
            if (result == null) {
                try {
                    result = mResponseDataType.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 是处于业务错误还是请求错误判断
                processFailEvent(statusCode, headers, result);
                // Response DataType为BaseAPIMotel,根据业务请求返回码判断是否成功
            } else if (result instanceof BaseAPIModel && !((BaseAPIModel) result).isSuccessCode(((BaseAPIModel) result).getCode())) {
                // The HTTP call succeeded but the model's own code is not a success code, so it
                // takes the failure path, where the token check still applies.
                processFailEvent(statusCode, headers, result);
            } else {
                // Only fully successful bodies of cache-enabled GETs are stored. They go under the
                // same hash-code key that the cache read uses, and it is the raw text that is
                // stored, not the parsed object.
                if (mApiRequest instanceof IGetRequest && ((IGetRequest) mApiRequest).isCacheEnable()) {
                    // 把数据做缓存
                    ObjectCache.getInstance().put(String.valueOf(mApiRequest.hashCode()),
                            responseString);
                }
                // Only this branch and the String branch report success.
                mCallback.successEvent(result, headers, statusCode);
            }
        }
    }

    /**
     * Returns what the last execute on this executor captured: null if no response had arrived
     * when execute ended, as for async calls in flight, and unchanged for cache-enabled GETs.
     */
    public NetworkResponse getNetworkResponse() {
        return mNetworkResponse;
    }
}
