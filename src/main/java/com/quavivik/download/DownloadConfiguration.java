/*
 * Keeps process-wide download settings in static fields: a database name, a proxy host and port,
 * and connect and read timeouts in milliseconds that both start at 60000. Each setter applies its
 * own check, and a rejected value leaves the earlier setting in place.
 */
package com.quavivik.download;

import android.text.TextUtils;

/**
 * 下载模块配置
 */
public class DownloadConfiguration {
    /* 数据库名称 */
    private static String sDBName;

    /* 代理主机 */
    private static String sProxyHost;

    /* 代理端口 */
    private static int sProxyPort;

    /* 链接超时 */
    private static int sConnectTimeout = 60000;

    /* 读取超时 */
    private static int sResponseTimeout = 60000;

    /**
     * 设置数据库名称
     * 
     * @param dbName
     */
    public static void setDBName(String dbName) {
        // A null or empty name is ignored, so sDBName keeps its previous value, which is null
        // until a non-empty name is set.
        if (!TextUtils.isEmpty(dbName)) {
            sDBName = dbName;
        }
    }

    /**
     * 获取数据库名称
     * 
     */
    public static String getDBName() {
        // Returns null if no name was ever set; DownloadDBHelper's two-argument constructor falls
        // back to downloads.db for a null or empty name.
        return sDBName;
    }

    /**
     * 设置代理
     * 
     * @param host
     *            代理主机
     * @param port
     *            端口
     */
    public static void setProxy(String host, int port) {
        // Nothing is checked here: the host may be null, and the port stays 0 until this is
        // called.
        sProxyHost = host;
        sProxyPort = port;
    }

    /**
     * 获取代理端口
     * 
     * @return
     */
    public static int getProxyPort() {
        return sProxyPort;
    }

    /**
     * 获取代理主机
     * 
     * @return
     */
    public static String getProxyHost() {
        return sProxyHost;
    }

    /**
     * 设置链接超时时间 (毫秒)
     * 
     * @param connectTimeOut
     */
    public static void setConnectTimeout(int connectTimeOut) {
        // Zero or negative values are ignored, so the 60000 ms default or the last valid value
        // stays.
        if (connectTimeOut > 0) {
            sConnectTimeout = connectTimeOut;
        }
    }

    /**
     * 设置读取超时时间 (毫秒)
     * 
     * @param responseTimeOut
     */
    public static void setResponseTimeout(int responseTimeOut) {
        if (responseTimeOut > 0) {
            sResponseTimeout = responseTimeOut;
        }
    }

    /**
     * 获取连接超时时间
     * 
     * @return
     */
    public static int getConnectTimeout() {
        return sConnectTimeout;
    }

    /**
     * 获取读取超时时间
     * 
     * @return
     */
    public static int getResponseTimeout() {
        return sResponseTimeout;
    }
}
