/*
 * Turns connectivity-change broadcasts into onNetworkStatusChanged calls on each listener in
 * mEventListeners, held by the SystemEventReceiver base. buildIntentFilter supplies the single
 * action it matches.
 */
package com.quavivik.framework.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavivik.common.util.NetworkUtils;

/**
 * <p>描述: 用来检测网络连接变化的广播接收器类 </p>
 */
public class NetworkEventReceiver extends SystemEventReceiver<NetworkEventListener> {

    public NetworkEventReceiver(SystemEventMonitor monitor) {
        super(monitor);
    }

    @Override
    public IntentFilter buildIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once from NetworkUtils rather than from the intent; the same object goes to every
        // listener.
        NetworkInfo info = NetworkUtils.getNetworkInfo(context);
        for (NetworkEventListener l : mEventListeners) {
            l.onNetworkStatusChanged(info);
        }
    }
}
