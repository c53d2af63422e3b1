/*
 * A single shared object that routes HTTP work to implementations supplied through inject. Request
 * execution and cancellation go to the injected IHJHttpRequest, while the lifecycle hook, cache
 * and URL calls go to optional collaborators. inject must run before execute or cancelRequests,
 * because the request handler is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException. When an optional collaborator is left null, its calls do
 * nothing or return null, and getCacheSize reports 0.
 */
package com.quavivik.interfaces.http.hj

import com.quavivik.hsinterface.http.HJAPICallback
import com.quavivik.hsinterface.http.IApiUrl
import com.quavivik.hsinterface.http.IHJHttpRequest
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.HttpHammer
import com.quavivik.interfaces.http.IHttpRequest

/**
 * Comment：Hammer是一个代理模式，对Http进行控制与定制
 * 1.object的拦截与控制:  重点控制网络请求的构造与执行
 * 2.  inject注入具体的IHttpRequest与IApiCache，分割网络请求逻辑部分的功能
 */
object HJHttpHammer : IHJHttpRequest, IApiCache, IApiUrl, IHttpLifeProcessor {

    //请求处理逻辑
    private lateinit var mHJHttpRequest: IHJHttpRequest

    //api请求缓存的控制
    private var mApiCache: IApiCache? = null

    private var mApiUrl: IApiUrl? = null
    private var mLifeProcessor: IHttpLifeProcessor? = null

    /**
     * 注入需要使用的实现逻辑
     */
    @JvmOverloads
    fun inject(httpRequest: IHttpRequest, hjHttpRequest: IHJHttpRequest, lifeProcessor: IHttpLifeProcessor? = null,
               apiCache: IApiCache? = null, apiUrl: IApiUrl? = null) {

        // The plain HttpHammer is injected first, so it is ready by the time any quavivik request
        // is forwarded.
        HttpHammer.inject(httpRequest)
        // A repeated inject replaces every collaborator, and optional arguments left out reset the
        // earlier ones to null.
        mHJHttpRequest = hjHttpRequest
        mApiCache = apiCache
        mLifeProcessor = lifeProcessor
        mApiUrl = apiUrl
    }

    override fun <D : AbsRequestData> execute(
        apiRequest: APIRequest,
        responseDataType: Class<D>,
        callback: HJAPICallback<D>?,
        tag: Any?,
        httpConnectOptions: HttpConnectOptions
    ) {

        mHJHttpRequest.execute(apiRequest, responseDataType, callback, tag, httpConnectOptions)
    }

    override fun cancelRequests(tag: Any?) {

        mHJHttpRequest.cancelRequests(tag)
    }

    override fun beforeRequest(apiRequest: APIRequest) {

        // Without an injected processor, no pre-request hook runs.
        mLifeProcessor?.beforeRequest(apiRequest)
    }

    override fun clearApiCache() {
        mApiCache?.clearApiCache()
    }

    override fun saveApiCache(getRequest: APIGetRequest?, contentString: String?) {
        mApiCache?.saveApiCache(getRequest, contentString)
    }

    override fun getApiCache(getRequest: APIGetRequest?): String? {
        return mApiCache?.getApiCache(getRequest)
    }

    override fun getCachePath(): String? {
        return mApiCache?.getCachePath()
    }

    override fun getCacheSize(): Long {
        return mApiCache?.getCacheSize() ?: 0
    }

    /**
     * Returns null both when no URL provider is injected and when the provider returns null for
     * this type.
     */
    override fun getApiUrl(type: String): String? {
        return mApiUrl?.getApiUrl(type)
    }
}
