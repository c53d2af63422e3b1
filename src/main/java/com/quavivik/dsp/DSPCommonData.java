/*
 * Looks up device, app and environment values and keeps them in static fields for the rest of the
 * process. Most getters return the stored field when it is non-null, and otherwise ask
 * DeviceUtils, DisplayUtils or Build and store the answer. A null answer is not kept, so that
 * lookup repeats on the next call. The network type is read again on every call, and the location
 * is reused for at most five seconds.
 */
package com.quavivik.dsp;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.dsp.journal.models.DSPNetwork;
import com.quavivik.dsp.journal.models.DSPResolution;

/**
 * 公用的一些数据
 */
public class DSPCommonData {

    /**
     * 设备id
     */
    private static String mDeviceId = null;

    /**
     * 设备尺寸
     */
    private static DSPResolution mResolution = null;

    /**
     * 设备品牌
     */
    private static String mBrand = null;

    /**
     * 设备型号
     */
    private static String mModel = null;

    /**
     * 网络状况
     */
    private static DSPNetwork mNetwork = null;

    /**
     * 运营商
     */
    private static String mCarrier = null;

    /**
     * WIFI MAC
     */
    private static String mWifiMac = null;

    /**
     * IMEI
     */
    private static String mIMEI = null;

    /**
     * APP版本
     */
    private static String mAppVersion = null;

    /**
     * 地址位置
     */
    private static Location mLocation = null;

    /**
     * 五秒内 不重新获取 地址信息
     */
    private static final long LOCATION_UPDATE_INTERVAL = 5 * 1000;

    /**
     * OS版本
     */
    private static String mOSVersion = null;

    /**
     * 上一次获取地理位置时间
     */
    private static long mLastLocationUpdateTimeInMills = 0;

    /**
     * The Context is only used until a lookup succeeds; after that the stored id is returned, even
     * if a different Context is passed.
     */
    public static String getDeviceId(Context context) {
        if (mDeviceId != null) {
            return mDeviceId;
        } else {
            mDeviceId = DeviceUtils.getDeviceID(context);
            return mDeviceId;
        }
    }

    public static DSPResolution getResolution() {
        if (mResolution != null) {
            return mResolution;
        } else {
            // The screen size is read once, so a later rotation or size change does not update the
            // stored resolution.
            Point point = DisplayUtils.getScreenSize();
            mResolution = new DSPResolution(point.x, point.y);
            return mResolution;
        }
    }

    public static String getBrand() {
        if (mBrand != null) {
            return mBrand;
        } else {
            mBrand = Build.BRAND;
            return mBrand;
        }
    }

    public static String getModel() {
        if (mModel != null) {
            return mModel;
        } else {
            mModel = Build.MODEL;
            return mModel;
        }
    }

    public static DSPNetwork getNetWork(Context context) {
        // Each call reads the current connection type again and overwrites the field, so callers
        // get the latest type.
        mNetwork = DSPNetwork.value(NetworkUtils.type(context));
        return mNetwork;
    }

    public static String getCarrier(Context context) {
        if (mCarrier != null) {
            return mCarrier;
        } else {
            mCarrier = DeviceUtils.getMCCMNC(context);
            return mCarrier;
        }
    }

    public static String getWifiMac(Context context) {
        if (mWifiMac != null) {
            return mWifiMac;
        } else {
            mWifiMac = DeviceUtils.getWifiMac(context);
            return mWifiMac;
        }
    }

    public static String getIMEI(Context context) {
        if (mIMEI != null) {
            return mIMEI;
        } else {
            mIMEI = DeviceUtils.getIMEI(context);
            return mIMEI;
        }
    }

    public static String getAppVersion(Context context) {
        if (mAppVersion != null) {
            return mAppVersion;
        } else {
            // Joins the version name and code with a dot, e.g. name "2.1" and code 30 give
            // "2.1.30".
            mAppVersion = DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context);
            return mAppVersion;
        }
    }

    public static String getSDKVersion() {
        return "3.3.4";
    }

    public static Location getLocation(Context context) {
        // The stored location is reused only while one is present and less than 5000 ms has passed
        // since the last lookup. For example, after a lookup at t=1000 ms, a call at t=4000 ms
        // reuses it and a call at t=6000 ms looks it up again. A null result always leads to a new
        // lookup on the next call.
        if (mLocation != null && System.currentTimeMillis() - mLastLocationUpdateTimeInMills < LOCATION_UPDATE_INTERVAL) {
            return mLocation;
        } else {
            mLocation = DeviceUtils.getLocation(context);
            mLastLocationUpdateTimeInMills = System.currentTimeMillis();
            return mLocation;
        }
    }

    public static String getOSVersion() {
        if (mOSVersion != null) {
            return mOSVersion;
        } else {
            mOSVersion = Build.VERSION.RELEASE;
            return mOSVersion;
        }
    }

    public static String getPlatform() {
        return "and";
    }

}
