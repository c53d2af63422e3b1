/*
 * Static helpers for the ad SDK: running an ad's click action, downloading and installing apps,
 * caching ad responses in preferences, building common request parameters, placing the ad badge
 * and converting size strings. Clicks enter through three public do*Action methods that all call
 * doDSPAction. By action type, it opens a web page, fires a view intent, or starts a download
 * directly or after a confirmation dialog, and it closes the splash view and the inner-page
 * activity. Cache helpers share preference keys made of a DSPConstant prefix followed by the slot
 * id. saveCacheAndTime writes the entity and its time, and getValidLocalCachedData reads them back
 * only on the same day.
 */
package com.quavivik.dsp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.browser.util.AppUtil;
import com.quavivik.common.util.DateUtil;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.AppUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.common.util.UrlUtils;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.entity.DSPDefaultEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.views.innerpage.DSPInnerPageActivity;
import com.quavivik.dsp.views.splash.DSPSplashView;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * <p/>
 * 工具类
 */
public class DSPUtils {

    /**
     * Number of leading characters kept from the MD5 hex string in generateRequestId.
     */
    private static final int REQUEST_ID_LENGTH_LIMIT = 20;

    public static void addDownloadTask(Context context, String url) {
        // Downloads with no caller listener; the toast, install check and logging still happen.
        addDownloadTask(context, url, null);
    }

    public static void addDownloadTask(final Context context, final String url, final RestVolleyDownload.OnDownloadListener listener) {
        // The target is the SDK cache directory plus the file name taken from the URL.
        final String filePath = DSPConstant.LOCALE_PATH + UrlUtils.getFileName(url);
        // the size this download announced, so the installer opens only for a complete file
        final long[] expectedLength = {-1};
        // The wrapper listener does the toast, install and logging itself, then forwards each
        // callback to the caller's listener when one is given.
        RestVolleyDownload.download(context, url, filePath,
                new RestVolleyDownload.OnDownloadListener() {

                    @Override
                    public void onDownloadStart(final String url) {
                        ToastUtils.show(context, "开始下载");
                        if (listener != null) {
                            listener.onDownloadStart(url);
                        }
                    }

                    @Override
                    public void onDownloadSuccess(final String url, final File file,
                                                  final int httpCode, final Headers headers) {
                        // Installs when no positive length was reported (still -1, or 0 or less
                        // from progress) or when the file size equals the last reported length.
                        // For example, 2048 reported with a 2048-byte file installs, while a
                        // 1500-byte file does not. The caller hears of success either way.
                        if (expectedLength[0] <= 0 || expectedLength[0] == file.length()) {
                            AppUtils.installApp(RunTimeManager.instance().getApplicationContext(), file.getPath());
                        }
                        if (listener != null) {
                            listener.onDownloadSuccess(url, file, httpCode, headers);
                        }
                    }

                    @Override
                    public void onDownloadFailure(final String url, final Exception e, final int httpCode,
                                                  final Headers headers) {
                        // Failure is only logged here; the caller's listener receives it
                        // unchanged.
                        LogUtils.i(e.getMessage());
                        if (listener != null) {
                            listener.onDownloadFailure(url, e, httpCode, headers);
                        }
                    }

                    @Override
                    public void onDownloadProgress(String url, long downloadBytes,
                                                   long contentLength, File file, int httpCode, Headers headers) {
                        // Kept in the one-element array because the anonymous class cannot
                        // reassign a captured local. The latest value is what onDownloadSuccess
                        // compares against.
                        expectedLength[0] = contentLength;
                        if (listener != null) {
                            listener.onDownloadProgress(url, downloadBytes, contentLength, file, httpCode, headers);
                        }
                        // Logs a whole percent: 512 of 2048 bytes gives 51200 / 2048 = 25.
                        LogUtils.i("progress: " + downloadBytes * 100l / contentLength);
                    }

                });
    }

    /**
     * 比较给定日期和系统日期的大小
     *
     * @param dateWithYMDHM
     *            预期失效日期
     * @return 系统日期比预期日期早则返回正数, 系统日期与预期日期同时则返回0, 系统日期比预期日期晚则返回负数
     */
    public static long compareDate(String dateWithYMDHM) {
        // Parses the yyyy-MM-dd HH:mm pattern in the default locale. The result is the target time
        // minus now in milliseconds, positive while the date is still ahead.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date currentDate = new Date();
        // Stays -1 when parsing fails, the same value as a date one millisecond in the past.
        long diff = -1;
        try {
            Date date = sdf.parse(dateWithYMDHM);
            diff = date.getTime() - currentDate.getTime();
        } catch (ParseException e) {
        }
        return diff;
    }


