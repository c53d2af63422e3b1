/*
 * Process-wide singleton that supplies device and app identifiers for report headers. Most getters
 * fetch a value once from AnalyticsBaseInfo and keep it in a field, while the device id and uuid
 * are re-read from storage on every call and can update each other. configure must run before any
 * getter that uses the context, since those call methods on it directly.
 */
package com.quavivik.bisdk.analytics.creator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quavivik.bisdk.analytics.constant.SdkConstants;
import com.quavivik.database.SharedDatabase;
import com.quavivik.bisdk.utils.AnalyticsBaseInfo;
import com.quavivik.bisdk.utils.StorageUtils;
import com.quavivik.common.util.DeviceUtils;

import java.util.UUID;

public class PersistentDataCreator {
    private static PersistentDataCreator sInstance = new PersistentDataCreator();

    private Context context;
    private String appKey;
    private String channel;
    private String osVersion;
    private String appVersion;
    private String deviceId;
    private String resolution;
    private String deviceName;
    private String mccmnc;
    private String imsi;
    private String imei;
    private String packageName;
    private String uuid;

    private PersistentDataCreator() {
    }

    public static PersistentDataCreator instance() {
        return sInstance;
    }

    /**
     * Stores the application context rather than the one passed in; a null argument throws.
     */
    public void configure(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Checks write-external-storage permission for the app and stores the outcome in
     * SharedDatabase under that permission name.
     */
    protected boolean checkPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean result = false;

        if (pm.checkPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }

        SharedDatabase.instance().put("android.permission.WRITE_EXTERNAL_STORAGE",
                result);

        return result;
    }

    /**
     * Returns a cached true at once; a cached false or missing entry falls back to
     * checkPermission, which tests write-external-storage access.
     */
    public boolean avaliable(String permission) {
        boolean result = SharedDatabase.instance().getBoolean(permission, false);

        if(result) {
            return result;
        }

        return checkPermission(context);
    }

    /**
     * Null means not yet loaded, as in the other lazy getters; a null result from the helper is
     * fetched again on the next call.
     */
    public String getAppKey() {
        if(appKey == null) {
            appKey = AnalyticsBaseInfo.getAppKey(context);
        }
        return appKey;
    }

    public String getChannel() {
        if(channel == null) {
            channel = AnalyticsBaseInfo.getChannelId(context);
        }
        return channel;
    }

    public String getOsVersion() {
        if(osVersion == null) {
            osVersion = AnalyticsBaseInfo.getOsVersion();
        }
        return osVersion;
    }

    public String getAppVersion() {
        if(appVersion == null) {
            appVersion = AnalyticsBaseInfo.getAppVersion(context.getApplicationContext());
        }
        return appVersion;
    }

    /**
     * Reads the stored id every call; only when it is empty is a new id computed by DeviceUtils
     * and saved, so later calls reuse it.
     */
    public String getDeviceId() {
        deviceId = SharedDatabase.instance().getString(
                SdkConstants.PREFERENCE_COMMON_DEVICE_ID, "");
        if(TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getDeviceID(context.getApplicationContext());
            SharedDatabase.instance().put(SdkConstants.PREFERENCE_COMMON_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    public String getResolution() {
        if(resolution == null) {
            resolution = AnalyticsBaseInfo.getDeviceResolution(context.getApplicationContext());
        }
        return resolution;
    }

    public String getDeviceName() {
        if(deviceName == null) {
            deviceName = AnalyticsBaseInfo.getDeviceName();
        }
        return deviceName;
    }

    public String getMccmnc() {
        if(mccmnc == null) {
            mccmnc = AnalyticsBaseInfo.getMCCMNC(context.getApplicationContext());
        }
        return mccmnc;
    }

    public String getImsi() {
        if(imsi == null) {
            imsi = AnalyticsBaseInfo.getImsi(context.getApplicationContext());
        }
        return imsi;
    }

    public String getImei() {
        if(imei == null) {
            imei = AnalyticsBaseInfo.getIMEI(context.getApplicationContext());
        }
        return imei;
    }

    public String getPackageName() {
        if(packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    /**
     * Reads a stored uuid and device id pair; with none, a random uuid is created and written
     * along with the current deviceId field.
     */
    public String getUuid() {
        String[] result = StorageUtils.readUUID();

        if(result == null) {
            uuid = UUID.randomUUID().toString();
            StorageUtils.writeUUID(uuid, deviceId);
        } else {
            uuid = result[0];
            // A stored device id that differs from the field wins and replaces the preference
            // entry, keeping the device id tied to the uuid; getDeviceId should run first so the
            // field is loaded for this comparison.
            if(!TextUtils.isEmpty(result[1]) && !result[1].equals(deviceId)) {
                deviceId = result[1];
                SharedDatabase.instance()
                        .put(SdkConstants.PREFERENCE_COMMON_DEVICE_ID, deviceId);
            }
        }

        return uuid;
    }
}
