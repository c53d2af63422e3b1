package com.quavivik.interfaces.http

import kotlin.Pair
import kotlin.Triple

/**
 * IAPICallback 结果处理链节点父类
 * 主要用于网络请求回调的中间处理，可用于串联处理回调返回结果
 */
abstract class ABLinkedResultProcessor : IAPICallback {

    /** 处理结果的下一个节点 */
    var next: IAPICallback? = null

    /**
     * Stored for processors to read; the callback methods here never use it.
     */
    var request: APIRequest? = null

    /**
     * 网络请求开始
     */
    final override fun onRequestStart() {

        // 处理请求开始
        processRequestStart()

        // 如果还有下一个处理节点，传递给下一节点处理
        next?.onRequestStart()

    }

    /**
     * 网络请求成功
     * @param httpStatus HTTP请求返回状态码
     * @param data HTTP请求返回数据
     */
    final override fun onRequestSuccess(httpStatus: Int, data: String?) {

        // The subclass may rewrite status and data; the next node receives the rewritten pair, not
        // the original values.
        val tmpResult = processRequestSuccess(httpStatus, data)

        next?.onRequestSuccess(tmpResult.first, tmpResult.second)

    }

    /**
     * 网络请求失败
     * @param httpStatus HTTP请求返回状态码
     * @param errorMessage HTTP请求返回数据
     * @param e 异常信息
     */
    final override fun onRequestFail(httpStatus: Int, errorMessage: String?, e: Throwable?) {

        // As with success, the next node only sees the returned triple, so a processor can turn
        // one error into another.
        val tmpResult = processRequestFail(httpStatus, errorMessage, e)

        next?.onRequestFail(tmpResult.first, tmpResult.second, tmpResult.third)

    }

    /**
     * 网络请求完成
     */
    final override fun onRequestFinish() {

        // 请求完成处理
        processRequestFinish()

        // 如果还有下一个处理节点，传递给下一节点处理
        next?.onRequestFinish()

    }

    /**
     * 请求开始的具体处理，由子类进行相应的实现
     */
    protected abstract fun processRequestStart()

    /**
     * 请求完成的具体处理，由子类进行相应的实现
     */
    protected abstract fun processRequestFinish()

    /**
     * 请求成功的回调具体处理，由子类到相应的实现
     * @param httpStatus HTTP请求状态码
     * @param data HTTP请求返回数据
     * @return Pair<Int, String> 处理之后的HTTP请求状态码和数据,为后面节点处理做准备
     */
    protected abstract fun processRequestSuccess(httpStatus: Int, data: String?): Pair<Int, String>

    /**
     * 请求失败的回调具体处理，由子类实现
     * @param httpStatus HTTP请求状态码
     * @param data HTTP请求返回数据
     * @param e 异常抛出
     * @return Triple<Int, String, Throwable> 处理之后的HTTP请求状态码、数据、异常抛出为后面节点处理做准备
     */
    protected abstract fun processRequestFail(httpStatus: Int, data: String?, e: Throwable?): Triple<Int, String, Throwable>

}