    /**
     * 获取当前日期与给定的lastDate差了多少周
     *
     * @param lastDate
     * @return 当前日期所在周数减去lastDate所在周数
     */
    public static int getCurrentWeekOffset(long lastDate) {
        // Reuses one Calendar for both dates and subtracts their WEEK_OF_YEAR numbers under the
        // default locale's week rules. For example, now in week 12 and lastDate in week 9 gives 3.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR); // 当前星期

        calendar.setTime(new Date(lastDate));
        int lastWeek = calendar.get(Calendar.WEEK_OF_YEAR); // lastDate星期

        return currentWeek - lastWeek;
    }


    public static boolean doDSPTemplateAction(Context context, DSPEntity dspEntity,
                                              DSPOptions options, final View dspSplashView) {
        // Takes the click type and target URL from the ad inside the entity's data; the entity,
        // its data and its ad must all be non-null.
        return doDSPAction(context, dspEntity.getData().getAd().getClick(), dspEntity.getData()
                .getAd().getTargetUrl(), options, dspSplashView);
    }

    public static boolean doDSPDefaultAction(Context context, DSPDefaultEntity dspEntity,
                                             DSPOptions options, final View dspSplashView) {
        // The default entity carries click type and target URL directly on its data, with no ad
        // level.
        return doDSPAction(context, dspEntity.getData().getClick(), dspEntity.getData()
                .getTargetUrl(), options, dspSplashView);
    }

    public static boolean doDSPDynamicTemplateAction(Context context, int actionType, String actionUrl) {
        // Passes no options and no view, so a web action opens the plain browser activity and
        // closing the splash does nothing.
        return doDSPAction(context, actionType, actionUrl, null, null);
    }

