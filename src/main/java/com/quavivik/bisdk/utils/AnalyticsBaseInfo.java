/*
 * Collects app, device, network, telephony and location details for analytics through static
 * helpers that read straight from the Android platform on each call; the class keeps no state
 * beyond its constants. Many string getters fall back to "" when the context is null, a permission
 * is missing or a service is absent. getTelephonyManagerInfo and getSerialnum fall back to null
 * instead, and getBTMac and getIMEI return NOT_SUPPORT when the platform itself yields null.
 * getMetaData serves the app key and channel lookups, checkPermissions gates the identifier and
 * network readers, and getCID hand-builds a JSON string of cell data.
 */
package com.quavivik.bisdk.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.quavivik.database.SharedDatabase;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 该类获取构建客户端的应用信息
 */
public final class AnalyticsBaseInfo {

    /**
     * Returned by getBTMac and getIMEI when the permission and service are present but the
     * platform returns null, so callers can tell this apart from "" (no permission or no service).
     */
    public static final String NOT_SUPPORT = "notsupport";

    /**
     * Chooses which part of the network operator code getTelephonyManagerInfo returns.
     */
    public enum ID {
        MCC, MNC,
    }

    /**
     * Reads a string from this app's manifest meta-data. It returns "" when the context is null,
     * the meta-data bundle is missing or the package lookup fails. Bundle.getString gives null
     * when the key is absent, so callers can receive either "" or null.
     */
    private static String getMetaData(Context context, String param) {
        String metaData = "";
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appi;
            try {
                appi = pm.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appi != null && appi.metaData != null) {
                    metaData = appi.metaData.getString(param);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return metaData;
    }

    /**
     * 获取AppKey
     *
     * @param context
     * @return
     */
    public static String getAppKey(Context context) {
        // The key comes from the manifest meta-data entry ANS_APPKEY; it may be null when that
        // entry is missing.
        String key = getMetaData(context, "ANS_APPKEY");

        return key;
    }

    /**
     * 获取渠道id
     */
    public static String getChannelId(Context context) {
        // Same lookup as getAppKey, but for the ANS_CHANNEL entry; it may also be null.
        String key = getMetaData(context, "ANS_CHANNEL");
        return key;
    }

    /**
     * 请求的时间戳
     */
    public static String getTimeStamp() {
        // Whole seconds since the epoch. The integer division drops the milliseconds, e.g.
        // 1700000000123 gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getOsVersion() {

        return android.os.Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        String versionName = "";
        if (null != context) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);

            } catch (PackageManager.NameNotFoundException e) {
                pi = null;
                e.printStackTrace();
            }
            if (null != pi) {
                versionName = pi.versionName + "." + pi.versionCode;
            }
        }
        return versionName;
    }

    /**
     * 设备的分辨率 例如：1280x720
     */
    public static String getDeviceResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();

        dm = context.getResources().getDisplayMetrics();

        // Width comes first and follows the current display metrics, so the order can differ with
        // screen rotation.
        return dm.widthPixels + "x" + dm.heightPixels;

    }

    /**
     * 手机型号
     */

    public static String getDeviceName() {
        // Avoids repeating the maker in the name. Maker "Acme" with model "Acme X1" gives "Acme
        // X1", while model "X1" gives "Acme X1". startsWith is case-sensitive, so "acme X1" would
        // still get the prefix added.
        String deviceType = null;
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        if ((manufacturer == null) || (model == null)) {
            deviceType = "unknow";
        } else {
            if (model.startsWith(manufacturer)) {
                deviceType = model;
            } else {
                deviceType = manufacturer + " " + model;
            }

        }
        return deviceType;

    }

    /**
     * 用户id
     */
    public static String getUserId() {
        // Reads "user_id" from SharedDatabase, with "" as the default when nothing has been
        // stored.
        return SharedDatabase.instance().getString("user_id", "");
    }

    /**
     * 网络状态
     */
    @SuppressLint("DefaultLocale")
    public static String getNetwork(Context context) {
        // Returns "wifi" for an active Wi-Fi network. For any other active network it returns the
        // mobile network's extra info, "unknown" if reading that throws, and "offline" when
        // nothing usable is found. It returns "" when the context is null, ACCESS_NETWORK_STATE is
        // not granted or the connectivity service is missing.
        String netStat = "";

        if (context != null
                && checkPermissions(context, "android.permission.ACCESS_NETWORK_STATE")) {
            String connectType = null;
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn != null) {
                NetworkInfo info = conn.getActiveNetworkInfo();
                if (info != null) {
                    connectType = info.getTypeName().toLowerCase();
                    if (TextUtils.isEmpty(connectType)
                            || !connectType.equals("wifi")) {
                        // For a non-Wi-Fi network the type name is replaced by the extra info of
                        // the mobile network. If getNetworkInfo returns null, the resulting
                        // exception turns the value into "unknown".
                        try {
                            connectType = conn.getNetworkInfo(
                                    ConnectivityManager.TYPE_MOBILE)
                                    .getExtraInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                            connectType = "unknown";
                        }
                    }
                }

                // Covers both no active network (connectType still null) and empty extra info.
                if (TextUtils.isEmpty(connectType)) {
                    connectType = "offline";
                }

                netStat = connectType;
            }
        }

        return netStat;

    }

    /**
     * 事件发生的具体时间，精确到每一天中的每一秒
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime() {

        Date date = new Date();
        // Local wall-clock time in the default time zone, e.g. "2020-01-02 03:04:05". A new
        // formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateformat.format(date);
    }

    public static String getTime(long date) {
        // The long is taken as epoch milliseconds and formatted in the default time zone with the
        // same pattern as getTime().
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * 获取MCC/MNC
     */
    public static String getMCCMNC(Context context) {
        // Returns the whole operator code, e.g. "46001", only when it has at least 4 characters;
        // otherwise it returns "".
        String mcc_mnc = "";
        if (null != context) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String operator = tm.getNetworkOperator();
                if (!TextUtils.isEmpty(operator) && operator.length() >= 4) {
                    mcc_mnc = operator;
                }
            }
        }

        return mcc_mnc;
    }

    public static String getTelephonyManagerInfo(Context context, ID element) {
        // Unlike getMCCMNC, this returns null rather than "" when the context, telephony service
        // or a usable operator code is missing.
        String value = null;
        TelephonyManager tm = null;
        String operator = null;
        if (null == context || null == (tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)))
            return value;

        if (!TextUtils.isEmpty(operator = tm.getNetworkOperator()) && operator.length() >= 4) {
            switch (element) {
                case MCC: {
                    // The first three characters are the MCC and the rest the MNC, so "46001"
                    // gives "460" and "01", with leading zeros kept as text.
                    value = operator.substring(0, 3);
                }
                break;

                case MNC: {
                    value = operator.substring(3);
                }
                break;
            }
        }

        return value;
    }

    /**
     * 获取Imsi
     */
    @SuppressLint("MissingPermission")
    public static String getImsi(Context context) {
        // Returns "" without READ_PHONE_STATE or when the subscriber id is null. getSubscriberId
        // is called twice: once to test and once to read.
        String imsi = "";
        if (context != null
                && checkPermissions(context, "android.permission.READ_PHONE_STATE")) {
            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                if (telephony.getSubscriberId() != null) {
                    imsi = telephony.getSubscriberId();
                }
            }
        }
        return imsi;

    }

    /**
     * 获取无线网卡Mac
     */
    public static String getWifiMac(Context context) {
        // Returns "" without ACCESS_WIFI_STATE, without a Wi-Fi service or when there is no
        // connection info. A NullPointerException during the lookup is caught and also leaves "".
        String macAddress = "";
        if (context != null
                && checkPermissions(context, "android.permission.ACCESS_WIFI_STATE")) {
            WifiManager mgr = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (mgr != null) {
                WifiInfo wifiInfo = null;
                try {
                    wifiInfo = mgr.getConnectionInfo();
                    if (wifiInfo != null) {
                        macAddress = wifiInfo.getMacAddress();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        }

        return macAddress;
    }

    public static boolean checkPermissions(Context context, String permission) {
        // Checks the permission against this app's own package. The context must be non-null,
        // which is why callers test for null before calling this.
        PackageManager packageManager = context.getPackageManager();
        int result = packageManager.checkPermission(permission,
                context.getPackageName());

        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 设备序列号
     */
    public static String getSerial() {
        String result = "";
        result = android.os.Build.SERIAL;
        return result;
    }

    /**
     * 设备序列号2
     */
    public static String getSerialnum() {
        // Reads the ro.serialno system property through reflection. Any failure, such as the class
        // or method not being found, is swallowed and leaves null.
        String serialnum = null;
        try {
            Class<?> spClass = Class.forName("android.os.SystemProperties");
            Method method = spClass.getMethod("get", new Class[]{
                    String.class, String.class
            });
            serialnum = (String) method.invoke(spClass, new Object[]{
                    "ro.serialno", ""
            });

        } catch (Exception e) {
        }

        return serialnum;
    }

    /**
     * 获取这台设备原始的一个ID( 一经设备生成不会再更变 )
     */
    public static String getOriginalDeviceId(Context context) {
        String androidId = "";
        // Returns the platform's ANDROID_ID secure setting, or "" when the context is null.
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return androidId;
    }

    /**
     * 使用的语言
     */

    public static String getLanguage() {
        // The language code of the default locale only, e.g. "zh" or "en", without the country.
        String language = "";
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        return language;

    }

    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    public static String getBTMac(Context context) {
        // Returns "" without the BLUETOOTH permission or without an adapter, and NOT_SUPPORT when
        // the adapter reports a null address.
        String macAddress = "";
        if (context != null && checkPermissions(context, "android.permission.BLUETOOTH")) {
            BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
            if (null != bta) {
                macAddress = bta.getAddress();

                if (null == macAddress) {
                    macAddress = NOT_SUPPORT;
                }
            }
        }
        return macAddress;
    }

    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        // Returns "" without READ_PHONE_STATE or without a telephony service, and NOT_SUPPORT when
        // getDeviceId returns null.
        String imei = "";
        if (context != null && checkPermissions(context, "android.permission.READ_PHONE_STATE")) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                imei = telephonyManager.getDeviceId();
                if (imei == null) {
                    imei = NOT_SUPPORT;
                }
            }
        }

        return imei;
    }

    public static boolean haveGPS(Context context) {

        // True whenever the location service object exists; no specific GPS provider is queried.
        boolean have = false;

        if (context != null) {

            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            if (locationManager != null) {
                have = true;
            } else {
                have = false;
            }

        }

        return have;

    }

    /**
     * 是否有蓝牙
     */
    public static boolean haveBT(Context context) {
        // The context is not used; the result is true exactly when a default Bluetooth adapter is
        // returned without an exception.
        boolean have = false;
        BluetoothAdapter btAdapter = null;
        try {
            btAdapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != btAdapter) {
            have = true;
        } else {
            have = false;
        }

        return have;

    }

    public static boolean haveGravity(Context context) {

        // True whenever the sensor service exists; no particular sensor is looked up.
        boolean have = false;

        if (context != null) {

            SensorManager sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                have = true;
            } else {
                have = false;
            }

        }

        return have;

    }

    public static boolean haveWifi(Context context) {
        // True whenever the Wi-Fi service exists, regardless of whether Wi-Fi is on or connected.
        boolean have = false;

        if (context != null) {

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            if (wifiManager != null) {
                have = true;
            } else {
                have = false;
            }

        }

        return have;

    }

    /**
     * 根据是否能执行su指令 判断是否获取root权限
     */
    public static boolean isRooted() {
        // Walks each PATH entry looking for an executable "su". For example, "/sbin:/system/bin"
        // checks "/sbin/su" and then "/system/bin/su", and the walk stops at the first executable
        // match.
        String env = System.getenv("PATH");
        File file = null;
        boolean rooted = false;
        for (String p : env.split(":")) {
            file = new File(p + File.separator + "su");
            if (null != file && file.exists()) {
                rooted = file.canExecute();
                if (rooted) {
                    return rooted;
                }
            }
        }
        return rooted;
    }

    // 判断是否通过模拟器运行
    public static boolean isEmulator(Context context) {
        // Any exception, such as a missing permission when reading the device id, leaves the
        // result false. Otherwise the result is true for the specific device id compared here or
        // for a build model of "sdk" or "google_sdk".
        boolean isEmulator = false;

        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (imei != null && imei.equals("000000000000000")) {
                isEmulator = true;
            } else if (Build.MODEL.equals("sdk")
                    || Build.MODEL.equals("google_sdk")) {
                isEmulator = true;
            }
        } catch (Exception e) {
        }

        return isEmulator;
    }

    /**
     * GPS定位信息
     */

    @SuppressLint("MissingPermission")
    public static Location getLocation(Context context) {
        // Requires fine location, internet and coarse location to all be granted. It returns only
        // the last known fix of the chosen provider, so the result can be null even with every
        // permission; no new location update is requested.
        Location loc = null;

        if (context != null
                && checkPermissions(context, "android.permission.ACCESS_FINE_LOCATION")
                && checkPermissions(context, "android.permission.INTERNET")
                && checkPermissions(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            LocationManager loctionManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            if (loctionManager != null) {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setSpeedRequired(false);
                criteria.setCostAllowed(false);
                // Passing false lets getBestProvider pick a provider that is currently disabled,
                // whose last known location may be absent.
                String provider = loctionManager.getBestProvider(criteria,
                        false);
                if (provider != null) {
                    loc = loctionManager.getLastKnownLocation(provider);
                }

            }
        }

        return loc;
    }

    /**
     * 仅将当前wifi连接信息写入日志
     *
     * @param context
     */
    public static void getBSSID(Context context) {
        // Despite its name it returns nothing; it only logs the current WifiInfo at error level.
        if (context != null) {

            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo wi = wifi.getConnectionInfo();
                Log.e("AnalyticBaseInfo", wi.toString());
            }
        }
    }

    // 获取当前连接的基站数据
    public static void getLAC(Context context) {
        // Logging only: it writes the GSM LAC and CID to the log and returns nothing.
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only a GSM cell location is read; any other cell location type is skipped.
        Object cellLocation = mTelephonyManager.getCellLocation();
        GsmCellLocation location = cellLocation instanceof GsmCellLocation
                ? (GsmCellLocation) cellLocation : null;
        if (location != null) {
            int lac = location.getLac(); // 获取移动基站 LAC
            int cid = location.getCid(); // 获取移动基站 CID
            Log.i("AnalyticsBaseInfo", " LAC = " + lac + "\t CID = " + cid);

            int psc = location.getPsc(); // 获取移动基站CID 3G PSC
        }
    }

    /**
     * 获取当前托管连接及其邻区基站CID/BSSS(信号强度)/LAC信息
     *
     */
    public static String getCID(Context context) {
        // Builds a JSON string by hand, with every value written as a quoted string. With a SIM
        // present the shape is
        // {"cid":"…","lac":"…","mcc":"…","mnc":"…","neighboring":[{"lac":"…","cid":"…","bsss":"…"},…]}.
        // Without a SIM, each of cid, lac, mcc, mnc and bsss holds "SIM STATE ABSENT" and there is
        // no neighboring key.
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        int cid = 0, lac = 0, mcc = 0, mnc = 0;

        StringBuffer sb = new StringBuffer();

        // Returns early, so no operator, cell location or neighbor data is read when the SIM is
        // absent.
        if (TelephonyManager.SIM_STATE_ABSENT == mTelephonyManager.getSimState()) {
            Log.i("AnalyticsBaseInfo", "SIM STATE ABSENT");
            sb.append("{").append("\"cid\"").append(":").append("\"")
                    .append("SIM STATE ABSENT").append("\",")
                    .append("\"lac\"").append(":").append("\"")
                    .append("SIM STATE ABSENT").append("\",")
                    .append("\"mcc\"").append(":").append("\"")
                    .append("SIM STATE ABSENT").append("\",")
                    .append("\"mnc\"").append(":").append("\"")
                    .append("SIM STATE ABSENT").append("\",")
                    .append("\"bsss\"").append(":").append("\"")
                    .append("SIM STATE ABSENT").append("\"").append("}");

            return sb.toString();
        } else {
            String networkOperator = mTelephonyManager.getNetworkOperator(); // 获取MCC+MNC
            // An operator shorter than 4 digits leaves MCC and MNC at 0. Parsing as
            // int drops leading zeros, e.g. MNC "01" becomes 1.
            if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 4) {
                mcc = Integer.parseInt(networkOperator.substring(0, 3));
                mnc = Integer.parseInt(networkOperator.substring(3));
            }
            sb.append("{");
            // For phone types other than GSM and CDMA, lac and cid stay 0.
            if (TelephonyManager.PHONE_TYPE_GSM == mTelephonyManager
                    .getPhoneType()) { // GSM手机
                GsmCellLocation location = (GsmCellLocation) mTelephonyManager
                        .getCellLocation();
                if (location != null) {
                    lac = location.getLac(); // 获取移动基站 LAC
                    cid = location.getCid(); // 获取移动基站 CID

                }
            } else if (TelephonyManager.PHONE_TYPE_CDMA == mTelephonyManager
                    .getPhoneType()) { // CDMA手机接口
                CdmaCellLocation location = (CdmaCellLocation) mTelephonyManager
                        .getCellLocation();
                if (location != null) {
                    lac = location.getNetworkId(); // 获取移动基站 LAC
                    // For CDMA the network id fills lac, and cid is the base station id after
                    // integer division by 16, e.g. 4660 becomes 291.
                    cid = location.getBaseStationId() / 16; // 获取移动基站 CID

                }

            }

            // The trailing comma after mnc is followed by the neighboring array appended below,
            // which keeps the object well-formed.
            sb.append("\"cid\"").append(":").append("\"").append(cid)
                    .append("\",").append("\"lac\"").append(":").append("\"")
                    .append(lac).append("\",").append("\"mcc\"").append(":")
                    .append("\"").append(mcc).append("\",").append("\"mnc\"")
                    .append(":").append("\"").append(mnc).append("\",");

            Log.i("AnalyticsBaseInfo", " MCC = " + mcc + "\t MNC = " + mnc
                    + "\t LAC = " + lac + "\t CID = " + cid);

            // A null neighbor list is replaced with an empty one so the loop and the "[]" output
            // still work.
            List<NeighboringCellInfo> list = mTelephonyManager
                    .getNeighboringCellInfo();
            if (list == null) {
                list = new ArrayList<NeighboringCellInfo>();
            }

            sb.append("\"neighboring\":[");

            StringBuffer sbuffer = new StringBuffer();
            // This second buffer is only used for the log line below and never goes into the
            // returned JSON.
            sbuffer.append("总数 : " + list.size() + "\n");

            boolean first = true;
            for (NeighboringCellInfo info : list) {

                // Converts the neighbor's RSSI reading to the strength value reported here, e.g.
                // an RSSI of 15 gives -113 + 30 = -83.
                int bsss = -113 + info.getRssi() * 2;
                sbuffer.append(" LAC : " + info.getLac());
                // 取出当前邻区的LAC
                sbuffer.append(" CID : " + info.getCid());

                // 取出当前邻区的CID
                sbuffer.append(" BSSS : " + bsss + "\n");

                // 获取邻区基站信号强度
                if (!first) {
                    // A comma goes before every entry except the first, so a single neighbor gives
                    // [{…}] and none gives [].
                    sb.append(",");
                }
                first = false;
                sb.append("{").append("\"lac\"").append(":").append("\"")
                        .append(info.getLac()).append("\",").append("\"cid\"")
                        .append(":").append("\"").append(info.getCid())
                        .append("\",").append("\"bsss\"").append(":").append("\"")
                        .append(bsss).append("\"").append("}");
            }

            // Closes both the neighboring array and the outer object.
            sb.append("]}");

            Log.i("AnalyticsBaseInfo", " 获取邻区基站信息:" + sbuffer.toString());

            return sb.toString();

        }

    }

    public static void getBSSS() {

    }
}
