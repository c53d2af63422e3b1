package com.quavivik.interfaces.common

/**
 * Implementations decide how listeners are held; the shown manager keeps them weakly.
 */
interface IListenerManager<in T> {

    /**
     * 注册监听器
     *
     * @param listener 监听器
     */
    fun registerListener(listener: T?)

    /**
     * 移除监听器
     *
     * @param listener 监听器
     */
    fun unRegisterListener(listener: T?)

    /**
     * 清空所有监听器
     */
    fun clearAllListener()

}
