/*
 * Static helpers that pack SDK data into Intents and start PushSdkService, build Intents for
 * opening links, launching packages or explicit components, compute zero-padded MD5 hex strings,
 * and read package, manifest meta-data, display, network and telephony details from a Context. The
 * class has no fields, so every call works only from its arguments. The three callService
 * overloads share one extras layout ("data" plus the boolean "isMi") for the service to read.
 * getAppKey and getChannelId go through getMetaData, and the String MD5 overload goes through the
 * byte overload and getPaddedString. The nested Program class does lookups for any package name
 * and lets NameNotFoundException reach the caller.
 */
package com.quavivik.pushsdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.service.PushSdkService;

import java.math.BigInteger;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class AndroidUtils {
    /**
     * Sends the bundle as it is under the "data" extra, with isMi as a boolean extra. Because the
     * class is set explicitly, only PushSdkService receives the intent, whatever the action string
     * is.
     */
    public static void callService(Context context, String action, Bundle bundle, boolean isMi) {

        Intent intent = new Intent(action);
        intent.putExtra("data", bundle);
        intent.putExtra("isMi", isMi);

        intent.setClass(context, PushSdkService.class);
        context.startService(intent);
    }

    /**
     * Copies each map entry into a new Bundle as a string, then sends it with the same extras as
     * the Bundle overload. A null map throws NullPointerException at keySet, and a null value is
     * stored as a null string.
     */
    public static void callService(Context context, String action, Map<String, String> map, boolean isMi) {
        Bundle bundle = new Bundle();
        for (String key : map.keySet()) {
            bundle.putString(key, map.get(key));
        }

        Intent intent = new Intent(action);
        intent.putExtra("data", bundle);
        intent.putExtra("isMi", isMi);

        intent.setClass(context, PushSdkService.class);
        context.startService(intent);
    }

    public static void callService(Context context, String action, QuavivikPushMessage data, int type) {
        // A null message is dropped without any call to the service.
        if (data == null) {
            return;
        }
        Intent i = new Intent(action);
        i.putExtra("data", data);
        i.putExtra("msg_id", data.getTrack());
        // isMi comes from type: type 1 gives true, and any other value, such as 0 or 2, gives
        // false. The raw type is also sent, so the service can tell those other values apart.
        i.putExtra("isMi", type == 1);
        i.putExtra("type", type);
        i.setClass(context, PushSdkService.class);
        context.startService(i);
    }

    public static Intent openWebIntent(String href) {
        return openWebIntent(href, "http");
    }

    /**
     * Tries the href first as an intent-scheme URI. On success the intent is made browsable and
     * its component and selector are cleared, so it cannot aim at one fixed activity. On a syntax
     * error the stack trace is printed and the ACTION_VIEW intent built above gets the raw href as
     * data.
     */
    public static Intent openWebIntent(String href, String def) {
        Uri url;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        boolean successed = false;
        try {
            // Replaces the ACTION_VIEW intent. For a plain link that does not use the intent
            // scheme, parseUri returns a VIEW intent for that URI, so the fallback only runs when
            // parsing throws.
            intent = Intent.parseUri(href, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            successed = true;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (!successed) {
            // 忽略uri语法错误
            url = Uri.parse(href);
            intent.setData(url);
        }

        return intent;
    }

    public static Intent openLuanchIntent(Context context, String luanch)
            throws NameNotFoundException {
        if (luanch.startsWith("luanch://")) {
            luanch = luanch.substring("luanch://".length(), luanch.length());
        }
        Log.d("AndroidUtils", "luanch:" + luanch);
        Intent intent;
        PackageManager pm = context.getPackageManager();
        intent = pm.getLaunchIntentForPackage(luanch);
        if (intent != null) {
            // SINGLE_TOP keeps a launcher activity that is already on top from being created
            // again. The flag is added only when an intent was found, so callers must still check
            // for null.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    /**
     * Builds an explicit ACTION_MAIN intent for the named component. Nothing checks that the
     * package or class exists, so a bad name only fails when the intent is started.
     */
    public static Intent openAppIntent(String packageName, String className) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(packageName, className));
        return intent;
    }

    public static String getMd5Hash(String origin) {
        String reString = null;
        // A null argument throws IllegalArgumentException before the try block, so it is not
        // caught here. The bytes come from the platform default charset.
        if (null == origin)
            throw new IllegalArgumentException("The argument origin is null.");

        try {
            reString = getMd5Hash(origin.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reString;
    }

    /**
     * A null argument throws. If MD5 is not available, the exception is printed and null is
     * returned.
     */
    public static String getMd5Hash(byte[] data) {
        if (null == data)
            throw new IllegalArgumentException("The argument data is null.");

        String reString = null;
        try {
            MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(data);
            // Signum 1 reads the 16 digest bytes as a positive number, but toString(16) drops
            // leading zeros. A digest whose first byte is 0x0f gives 31 hex digits, and padding to
            // 32 puts the leading "0" back.
            reString = new BigInteger(1, digest).toString(16);
            reString = getPaddedString(reString, 32);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return reString;
    }

    /**
     * Left-pads str with '0' up to minLen characters, and null counts as empty. For example,
     * ("abc", 5) gives len 2 and returns "00abc", and (null, 3) gives "000". A string already
     * minLen long or longer comes back unchanged, because len is zero or negative and the loop
     * does not run.
     */
    public final static String getPaddedString(String str, int minLen) {
        if (str == null) {
            str = "";
        }
        StringBuilder buff = new StringBuilder(minLen);
        final int len = minLen - str.length();
        for (int n = 0; n < len; n++) {
            buff.append('0');
        }
        buff.append(str);
        return buff.toString();
    }

    /**
     * Reads a meta-data entry from this app's own manifest. If the package lookup fails, the trace
     * is printed and null is returned.
     */
    public final static String getMetaData(Context context, String property) {
        String ret = null;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // String values come first. If the key holds an int, getString returns null and the
            // int is used. A missing key, or no meta-data at all, gives null.
            if (ai.metaData == null) {
                return null;
            }
            ret = ai.metaData.getString(property);
            if (ret == null && ai.metaData.containsKey(property)) {
                ret = String.valueOf(ai.metaData.getInt(property));
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String getDeviceResolution(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getResources().getDisplayMetrics();
        // Gives width by height of the resources' current metrics, for example "1080x1920".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getAppVersion(Context context) {
        String rt = "";
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(
                        context.getPackageName(), 0);
                if (packageInfo != null) {
                    rt = packageInfo.versionName + "." + packageInfo.versionCode;
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return rt;
    }

    /**
     * Gives "0.0.0" when the own package cannot be found. A null context throws here, while
     * getAppVersion returns "" for it.
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(
                    context.getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0.0.0";
    }

    /**
     * Gives 0 when the own package lookup fails.
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(
                    context.getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean checkPermissions(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        // Asks the package manager whether this app's own package holds the permission.
        int rt = packageManager.checkPermission(permission,
                context.getPackageName());
        return rt == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("DefaultLocale")
    public static String getNetwork(Context context) {
        // Stays "" when context is null, the permission is missing or there is no
        // ConnectivityManager. Otherwise the result is "wifi", the mobile network's extra info, or
        // "offline".
        String rt = "";
        if (context != null
                && checkPermissions(context,
                android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    rt = info.getTypeName().toLowerCase();
                    // Any active type other than wifi, including non-mobile ones, is replaced by
                    // the mobile network's extra info. That value is used even when the mobile
                    // network is not the active one.
                    if (TextUtils.isEmpty(rt) || !rt.equals("wifi")) {
                        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        rt = mobileInfo != null ? mobileInfo.getExtraInfo() : null;
                    }
                }
                // Catches both a null active network and a null or empty mobile extra info.
                if (TextUtils.isEmpty(rt)) {
                    rt = "offline";
                }
            }
        }

        return rt;
    }

    public static String getIMEI(Context context) {
        // Stays "" without the permission or the service. Otherwise it holds whatever getDeviceId
        // returns, which may be null.
        String rt = "";
        if (context != null
                && checkPermissions(context,
                android.Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                rt = tm.getDeviceId();
            }
        }
        return rt;
    }

    /**
     * A meta-data value stored as an int comes back as decimal text, through getMetaData.
     */
    public static String getAppKey(Context context) {
        return getMetaData(context, "ANS_APPKEY");
    }

    public static String getChannelId(Context context) {
        return getMetaData(context, "ANS_CHANNEL");
    }

    /**
     * Lookups and launches for any package name. A package that is not found throws
     * NameNotFoundException here, with no default value.
     */
    public static class Program {

        public static boolean isRunningForeground(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top activity of the most recent task is checked. An empty task list makes
            // get(0) throw IndexOutOfBoundsException.
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String currentPackageName = cn.getPackageName();
            // True only when that top activity belongs to this app's own package.
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
                return true;
            }
            return false;
        }

        public static Drawable getApplicationIcon(Context context,
                                                  String packageName) throws NameNotFoundException {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);

            return pInfo.applicationInfo.loadIcon(pm);
        }

        /**
         * Gives the icon's resource id inside that package, or 0 when it has none. The id only
         * means something in that package's resources.
         */
        public static int getApplicationIconId(Context context, String packageName) throws NameNotFoundException {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return pInfo.applicationInfo.icon;
        }

        /**
         * Starts the named component with no extra flags. ActivityNotFoundException reaches the
         * caller if the component cannot be found.
         */
        public static void invokeApp(Context context, String packageName,
                                     String activity) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(packageName, activity);
            intent.setComponent(cn);
            context.startActivity(intent);
        }

        /**
         * Returns the versionName field as the package reports it; it can be null if the package
         * declares none.
         */
        public static String versionName(Context context, String packageName) throws NameNotFoundException {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return pInfo.versionName;
        }

        public static int versionCode(Context context, String packageName) throws NameNotFoundException {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return pInfo.versionCode;
        }

    }

}
