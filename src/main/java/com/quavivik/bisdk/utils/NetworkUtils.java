/*
 * Reports connectivity as one of three int codes by scanning every network the ConnectivityManager
 * knows, taking into account the caller's Wi-Fi-only setting.
 */
package com.quavivik.bisdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	// 无网络或者飞行模式
	public static final int NETWORK_NOT_AVAILABLE = 1;
	// 网络正常
	public static final int NETWORK_FINE = 2;
	// 设置只发送wifi流量，当前没有wifi连接
	public static final int NETWORK_ONLY_WIFI = 3;

	public static int isNetworkAvailable(Context context, boolean isWifi) {
		// Stays NETWORK_NOT_AVAILABLE when the context or service is null or no network is
		// connected or connecting. With isWifi true and only mobile connected, the result is
		// NETWORK_ONLY_WIFI; a connected Wi-Fi network gives NETWORK_FINE.
		int netStat = NETWORK_NOT_AVAILABLE;
		if (context != null) {
			ConnectivityManager connectivityMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isConnected = false;
			if (connectivityMgr != null) {
				NetworkInfo[] netInfo = connectivityMgr.getAllNetworkInfo();

				if (netInfo != null) {
					for (int i = 0; i < netInfo.length; i++) {
						// Both CONNECTED and CONNECTING count as usable, so a network that is
						// still coming up already returns NETWORK_FINE.
						if (netInfo[i].getState() != null
								&& (netInfo[i].getState() == NetworkInfo.State.CONNECTED || netInfo[i]
										.getState() == NetworkInfo.State.CONNECTING)) { // 网络正常
							isConnected = true; // 有网络连接
							if (isWifi) { // 只发送wifi
								if (ConnectivityManager.TYPE_WIFI == netInfo[i]
										.getType())
									return NETWORK_FINE;
							} else {
								return NETWORK_FINE;
							}
						}
					}
				}

				// 需要判断只发wifi的情况
				if (isWifi && isConnected)
					netStat = NETWORK_ONLY_WIFI;

			}
		}

		return netStat;
	}
}
