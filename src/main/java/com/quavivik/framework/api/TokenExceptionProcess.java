/*
 * Coordinates token refreshes for the executor: requests that failed with an invalid token are
 * queued, one refresh is requested from a registered handler, and the queue is then either resent
 * with the new access token or dropped when the refresh fails. Two flags keep the handler from
 * being asked twice, one for each refresh cycle and one for each token-exception episode until it
 * is reset. All state lives in one eagerly created shared instance, and the code uses no locking
 * around it.
 */
package com.quavivik.framework.api;

import android.content.Context;

import com.quavivik.common.anotation.UISafe;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.api.request.BaseAPIRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Token异常处理類，同时刷新Token失败处理,
 * 1，把用户注册{@link TokenExceptionHandler}处理Token异常{@link #onProcessTokenException()} 或 刷新Token{@link #onRefreshToken()}。
 * 2， 请成功或失败通知给{@link TokenExceptionProcess}，{@link #addTokenInvalidRequest(APIExecutor, Context,
 * BaseAPIRequest,
 * Class, BaseAPICallback2)},{@link #onRefreshTokenSuccess(String, String, long)},{@link #onRefreshTokenFail()}
 */
@Deprecated
public final class TokenExceptionProcess implements TokenExceptionHandler {

    /**
     * Created when the class loads, so instance() does not return null.
     */
    private static TokenExceptionProcess sInstance = new TokenExceptionProcess();

    private static String TAG = TokenExceptionProcess.class.getSimpleName();

    /**
     * Starts as a no-op handler, so the callbacks do nothing before setHandler is called.
     */
    private TokenExceptionHandler mTokenExceptionHandler = new NULLTokenExceptionHandler();

    /**
     * Set when the handler is told of a token exception; only resetProcessTokenExceptionStatus
     * clears it.
     */
    private boolean mIsInProcessingTokenException = false;

    /**
     * True from the moment a refresh is requested until onRefreshTokenSuccess or
     * onRefreshTokenFail runs.
     */
    private boolean mIsRefreshingToken = false;

    /**
     * Pending requests keyed by request hash code, so a request queued again while a refresh is
     * running is kept only once.
     */
    private Map<Integer, APIRequestBody> mRequestBodyMap = new HashMap<Integer, APIRequestBody>();

    public static TokenExceptionProcess instance() {
        return sInstance;
    }

    /**
     * 设置处理懂得类
     *
     * @param handler
     */
    public void setHandler(TokenExceptionHandler handler) {
        // A null handler is ignored and the current one is kept.
        if (handler != null) {
            mTokenExceptionHandler = handler;
        }
    }

    @Override
    public void onProcessTokenException() {
        // Repeated calls before a reset do nothing, so the handler sees one notification per
        // episode.
        if (!mIsInProcessingTokenException) {
            mIsInProcessingTokenException = true;
            LogUtils.i(TAG, "onProcessTokenException");
            mTokenExceptionHandler.onProcessTokenException();
        }
    }

    @Override
    public void onRefreshToken() {
        LogUtils.i(TAG, "onRefreshToken");
        // Not guarded here; addTokenInvalidRequest guards it with mIsRefreshingToken.
        mTokenExceptionHandler.onRefreshToken();
    }

    /**
     * 重置Token异常状态
     */
    public void resetProcessTokenExceptionStatus() {
        LogUtils.i(TAG, "resetProcessTokenExceptionStatus");
        mIsInProcessingTokenException = false;
    }

    /**
     * Token刷新成功
     *
     * @param accessToken
     * @return
     */
    @UISafe
    public void onRefreshTokenSuccess(String accessToken, String refreshToken, long expire) {
        LogUtils.i(TAG, "onRefreshTokenSuccess");
        // Cleared first, so a request that fails again after being resent can start a new refresh.
        mIsRefreshingToken = false;
        if (!mRequestBodyMap.isEmpty()) {
            Set<Integer> hashKey = mRequestBodyMap.keySet();
            for (Integer hashCode : hashKey) {
                APIRequestBody requestBody = mRequestBodyMap.get(hashCode);
                BaseAPIRequest apiRequest = requestBody.mAPIRequest;
                // Each queued request gets the new token both as its token parameter and as the
                // Access-Token header before it is resent.
                apiRequest.setToken(apiRequest.getTokenKey(), accessToken);
                apiRequest.addHeader("Access-Token", accessToken);
                // Resent asynchronously with the saved Context as tag; the result goes to the
                // original callback.
                requestBody.mAPIExecutor.execute(requestBody.mContext,
                        apiRequest,
                        requestBody.mResponseDataType,
                        requestBody.mCallback);
            }

            // The queue is emptied after every entry has been resent.
            mRequestBodyMap.clear();
        }
    }

    /**
     * Token刷新失败
     */
    @UISafe
    public void onRefreshTokenFail() {
        LogUtils.i(TAG, "onRefreshTokenFail");
        mIsRefreshingToken = false;
        // Queued requests are dropped without their callbacks being told.
        mRequestBodyMap.clear();

        // The handler is then told of a token exception, once until the next reset.
        onProcessTokenException();
    }

    /**
     * 添加Token异常的Request,{@link #onRefreshTokenSuccess(String, String, long)} 成功后再发起请求
     *
     * @param apiExecutor
     * @param context
     * @param apiRequest
     * @param responseDataType
     * @param callback
     */
    void addTokenInvalidRequest(APIExecutor apiExecutor, Context context,
                                BaseAPIRequest apiRequest, Class responseDataType, BaseAPICallback2 callback) {
        // Incomplete entries are ignored. From the executor the callback is not null, because it
        // substitutes the no-op callback.
        if (apiRequest == null || responseDataType == null || callback == null) {
            return;
        }

        int hashCode = apiRequest.hashCode();
        // The first entry wins for a given hash code; later duplicates are not stored.
        if (!mRequestBodyMap.containsKey(hashCode)) {
            mRequestBodyMap.put(hashCode, new APIRequestBody(apiExecutor, context, apiRequest,
                    responseDataType, callback));
            LogUtils.i(TAG, "addTokenInvalidRequest success");
        }

        // Only the first invalid request in a cycle triggers onRefreshToken, and later ones wait
        // in the queue. Example: three requests failing with an invalid token before the refresh
        // ends give three queue entries and one onRefreshToken call.
        if (!mIsRefreshingToken) {
            mIsRefreshingToken = true;
            onRefreshToken();
        }
    }
}
