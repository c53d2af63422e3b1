/*
 * Reports connectivity from the active NetworkInfo: whether any connection is up, whether it is
 * Wi-Fi, and a coarse generation code. type puts telephony subtypes into 2G, 3G and 4G groups.
 * Wi-Fi is set apart at 10 from the mobile codes 1 to 3.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_2G = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_4G = 3;
    public static final int TYPE_WIFI = 10;

    /**
     * Null when no ConnectivityManager is available or no network is active; the other methods
     * treat null as not connected.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // A network can be present while still connecting, so a non-null info alone is not enough.
        return info != null && info.isConnected();
    }

    /**
     * Takes the info as an argument, so one getNetworkInfo result can serve several checks.
     */
    public static boolean isWifiNetwork(NetworkInfo info) {
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前网络类型：{@link #TYPE_WIFI}、{@link #TYPE_4G}、{@link #TYPE_3G}、{@link #TYPE_2G}，
     * 无网络为{@link #TYPE_NONE}，无法识别的移动网络为{@link #TYPE_UNKNOWN}
     */
    public static int type(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // No active network, or one not yet connected, returns TYPE_NONE before the type is looked
        // at.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Every other connected type, mobile or not, is classified by its subtype alone.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // NR, the 5G subtype, is grouped with LTE, so there is no separate 5G code.
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_4G;
            // Unlisted subtypes, including NETWORK_TYPE_UNKNOWN, give -1, kept apart from
            // TYPE_NONE for no connection.
            default:
                return TYPE_UNKNOWN;
        }
    }
}
