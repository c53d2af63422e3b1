/*
 * Callback that receives a NetworkInfo when network status changes.
 */
package com.quavivik.framework.monitor;

import android.net.NetworkInfo;

/**
 * 网络状态监听器
 *
 */
public interface NetworkEventListener {

    void onNetworkStatusChanged(NetworkInfo info);

}
