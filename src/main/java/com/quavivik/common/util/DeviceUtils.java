/*
 * Gathers device, OS, app and network identifiers, mostly from Build constants and system
 * services. getIMEI and getLocation check their permission through granted first and return an
 * empty string or null instead of throwing. Version lookups go through packageInfo, which yields
 * null when the package is not found.
 */
package com.quavivik.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 设备信息工具类。读取受权限保护的信息时，没有权限或系统拒绝则返回空串/null。
 */
public class DeviceUtils {

    /**
     * 设备唯一标识，见 {@link DeviceIdUtils#getDeviceUniqueId(Context, int...)}
     */
    public static String getDeviceID(Context context) {
        return DeviceIdUtils.getDeviceUniqueId(context);
    }

    public static String getOriginalDeviceId(Context context) {
        // Returns the ANDROID_ID setting as stored, with no empty-string fallback, so the result
        // may be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        // Checked first because getDeviceId throws SecurityException without this permission.
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getWifiMac(Context context) {
        // Any failure, including a missing WifiManager or connection info, yields an empty string.
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm == null ? null : wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getSerial() {
        return Build.SERIAL;
    }

    public static String getPhoneType() {
        // Returns the model string, the same value as getDeviceName.
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOSVersionAndSDKVersion() {
        // Release "9" with API level 28 gives "9_28".
        return Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 运营商编码（MCC+MNC），没有SIM卡时为空串
     */
    public static String getMCCMNC(Context context) {
        // Reads the operator without a permission check; a null manager or operator gives an empty
        // string.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    /**
     * 最近一次定位，没有定位权限或没有定位结果时为null
     */
    public static Location getLocation(Context context) {
        // Only coarse location is checked. Enabled providers are tried in the order getProviders
        // returns them, and the first non-null last fix wins, whatever its age or accuracy.
        if (!granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            LogUtils.e("DeviceUtils", e.toString());
        }
        return null;
    }

    public static boolean isRooted() {
        // True as soon as a file named su exists in any of these four directories; only the file's
        // presence is checked.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean granted(Context context, String permission) {
        // This check also counts a permission held by an IPC caller, not only by this app.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for basic info only, which already includes versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
