package com.quavivik.interfaces.http

/**
 * HTTP response data.
 */
class APIResponse<T> @JvmOverloads constructor(
        /** HTTP response status code  */
        var statusCode: Int,

        /** Response headers  */
        var headers: Map<String, String>? = null,

        /** Returned data, type parametric.  */
        var data: T? = null,

        /** Whether or not the response returned 304.  */
        var notModified: Boolean = false,

        /** Time spent on the network call, in ms.  */
        var networkTimeMs: Long = 0,

        /** Server returned message  */
        var message: String? = null,

        var e: Exception? = null
)
