/*
 * Contract for running API requests whose responses are parsed into a given data type and reported
 * through an optional callback, and for cancelling them by tag.
 */
package com.quavivik.hsinterface.http

import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.hj.AbsRequestData

interface IHJHttpRequest{

    /**
     * By default there is no callback, no tag, and options come from an unconfigured builder.
     */
    fun <D: AbsRequestData> execute(apiRequest: APIRequest, responseDataType: Class<D>, callback: HJAPICallback<D>? = null, tag: Any?=null, httpConnectOptions: HttpConnectOptions = HttpConnectOptions.Builder().build())

    fun cancelRequests(tag: Any?)
}
