/*
 * Finds a local IP address by walking every network interface and its addresses in enumeration
 * order, returning the first non-loopback one.
 */
package com.quavivik.js;

import com.quavivik.common.util.LogUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class JSUtil {

    /**
     * @return 获取local的IP地址
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress != null && inetAddress.getHostAddress() != null) {
                        // The first match wins, so the result may be IPv4 or IPv6 depending on
                        // enumeration order, and link-local addresses also qualify.
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            LogUtils.e(ex.toString());
        }
        // Null when no non-loopback address exists or the interface query throws SocketException.
        return null;
    }
}
