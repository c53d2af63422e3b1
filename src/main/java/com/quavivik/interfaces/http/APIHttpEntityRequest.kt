/*
 * Describes an HTTP request whose body is an optional Apache HttpEntity, with a content type
 * string that defaults to JSON. setHttpEntity returns the same instance so calls can be chained,
 * but setContentType returns nothing.
 */
package com.quavivik.interfaces.http

import org.apache.http.HttpEntity

/**
 * 封装Http请求
 */
open class APIHttpEntityRequest(url: String, path: String, private var _httpEntity: HttpEntity? = null,
                                contentType: String = APIHttpEntityRequest.CONTENT_TYPE_JSON) : APIRequest(url, path) {

    /**
     * CONTENT_TYPE_JSON is a var, and the constructor default reads it each time, so reassigning
     * it changes the content type of requests built later.
     */
    companion object {
        /**
         * json请求类型
         */
        @JvmField
        var CONTENT_TYPE_JSON = "application/json"

        /**
         * multipart请求内容类型
         */
        @JvmField
        val CONTENT_TYPE_MULTIPART = "multipart/form-data"
    }

    private var _contentType: String = contentType


    /**
     * 设置httpentity
     * @param httpEntity
     */
    fun setHttpEntity(httpEntity: HttpEntity?): APIHttpEntityRequest {
        _httpEntity = httpEntity
        return this
    }

    fun getHttpEntity(): HttpEntity? = _httpEntity

    /**
     *
     * @param contentType
     */
    fun setContentType(contentType: String) {
        this._contentType = contentType
    }

    fun getContentType(): String {
        return _contentType
    }
}
