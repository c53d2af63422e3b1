/*
 * Lazily created singleton that holds the application context and three receivers, one each for SD
 * card, network and call-state events. The public addListener and removeListener overloads pick
 * the receiver by listener type and delegate to it, and the SystemEventReceiver base class calls
 * back the package-private register and unregister methods, so broadcast registration goes through
 * this one context. The context is read from RunTimeManager when the instance is built, so the
 * application must be available there before the first instance() call.
 */
package com.quavivik.framework.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.quavivik.framework.app.RunTimeManager;

/**
 * 系统状态监听器管理类
 * 
 */
public final class SystemEventMonitor {

    /**
     * instance
     */
    private static SystemEventMonitor sInstance = null;

    /**
     * 系统context
     */
    private Context mContext = RunTimeManager.instance().getApplication();

    /**
     * SD卡状态广播接收者
     */
    private SDCardEventReceiver mSDCardEventReceiver = new SDCardEventReceiver(this);

    /**
     * 网络连接状态广播接收者
     */
    private NetworkEventReceiver mNetworkEventReceiver = new NetworkEventReceiver(this);

    /**
     * 通话状态广播接收者
     */
    private TelephonyEvenReceiver mTelephonyEvenReceiver = new TelephonyEvenReceiver(this);

    /**
     * 取得系统事件监控实例
     * 
     * @return
     */
    public static SystemEventMonitor instance() {
        // Double-checked locking: the unsynchronized first check skips the lock once the instance
        // exists, and the second stops two threads that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (SystemEventMonitor.class) {
                if (sInstance == null) {
                    sInstance = new SystemEventMonitor();
                }
            }
        }
        return sInstance;
    }

    /**
     * 构造函数
     */
    private SystemEventMonitor() {
    }

    /**
     * 取得系统上下文
     *
     * @return 系统上下文对象
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 注册广播接收者
     *
     * @param filter
     * @param receiver
     */
    void registerBroadcastReceiver(IntentFilter filter, BroadcastReceiver receiver) {
        // Registers on the stored context; unregistering must use the same context, and
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * 注销广播接收者
     * 
     * @param receiver
     */
    void unregisterBroadcastReceiver(BroadcastReceiver receiver) {
        mContext.unregisterReceiver(receiver);
    }

    /**
     * These overloads are chosen at compile time by the argument's declared type, so a null
     * argument needs a cast to pick one.
     */
    public void addListener(SDCardEventListener listener) {
        mSDCardEventReceiver.addListener(listener);
    }

    public void removeListener(SDCardEventListener listener) {
        mSDCardEventReceiver.removeListener(listener);
    }

    public void addListener(NetworkEventListener listener) {
        mNetworkEventReceiver.addListener(listener);
    }

    public void removeListener(NetworkEventListener listener) {
        mNetworkEventReceiver.removeListener(listener);
    }

    public void addListener(TelephonyEventListener listener) {
        mTelephonyEvenReceiver.addListener(listener);
    }

    public void removeListener(TelephonyEventListener listener) {
        mTelephonyEvenReceiver.removeListener(listener);
    }

}
