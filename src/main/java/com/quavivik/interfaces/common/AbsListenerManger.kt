/*
 * Keeps a list of listeners held only through weak references, so registering an object does not
 * keep it alive. Subclasses call notifyAllListener to deliver an action at once on the calling
 * thread, or postAllListener to queue it on the main thread. Both routes end in the abstract
 * onActionNotified, which decides how each listener handles the action type and parameters. Every
 * public and protected method is synchronized on the instance.
 */
package com.quavivik.interfaces.common

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

abstract class AbsListenerManger<T, in P, in M> : IListenerManager<T> where T : Any {

    /**
     * Entries whose referent has been garbage collected stay in the list until clearAllListener
     * runs, and notification skips them.
     */
    private val mWRListenerList: MutableList<WeakReference<T>> = mutableListOf()

    /**
     * Bound to the main looper, so postAllListener callbacks run on the UI thread whatever thread
     * posts them.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    @Synchronized
    override fun registerListener(listener: T?) {
        listener?.let { its ->

            mWRListenerList.forEach { itemWeakListener ->
                if (its === itemWeakListener.get()) {
                    return
                }
            }

            val weakListener = WeakReference(its)

            mWRListenerList.add(weakListener)

        }
    }

    @Synchronized
    override fun unRegisterListener(listener: T?) {

        listener?.let { its ->

            mWRListenerList.forEach { itemWeakListener ->
                if (its === itemWeakListener.get()) {
                    mWRListenerList.remove(itemWeakListener)
                    // Returns right after the removal, so the forEach never goes on over the list
                    // it has just changed.
                    return
                }
            }
        }

    }

    @Synchronized
    protected fun notifyAllListener(actionType: Int) {
        notifyAllListener(actionType, null)
    }

    @Synchronized
    protected fun notifyAllListener(actionType: Int, param1: P?) {
        notifyAllListener(actionType, param1, null)
    }

    @Synchronized
    protected fun notifyAllListener(actionType: Int, param1: P?, param2: M?, vararg parameters: Any) {

        // filter works on a copy, and the referent is read again because it can be collected
        // between the filter and get.
        mWRListenerList.filter { it.get() != null }.forEach { itemWeakListener ->
            itemWeakListener.get()?.let {
                onActionNotified(it, actionType, param1, param2, *parameters)
            } ?: return@forEach
        }

    }

    @Synchronized
    protected fun postAllListener(actionType: Int) {
        postAllListener(actionType, null)
    }

    @Synchronized
    protected fun postAllListener(actionType: Int, param1: P?) {
        postAllListener(actionType, param1, null)
    }

    @Synchronized
    protected fun postAllListener(actionType: Int, param1: P?, param2: M?, vararg parameters: Any) {

        mWRListenerList.filter { it.get() != null }.forEach { itemWeakListener ->
            mHandler.post {
                itemWeakListener.get()?.let {
                    onActionNotified(it, actionType, param1, param2, *parameters)
                }
            }
        }

    }

    @Synchronized
    override fun clearAllListener() {
        mWRListenerList.clear()
    }

    /**
     * 通知所有注册监听器回调
     *
     * @param listener 回调监听器
     * @param actionType 回调类型
     * @param param1 回调参数1
     * @param param2 回调参数2
     * @param parameters 回调数组参数
     */
    protected abstract fun onActionNotified(listener: T, actionType: Int, param1: P?, param2: M?, vararg parameters: Any)

}
