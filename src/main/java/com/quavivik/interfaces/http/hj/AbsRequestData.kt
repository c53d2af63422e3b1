package com.quavivik.interfaces.http.hj

import java.io.Serializable

/**
 * Comment：所有Data类型的基类，主要定义服务器交互的错误码与错误消息等信息
 */
abstract class AbsRequestData : Serializable {
    /**
     * 和服务器交互的错误码
     */
    abstract var code: Int

    /**
     * 和服务器交互的错误信息
     */
    abstract var message: String
}
