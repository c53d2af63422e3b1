package com.quavivik.framework.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quavivik.common.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统事件广播接收者
 * 
 */
public abstract class SystemEventReceiver<LISTENER> extends BroadcastReceiver {

    /**
     * 系统事件监听者集合
     */
    protected List<LISTENER> mEventListeners = new ArrayList<LISTENER>();

    /**
     * 本类广播接收者将要注册的系统事件监询监听者
     */
    protected SystemEventMonitor mMonitor = null;

    /**
     * 构造函数
     *
     * @param monitor 系统事件监听者
     */
    public SystemEventReceiver(SystemEventMonitor monitor) {
        mMonitor = monitor;
    }

    /**
     * 接收广播
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * 添加监听者
     *
     * @param listener 监听者
     */
    public void addListener(LISTENER listener) {
        // Registers only when the list goes from empty to non-empty. A null listener on an empty
        // list still registers the receiver without adding an entry, so a later remove will not
        // unregister it.
        if (ArrayUtils.isEmpty(mEventListeners)) {
            mMonitor.registerBroadcastReceiver(buildIntentFilter(), this);
        }

        if (listener != null) {
            mEventListeners.add(listener);
        }
    }

    /**
     * 移除监听者
     *
     * @param listener 监听者
     */
    public void removeListener(LISTENER listener) {
        boolean removed = mEventListeners.remove(listener);

        // Unregisters once this removal leaves the list empty. Calling remove while already empty,
        // or with a listener that was never added, does not unregister again.
        if (removed && ArrayUtils.isEmpty(mEventListeners)) {
            mMonitor.unregisterBroadcastReceiver(this);
        }
    }

    /**
     * 注册广播意图过滤器
     * @return filter 广播意图过滤器
     */
    public abstract IntentFilter buildIntentFilter();

}
