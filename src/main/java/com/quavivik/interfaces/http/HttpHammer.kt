package com.quavivik.interfaces.http

/**
 * HttpRequest request execution tool
 *
 */
object HttpHammer : IHttpRequest{

    /**
     * lateinit: every method below throws UninitializedPropertyAccessException until inject has
     * been called.
     */
    private lateinit var mHttpRequest: IHttpRequest

    /**
     * inject HttpRequest to class, by this, use other class api
     * @param httpRequest
     */
    fun inject(httpRequest: IHttpRequest) {
        // Calling inject again replaces the delegate; requests issued earlier stay with the old
        // one.
        mHttpRequest = httpRequest
    }

    /**
     * 执行HTTP请求
     *
     * @param apiRequest 请求对象
     * @param callback 请求返回回调接口
     * @param tag 请求标记，用于取消请求，一般情况下可以设置为所在的Activity的引用
     * @param httpConnectOptions HTTP请求连接配置类
     */
    override fun execute(apiRequest: APIRequest, callback: IAPICallback, tag: Any?, httpConnectOptions: HttpConnectOptions) {
        // Pure delegation; defaults for tag and options come from IHttpRequest only when called
        // through that interface type.
        mHttpRequest.execute(apiRequest, callback, tag, httpConnectOptions)
    }

    /**
     * 根据标签/关键字取消当前符合条件的请求
     *
     * @param tag 取消请求的标签，当tag为null，会取消所有请求
     */
    override fun cancelRequests(tag: Any?) {
        // A null tag cancels every request in the injected implementation.
        mHttpRequest.cancelRequests(tag)
    }

    /**
     * add process to process every http request and response
     * @param processor
     */
    override fun addProcessor(processor: IAPICallback) {
        mHttpRequest.addProcessor(processor)
    }


    /**
     * remove process
     * @param processor
     */
    override fun removeProcessor(processor: IAPICallback) {
        mHttpRequest.removeProcessor(processor)
    }
}
