/*
 * Mutable result of syncExecute: status, decoded body text and headers, with null text and headers
 * when no response arrived.
 */
package com.quavivik.restvolley.webapi;

import java.util.Map;

/**
 * 同步请求的结果；请求没有得到HTTP响应时 statusCode 为 -1
 */
public class RestVolleyResponse<T> {

    public int statusCode;

    public T data;

    public Map<String, String> headers;

    public RestVolleyResponse(int statusCode, T data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
