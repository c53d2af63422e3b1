package com.quavivik.interfaces.http

/**
 * HTTP请求操作接口
 * 子类实现
 */
interface IHttpRequest {

    /**
     * 执行HTTP请求
     *
     * @param apiRequest 请求对象
     * @param callback 请求返回回调接口
     * @param tag 请求标记，用于取消请求，一般情况下可以设置为所在的Activity的引用
     * @param httpConnectOptions HTTP请求连接配置类
     */
    fun execute(apiRequest: APIRequest, callback: IAPICallback, tag: Any? = null, httpConnectOptions: HttpConnectOptions = HttpConnectOptions.createSimple())

    /**
     * 根据标签/关键字取消当前符合条件的请求
     *
     * @param tag 取消请求的标签，当tag为null，会取消所有请求
     */
    fun cancelRequests(tag: Any?)

    /**
     * add process to process every http request and response
     * @param processor
     */
    fun addProcessor(processor: IAPICallback)

    /**
     * process to process every http request and response
     * @param processor
     */
    fun removeProcessor(processor: IAPICallback)

}
