package com.quavivik.interfaces.http.hj

import com.quavivik.interfaces.http.APIRequest

/**
 * Comment：Http请求的生命周期
 */
interface IHttpLifeProcessor {

    /**
     * 在请求执行之前将会被调用
     * @param apiRequest 实际执行的请求request
     */
    fun beforeRequest(apiRequest: APIRequest)
}