    private static boolean doDSPAction(Context context, int actionType, String actionUrl, DSPOptions options, final View dspSplashView) {
        // Returns true for web, scheme and none actions. A download returns true only when the app
        // is installed, the network is unavailable, or network type 10 starts it at once. A shown
        // dialog, a malformed download URL or an unknown type returns false.
        boolean result = true;
        if (actionType == DSPConstant.ACTION_TYPE_WEB) {
            /**
             * 执行模版动作点击事件，消失开屏页
             */
            dismissInnerPageActivity(context);
            // For every web action, both screens are closed before any page opens.
            cancelSplash(dspSplashView);
            if (options == null) {
                HJWebViewActivity.start(context, actionUrl);
            } else {

                // A listener returning true has handled the URL itself; false falls back to the
                // SDK browser with these options.
                if (options.mOnUrlNeedBeOpenedListener != null) {
                    boolean isHandled = options.mOnUrlNeedBeOpenedListener.onUrlNeedBeOpened(actionUrl);
                    if (!isHandled) {
                        openUrl(context, actionUrl, options);
                    }
                } else {
                    openUrl(context, actionUrl, options);
                }
            }
        } else if (actionType == DSPConstant.ACTION_TYPE_SCHEME) {
            try {
                // Screens close only after startActivity succeeds. If it throws, the trace is
                // printed, the splash and inner page stay, and the result is still true.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
                context.startActivity(it);
                dismissInnerPageActivity(context);
                cancelSplash(dspSplashView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (actionType == DSPConstant.ACTION_TYPE_DOWNLOAD) {
            // actionUrl 格式: 包名|下载地址
            String[] strs = actionUrl.split("\\|");
            // Needs exactly two parts. "a|b" gives package a and URL b; a string with no bar or
            // with extra bars is skipped, and the method returns false.
            if (strs.length == 2) {
                String packageName = strs[0];
                String url = strs[1];
                try {
                    // When the package is already installed or there is no network, nothing
                    // happens: it returns true and closes no screen.
                    if (AppUtil.isAppInstalled(context, packageName) || !NetworkUtils
                            .isNetWorkAvailable(context)) {
                        return result;
                    }
                    // 网络类型为10时直接下载，否则先弹框确认
                    if (10 == NetworkUtils.type(context)) {
                        // On network type 10 the download starts without asking, and the screens
                        // close afterwards.
                        addDownloadTask(context, url);
                        dismissInnerPageActivity(context);
                        cancelSplash(dspSplashView);
                        return result;
                    }
                    // Otherwise the dialog's buttons do the closing, and this call still ends with
                    // false.
                    showDialog(context, url, dspSplashView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result = false;

        } else if (actionType == DSPConstant.ACTION_TYPE_NONE) {
            // Only the inner page closes; the splash view stays as it is.
            dismissInnerPageActivity(context);
        } else {
            result = false;
        }

        return result;
    }

    private static void openUrl(Context context, String actionUrl, DSPOptions options) {
        // options must be non-null here. Without WebBrowserOptions, the separate flags and browser
        // listener are passed. With it, only jsEvent and that object are passed.
        if (options.mWebBrowserOptions == null) {
            HJWebViewActivity.start(context, actionUrl
                    , options.jsEvent
                    , options.isActionBarShown
                    , options.isPassBack
                    , options.supportShare
                    , options.mWebBrowserListener);
        } else {
            HJWebViewActivity.start(context, actionUrl, options.jsEvent, options.mWebBrowserOptions);
        }
    }

    /**
     * 显示下载确认对话框
     *
     * @param context
     */
    private static void showDialog(final Context context, final String url, final View dspSplashView) {
        // Pauses the splash countdown while the dialog is up; other view types are not paused.
        if (dspSplashView instanceof DSPSplashView) {
            ((DSPSplashView) dspSplashView).pauseTimer();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.splash_dialog_msg_download));
        builder.setPositiveButton(context.getResources().getString(R.string.btn_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming starts the download, then closes the splash and inner page;
                        // cancelling closes them without downloading.
                        DSPUtils.addDownloadTask(context, url);
                        DSPUtils.cancelSplash(dspSplashView);
                        dismissInnerPageActivity(context);
                    }
                });
        builder.setNegativeButton(context.getResources().getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DSPUtils.cancelSplash(dspSplashView);
                        dismissInnerPageActivity(context);
                    }
                });
        // Not cancelable, so back or an outside touch cannot dismiss it, and whichever button is
        // pressed closes the screens.
        builder.setCancelable(false);
        builder.create().show();
    }


    private static void cancelSplash(View dspSplashView) {
        // Does nothing for null or for any view that is not a DSPSplashView.
        if (dspSplashView != null) {
            if (dspSplashView instanceof DSPSplashView) ((DSPSplashView) dspSplashView).dismissSplash();
        }
    }

    /**
     * Destroy the activity which shown the advertisement content
     *
     * @param context
     */
    private static void dismissInnerPageActivity(Context context) {
        // Finishes only when the context is the inner-page activity itself; an application context
        // or any other activity is left alone.
        if (context instanceof DSPInnerPageActivity) {
            ((DSPInnerPageActivity) context).finish();
        }
    }


    /**
     * 设置本地广告数据，以json形式保存
     *
     * @param dspId
     * @param key
     * @param data
     */
    public static void setLocalDSPData(String dspId, String key, String data) {
        // The key is the prefix followed by the id, e.g. merge_template with id 42 gives
        // merge_template42.
        PreferencesUtil.putString(key + dspId, data);
    }

    /**
     * 获取本地广告数据
     *
     * @param dspId
     * @param key
     * @return
     */
    public static <T> T getLocalDSPData(String dspId, String key, Class<T> clazz) {
        // A missing entry reads as empty and gives null; otherwise GsonUtils parses the JSON into
        // clazz.
        String data = PreferencesUtil.getString(key + dspId, "");
        if (!TextUtils.isEmpty(data)) {
            return GsonUtils.optFromJsonString(data, clazz);
        }
        return null;
    }

    /**
     * 生成requestID，先通过uuid生成一串字符串，再进行md5编码，最终缩短至20位
     *
     * @return
     */
    public static String generateRequestId() {
        // Hashes a fresh random UUID and keeps the first 20 hex characters, so each call gives a
        // new id of fixed length.
        return SecurityUtils.MD5.get32MD5String(UUID.randomUUID().toString()).substring(0, REQUEST_ID_LENGTH_LIMIT);
    }

    /**
     * 获取格林威治天毫秒时数
     *
     * @return
     */
    public static long getTimeStampInMills() {
        return System.currentTimeMillis();
    }

    /**
     * 从毫秒时数求得对应的日期时间字符串
     *
     * @param timeInMills
     * @return
     */
    public static String getDateTime(long timeInMills) {
        return DateUtil.formatDateLongToString(timeInMills);
    }

    /**
     * 将object转成String，去除前后空格
     *
     * @param object
     * @return
     */
    public static String object2String(Object object) {
        // null gives an empty string; anything else goes through String.valueOf and is trimmed,
        // e.g. " 7 " becomes "7".
        return object == null ? "" : String.valueOf(object).trim();
    }

    /**
     * 获取默认的请求参数实体对象，添加公共参数
     *
     * @param context
     * @param dspId
     * @param label
     * @return
     */
    @NonNull
    public static DSPTemplateParamEntity getDSPTemplateParamEntity(Context context, String dspId, String label, String viewSize) {
        String requestId = DSPUtils.generateRequestId();
        Location location = DSPCommonData.getLocation(context);

        // Saves the new id under request plus the slot id before the entity is built; each call
        // overwrites the previous id for that slot.
        PreferencesUtil.putString(DSPConstant.PREFERENCES_PREFIX_REQUEST + dspId, requestId);

        DSPTemplateParamEntity paramReq = new DSPTemplateParamEntity();
        paramReq.setDID(DSPCommonData.getDeviceId(context));
        paramReq.setSID(dspId);
        paramReq.setReqId(requestId);
        paramReq.setHJID(DSPSDK.getUserId());
        paramReq.setResolution(DSPCommonData.getResolution().toString());
        paramReq.setAppKey(DSPSDK.getAppKey());
        paramReq.setBrand(DSPCommonData.getBrand());
        paramReq.setModel(DSPCommonData.getModel());
        paramReq.setNetwork(DSPCommonData.getNetWork(context).getName());
        paramReq.setCarrier(DeviceUtils.getMCCMNC(context));
        paramReq.setMac(DSPCommonData.getWifiMac(context));
        paramReq.setIMEI(DSPCommonData.getIMEI(context));
        paramReq.setVersion(DSPCommonData.getAppVersion(context));
        // With no known location, 0 is sent for both coordinates.
        paramReq.setLongitude(location != null ? location.getLongitude() : 0);
        paramReq.setLatitude(location != null ? location.getLatitude() : 0);
        paramReq.setChannel(DSPSDK.getChannel());
        paramReq.setOS(Build.VERSION.RELEASE);
        paramReq.setPlatform(DSPCommonData.getPlatform());
        paramReq.setTimestamp(DSPUtils.getTimeStampInMills());
        // A null label is sent as an empty string, while viewSize is passed through unchanged.
        paramReq.setLabel(label == null ? "" : label);
        paramReq.setSize(viewSize);
        return paramReq;
    }

    public static void saveCacheAndTime(DSPEntity data, String dspId) {
        // Saves only when data, its data and its ad exist, the ad's sid is above 0 and adType is
        // "1". Anything else leaves the previous cache and time in place.
        if (data != null && data.getData() != null && data.getData().getAd() != null && data.getData().getAd().getSid() > 0 &&
                TextUtils.equals(data.getData().getAd().getAdType(), String.valueOf(1))) {
            String defaultDataJson = GsonUtils.optToJsonString(data);
            DSPUtils.setLocalDSPData(dspId, DSPConstant.PREFERENCES_PREFIX_TEMPLATE, defaultDataJson);
            // The save time is stored next to the JSON so getValidLocalCachedData can check which
            // day it was written.
            PreferencesUtil.putString(DSPConstant.PREFERENCES_PREFIX_TIME + dspId, String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * 获取本地缓存的有效广告数据
     *
     * @param dspId
     * @return
     */
    public static DSPEntity getValidLocalCachedData(Context context, String dspId) {
        long lastUpdateTime = 0;
        try {
            // A missing or non-numeric stored time leaves 0, the epoch.
            lastUpdateTime = Long.parseLong(PreferencesUtil.getString(DSPConstant.PREFERENCES_PREFIX_TIME + dspId, ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Date lastDate = new Date(lastUpdateTime);
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(lastDate);
        int lastDay = calendar.get(Calendar.DAY_OF_YEAR); // 上次更新日期存入的天数
        calendar.setTime(new Date());
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR); // 当前日期的天数

        // Only DAY_OF_YEAR is compared, so an entry counts as fresh when it was saved on today's
        // day number.
        if (lastDay == nowDay) {
            DSPEntity localDSPData = DSPUtils.getLocalDSPData(dspId, DSPConstant.PREFERENCES_PREFIX_TEMPLATE, DSPEntity.class);
            if (localDSPData != null && localDSPData.getData() != null) {
                // With images, the entry is returned only if its first image is in the image
                // loader's cache; an entry with no images is returned as is.
                if (localDSPData.getData().getAd().getImgList() != null && localDSPData.getData().getAd().getImgList().size() > 0) {
                    String url = localDSPData.getData().getAd().getImgList().get(0).getUrl();

                    boolean isCached = RestVolleyImageLoader.instance(context).isCached(url);
                    if (isCached) {
                        return localDSPData;
                    } else {
                        DSPLog.i("cached url is not existed.");
                    }
                } else {
                    return localDSPData;
                }
            }
        }
        // null means no usable cache: a different day, no stored entity, or a first image that is
        // not cached.
        return null;
    }

    /**
     * 给rootView添加一个广告标识 TextView
     *
     * @param context
     * @param location       广告位置
     * @param padding        特定广告位的边距
     * @param backgroundRes  标识的背景图片资源
     * @param textColor      标识的字体颜色
     * @param rootView       根布局广告视图
     */
    public static void addAdView(Context context, int location, int padding, int backgroundRes, int textColor, ViewGroup rootView) {
        // Uses the default text size of 7.
        addAdView(context, location, padding, backgroundRes, textColor, rootView, 7);
    }

    /**
     * 给rootView添加一个广告标识 TextView
     *
     * @param context
     * @param location       广告位置
     * @param padding        特定广告位的边距
     * @param backgroundRes  标识的背景图片资源
     * @param textColor      标识的字体颜色
     * @param rootView       根布局广告视图
     * @param textSize       标识的字体大小
     */
    public static void addAdView(Context context, int location, int padding, int backgroundRes, int textColor, ViewGroup rootView, int textSize) {
        // The badge is a centred TextView with the ad string, sized 22 by 12 dp with 1 dp padding
        // on each side.
        TextView view = new TextView(context);
        view.setText(R.string.ad);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setBackgroundResource(backgroundRes);
        view.setPadding(ScreenUtils.dp2px(context, 1),
                ScreenUtils.dp2px(context, 1),
                ScreenUtils.dp2px(context, 1),
                ScreenUtils.dp2px(context, 1));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ScreenUtils.dp2px(context, 22),
                ScreenUtils.dp2px(context, 12));

        // padding is given in dp and becomes the margin on all four sides.
        int marginDP = ScreenUtils.dp2px(context, padding);
        layoutParams.setMargins(marginDP, marginDP, marginDP, marginDP);

        // location 1-9 依次为: 左上、中上、右上、左中、正中、右中、左下、中下、右下
        switch (location) {
            // Each case pins the badge to one of nine spots, e.g. 9 aligns it right and bottom.
            // Any other value adds no rule, so the badge stays in the RelativeLayout default
            // top-left spot.
            case 1:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 3:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 4:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 5:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 6:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 7:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 8:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 9:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            default:
                break;
        }
        // Placement rules in RelativeLayout.LayoutParams are applied only by a RelativeLayout
        // parent.
        rootView.addView(view, layoutParams);
    }

    /**
     * 将view的尺寸以不同单位转化为px
     *
     * @param size
     * @param context
     * @return
     */
    public static int handleSize2Px(String size, Context context) {
        // A null or empty size gives 0.
        int length = 0;

        if (!TextUtils.isEmpty(size)) {
            // Suffixes decide the conversion: "12dip" or "12dp" pass 12 to dp2px, "14sp" passes 14
            // to sp2px, "30px" is read as 30 pixels, and a bare number is read as pixels too.
            if (size.endsWith(DSPConstant.UNIT_DIP)) {
                length = TemplatesUtils.dp2px(context, TemplatesUtils.removeTheEndString(size, DSPConstant.UNIT_DIP));
            } else if (size.endsWith(DSPConstant.UNIT_DP)) {
                length = TemplatesUtils.dp2px(context, TemplatesUtils.removeTheEndString(size, DSPConstant.UNIT_DP));
            } else if (size.endsWith(DSPConstant.UNIT_SP)) {
                length = TemplatesUtils.sp2px(context, TemplatesUtils.removeTheEndString(size, DSPConstant.UNIT_SP));
            } else if (size.endsWith(DSPConstant.UNIT_PX)) {
                length = TemplatesUtils.toInt(TemplatesUtils.removeTheEndString(size, DSPConstant.UNIT_PX));
            } else {
                length = TemplatesUtils.toInt(size);
            }
        }
        return length;
    }
}
