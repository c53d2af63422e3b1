/*
 * Base callback for HJ API requests. Subclasses override only the lifecycle hooks they need, and
 * failures can be handed to an optional status monitor.
 */
package com.quavivik.hsinterface.http

import com.quavivik.interfaces.http.hj.AbsRequestData

abstract class HJAPICallback<in Data : AbsRequestData> {
    var apiStatusMonitor: IAPIStatusMonitor<@UnsafeVariance Data>? = null

    open fun onRequestStart() {}

    open fun onRequestFinish() {}

    open fun onRequestSuccess(data: Data, httpStatus: Int) {
    }

    /**
     * The cache-aware overload drops fromCache and forwards to the two-argument version, so
     * subclasses that override only that one still receive results.
     */
    open fun onRequestSuccess(data: Data, httpStatus: Int, fromCache: Boolean) {
        onRequestSuccess(data, httpStatus)
    }

    // delegates to the status monitor if one is set, otherwise reports not handled
    open fun onRequestFail(data: Data, httpStatus: Int): Boolean {
        val monitor = this.apiStatusMonitor;
        if (monitor != null && data is AbsRequestData)
            return monitor.onStatusChanged(data, httpStatus)
        else return false
    }
}
