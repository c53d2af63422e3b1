/*
 * Contract for reacting to an API status code. It shares codes for success (0) and for unknown,
 * connection and no-network failures (negative values).
 */
package com.quavivik.hsinterface.http

import com.quavivik.interfaces.http.hj.AbsRequestData

interface IAPIStatusMonitor<in Data : AbsRequestData> {
    companion object {
        const val CODE_SUCCESS = 0
        const val UNKOWN_ERROR = -1
        const val CONNECT_FAILED = -2
        const val NO_CONNECTED_NET = -3

    }

    /**
     * 接口请求返回的状态码，正常返回为0
     */
    fun onStatusChanged(data: Data, httpStatus: Int): Boolean
}
