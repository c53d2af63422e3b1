/*
 * Decides when a splash ad is shown again after the app returns to the foreground, and prepares
 * the cached data that decision needs. handleForegroundSplash registers a listener whose
 * background branch records when the splash screen was left and refreshes the cached ad when none
 * is usable. Its foreground branch reads those values back and either closes a stale splash screen
 * or starts a new one. Both branches share preference entries, most keyed by the DSP id appended
 * to a constant prefix. cacheSplashImages separately downloads splash images that are not yet
 * cached and reports one summary event once every item has been counted.
 */
package com.quavivik.dsp.views.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPSplashDownloadEntity;
import com.quavivik.dsp.api.entity.DSPSplashDownloadEntity.DataBean.cListBean;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.api.entity.bi.BIImageDownloadInfo;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DSPSplashUtils {

    private static final String TAG = "DSPSplashUtils";

    /**
     * 是否开启切回前台展示开屏，如果开启才会在app切换到前台时展示开屏
     */
    public static final String DSP_PREFERENCE_SPLASH_IS_OPEN_FOREGROUND = "dsp_preference_splash_is_open_foreground";

    /**
     * 切回app前台时，开屏Activity完成该次开屏展示的关闭最小间隔时间，也就是切回app需要间隔xxx时间才会触发展示开屏
     * 只有在开屏Activity在切回app的时候才会保存此时间，和普通开屏展示时间 DSP_PREFERENCE_SPLASH_SHOW_TIME 区分
     */
    static final String DSP_PREFERENCE_SPLASH_RESTART_PAUSE_INTERVAL_TIME = "dsp_preference_splash_restart_pause_interval_time";

    /**
     * Preference key for the minimum gap, in milliseconds, between finishing one splash and
     * showing the next; read with DSP_DEFAULT_REQUEST_INTERVAL_TIME as its fallback.
     */
    static final String DSP_PREFERENCE_SPLASH_REQUEST_INTERVAL_TIME = "dsp_preference_splash_request_interval_time";

    /**
     * Key prefixes ending in an underscore are always combined with the DSP id, so each id keeps
     * its own cached entity, cache time, show time and finish time.
     */
    static final String DSP_PREFERENCE_SPLASH_CACHE_DSP_ENTITY = "dsp_preference_splash_merge_cache_dsp_entity_";

    static final String DSP_PREFERENCE_SPLASH_CACHE_TIME = "dsp_preference_splash_merge_cache_time_";

    private static final String DSP_PREFERENCE_SPLASH_SHOW_TIME = "dsp_preference_splash_show_time_";

    private static final String DSP_PREFERENCE_SPLASH_SHOW_FINISH_TIME = "dsp_preference_splash_merge_show_finish_time_";

    static final String DSP_PREFERENCE_SPLASH_IS_COVER_SHOW = "dsp_preference_splash_is_cover_show";

    static final String DSP_PREFERENCE_SPLASH_LOG_RES_ID = "dsp_preference_splash_log_res_id";

    /**
     * 300 * 1000 ms, i.e. five minutes, used when no request interval has been stored.
     */
    static final long DSP_DEFAULT_REQUEST_INTERVAL_TIME = 300 * 1000;

    /**
     * 30 * 1000 ms, i.e. thirty seconds, used when no restart pause interval has been stored.
     */
    static final long DSP_DEFAULT_RESTART_PAUSE_SPLASH_INTERVAL_TIME = 30 * 1000;

    /**
     * Call once with the Application; all later work happens inside the listener callbacks, which
     * read and write the shared preference entries.
     */
    public static void handleForegroundSplash(final Application application) {
        ForegroundBackgroundHelper.init(application).setOnTaskSwitchListener(
                new ForegroundBackgroundHelper.onTaskSwitchListener() {
                    @Override
                    public void onSwitchToForeground(Activity topActivity, boolean isFirstResume) {
                        if (topActivity != null) {
                            //配置是否开启了切回前台展示开屏
                            boolean isOpenForegroundSplash = PreferenceHelper.instance(application)
                                    .getBoolean(DSP_PREFERENCE_SPLASH_IS_OPEN_FOREGROUND, false);
                            DSPLog.i(TAG,
                                    "onSwitchToForeground, isOpenForegroundSplash : " + isOpenForegroundSplash);

                            //如果是第一次启动，不展示
                            if (isFirstResume) {
                                return;
                            }

                            if (isOpenForegroundSplash) {
                                final String dspId = getDSPId(application);
                                if (TextUtils.isEmpty(dspId)) {
                                    return;
                                }
                                //开屏activity
                                if (topActivity instanceof DSPForegroundSplashActivity) {
                                    long showTime = PreferenceHelper.instance(application)
                                            .getLong(DSP_PREFERENCE_SPLASH_SHOW_TIME + dspId, 0L);
                                    long lastPauseTime = PreferenceHelper.instance(application)
                                            .getLong(DSP_PREFERENCE_SPLASH_RESTART_PAUSE_INTERVAL_TIME,
                                                    DSP_DEFAULT_RESTART_PAUSE_SPLASH_INTERVAL_TIME);
                                    //最后暂停时间 超过 开屏展示超过指定 暂停时间
                                    if (System.currentTimeMillis() - showTime > lastPauseTime) {
                                        // The finish time is set to when the splash was left, not
                                        // to now, so the request-interval check measures from that
                                        // moment.
                                        DSPSplashUtils.saveSplashFinishTime(application, dspId, showTime);
                                        //切回前台，清理数据
                                        PreferenceHelper.instance(application)
                                                .putString(DSP_PREFERENCE_SPLASH_CACHE_DSP_ENTITY + dspId, "");
                                        PreferenceHelper.instance(application)
                                                .putLong(DSP_PREFERENCE_SPLASH_CACHE_TIME + dspId, 0L);
                                        topActivity.finish();
                                    }

                                } else {
                                    //正常离屏超过规定的间隔 展示开屏
                                    int count = DSPSplashView.getCurrentActiveSplashCount();
                                    // A new splash is started only when no splash view is
                                    // currently active.
                                    if (count <= 0) {
                                        boolean isSplashCachedExists = isSplashCacheExisted(topActivity, dspId);

                                        boolean isValidityCache = isSplashCacheValidity(topActivity, dspId);

                                        boolean isLastSplashFinishOverDefaultTime = isLastRequestSplashOverDefaultTime(
                                                topActivity, dspId);
                                        DSPLog.i(TAG, "onSwitchToForeground, splashCacheExisted : "
                                                + isSplashCachedExists + ", splashCacheValidity: "
                                                + isValidityCache + ", isLastRequestSplashOverDefaultTime:"
                                                + isLastSplashFinishOverDefaultTime);
                                        //有缓存且为当天缓存，同时符合拉取开屏规定间隔时间，开屏拉起
                                        if (isSplashCachedExists && isValidityCache && isLastSplashFinishOverDefaultTime) {
                                            DSPLog.i(TAG,
                                                    "show splash time: " + DSPUtils.getDateTime(System.currentTimeMillis()));
                                            DSPForegroundSplashActivity.start(topActivity, dspId);
                                        }
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onSwitchToBackground(Activity topActivity) {
                        if (topActivity != null) {
                            final String dspId = getDSPId(topActivity);
                            if (TextUtils.isEmpty(dspId)) {
                                return;
                            }

                            // Stamping the show time here is what the foreground branch later
                            // compares against the pause interval.
                            if (topActivity instanceof DSPForegroundSplashActivity) {
                                PreferenceHelper.instance(topActivity).putLong(DSP_PREFERENCE_SPLASH_SHOW_TIME + dspId,
                                        System.currentTimeMillis());
                            }

                            boolean isSplashCachedExists = isSplashCacheExisted(topActivity,
                                    dspId);

                            boolean isValidityCache = isSplashCacheValidity(topActivity, dspId);

                            boolean isContains = isSplashCachedExists && isValidityCache;
                            DSPLog.i(TAG, "onSwitchToBackground, splash is ready : " + isContains);

                            // Only when the image is missing or the cache is not from today are
                            // both the splash resources and the ad config requested.
                            if (!isContains) {
                                DSPSplashUtils.loadSplashResourceForCache(application, dspId);
                                requestSplashConfigAndCache(application, dspId);
                            }
                        }
                    }
                });

    }

    /**
     * Takes an explicit time so the foreground branch can record the moment the splash was left
     * rather than the current time.
     */
    private static void saveSplashFinishTime(Context context, String dspId, long time) {
        PreferenceHelper.instance(context)
                .putLong(DSP_PREFERENCE_SPLASH_SHOW_FINISH_TIME + dspId, time);
        DSPLog.i("splash finish:" + time);
    }

    /**
     * Records now as the finish time for this id.
     */
    static void saveSplashFinishTime(Context context, String dspId) {
        saveSplashFinishTime(context, dspId, System.currentTimeMillis());
    }

    //上次开屏完成至现在是否已超过请求间隔时间
    private static boolean isLastRequestSplashOverDefaultTime(Context context, String dspId) {
        // A missing finish time reads as 0, so the gap from 0 is far larger than any interval and
        // a splash that has never finished passes the check.
        long lastFinishTime = PreferenceHelper.instance(context)
                .getLong(DSP_PREFERENCE_SPLASH_SHOW_FINISH_TIME + dspId, 0L);

        long expiredTime = PreferenceHelper.instance(context)
                .getLong(DSP_PREFERENCE_SPLASH_REQUEST_INTERVAL_TIME,
                        DSP_DEFAULT_REQUEST_INTERVAL_TIME);
        //当前时间与上次开屏完成时间之间的间隔是否大于预计的间隔时间
        long currentIntervalTime = System.currentTimeMillis() - lastFinishTime;

        DSPLog.i("current interval time: " + currentIntervalTime);

        // Example with the default 300000 ms: finished 120000 ms ago gives 120000 > 300000, which
        // is false, so no splash yet. Finished 400000 ms ago gives true.
        boolean isOverFinishTime = currentIntervalTime > expiredTime;

        return isOverFinishTime;
    }


    //开屏缓存是否为当天缓存
    static boolean isSplashCacheValidity(Context context, String dspId) {
        // The cache time is written in requestSplashConfigAndCache when a usable image URL
        // arrives, and it is reset to 0 when a stale splash is closed.
        long lastCacheTime = PreferenceHelper.instance(context)
                .getLong(DSP_PREFERENCE_SPLASH_CACHE_TIME + dspId, 0L);
        //开屏缓存只在创建当天有效
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(new Date(lastCacheTime));
        int fileDay = calendar.get(Calendar.DAY_OF_YEAR);
        // Only the day-of-year values are compared. Cached at 09:00 and checked at 23:00 on the
        // same day gives 0 and true; checked just after midnight the values differ and the result
        // is false.
        return day - fileDay == 0;
    }

    private static String getDSPId(Context context) {
        return PreferenceHelper.instance(context).getString("dsp_preference_splash_view_id", "");
    }

    /**
     * Readiness is judged by whether the first image of the stored entity is already in the image
     * loader's cache, not just by whether the entity JSON exists.
     */
    static boolean isSplashCacheExisted(Context context, String dspId) {
        String dspDataContent = PreferenceHelper.instance(context)
                .getString(DSP_PREFERENCE_SPLASH_CACHE_DSP_ENTITY + dspId, "");
        DSPEntity dspData = GsonUtils.optFromJsonString(dspDataContent, DSPEntity.class);
        String image = getUrlFromDSPEntity(dspData);
        return RestVolleyImageLoader.instance(context).isCached(image);
    }

    /**
     * Returns the URL of the first image in the list, or an empty string when the entity, its
     * data, the image list or its first element is absent.
     */
    private static String getUrlFromDSPEntity(DSPEntity dspData) {
        return dspData != null && dspData.getData() != null && dspData.getData().getAd().getImgList() != null
                && dspData.getData()
                .getAd()
                .getImgList()
                .size() > 0 && dspData.getData().getAd().getImgList().get(0) != null
                ? dspData.getData().getAd().getImgList().get(0).getUrl()
                : "";
    }

    // 进入后台，预加载开屏数据
    private static void requestSplashConfigAndCache(final Context context, final String dspId) {
        // Builds the request parameters for this id from its label and the current screen
        // resolution.
        DSPTemplateParamEntity entity = DSPUtils.getDSPTemplateParamEntity(context, dspId, DSPSDK.getLabel(dspId),
                DSPCommonData.getResolution().toString());
        DSPAPI.getAd(context, entity, new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity data, Map<String, String> headers,
                                  boolean fromCache, long requestCost, String url) {
                DSPLog.i(TAG, "onSwitchToBackground, request splash, id: " + dspId + ", data success:"
                        + GsonUtils.optToJsonString(data));
                // Each level is null-checked before the first image URL is read, so a partial
                // response is ignored instead of overwriting the cache.
                if (data != null && data.getData() != null && data.getData().getAd() != null && data.getData()
                        .getAd()
                        .getImgList() != null && data.getData()
                        .getAd()
                        .getImgList()
                        .size() != 0 && data.getData()
                        .getAd()
                        .getImgList()
                        .get(0) != null && data.getData()
                        .getAd()
                        .getImgList()
                        .get(0)
                        .getUrl() != null) {
                    DSPEntity.DataBean dspData = data.getData();

                    String image = dspData.getAd().getImgList().get(0).getUrl();

                    // The entity and its timestamp are saved together only for a non-empty image
                    // URL, which keeps isSplashCacheExisted and isSplashCacheValidity consistent
                    // with each other.
                    if (!TextUtils.isEmpty(image)) {
                        PreferenceHelper.instance(context)
                                .putString(DSP_PREFERENCE_SPLASH_CACHE_DSP_ENTITY + dspId, GsonUtils.optToJsonString(data));
                        PreferenceHelper.instance(context)
                                .putLong(DSP_PREFERENCE_SPLASH_CACHE_TIME + dspId, System.currentTimeMillis());
                    }
                }

            }

            @Override
            public void onFail(int statusCode, DSPEntity data, Map<String, String> headers, boolean fromCache,
                               long requestCost, String failedReason) {
                // A failure only logs, so any previously cached entity and time stay in place.
                DSPLog.e(TAG, "onSwitchToBackground, request splash, id: " + dspId + ", data fail:"
                        + GsonUtils.optToJsonString(data));
            }
        });
    }

    private static void loadSplashResourceForCache(final Application applicationContext, final String dspId) {
        // Passes the id to DSPAPI.getDSPSplashData with true and a null last argument; this runs
        // next to requestSplashConfigAndCache whenever the cache is not ready.
        DSPAPI.getDSPSplashData(applicationContext, dspId, true, null);
    }

    /**
     * 预下载Splash中的素材
     *
     * @param dspID DSP ID
     * @param data  Splash信息
     */
    public static void cacheSplashImages(final Context context, final String dspID, final String requestId,
                                         DSPSplashDownloadEntity data) {
        // Returns quietly when the response has no data or no content list, so no event is
        // reported.
        DSPSplashDownloadEntity.DataBean dataBean = data.getData();
        if (dataBean == null) {
            return;
        }
        final List<cListBean> cList = dataBean.getCList();
        if (cList == null) {
            return;
        }
        // One-element arrays let the anonymous callback update the counters, which must be
        // effectively final.
        final int[] downloadSuccessIndex = {0};
        final int[] allIndex = {0};
        final List<BIImageDownloadInfo> downloadInfos = new ArrayList<>();
        downloadImages(cList, context, new DownloadImageCallback() {
            @Override
            public void onFinish(boolean isSuccess, int size, int time) {
                allIndex[0]++;
                // A time of -1 marks an image that was already cached, so only real download
                // attempts are recorded in the event details.
                if (time >= 0) {
                    downloadInfos.add(new BIImageDownloadInfo(isSuccess, String.valueOf(size), String.valueOf(time) + "ms"));
                }
                if (isSuccess) {
                    downloadSuccessIndex[0]++;
                }
                // The event is sent once, when the callback count reaches the list size. Example:
                // three items, two already cached and one downloaded gives allCount 3, downCount 1
                // and one timed entry. If all three were cached, no entry exists and nothing is
                // sent.
                if (allIndex[0] == cList.size() && downloadInfos.size() > 0) {
                    ExtJsonData jsonData = new ExtJsonData();
                    jsonData.put("allCount", cList.size());
                    jsonData.put("downCount", downloadSuccessIndex[0]);
                    jsonData.put("imgs", downloadInfos);
                    DSPJournalInfo journalInfo = new DSPJournalInfo.Builder(context,
                            NumberUtils.toLong(dspID), requestId, true, -1)
                            .setExtJsonData(jsonData).build();
                    DSPJournalCapture.instance().onEvent(context, journalInfo, "img");
                }
            }
        });
    }

    /**
     * Calls the callback once per item that finishes: right away for an already cached URL, and
     * asynchronously for a download when it completes.
     */
    private static void downloadImages(final List<cListBean> cList, final Context context,
                                       final DownloadImageCallback callback) {
        for (final cListBean cListBean : cList) {
            // Taken before the load starts so the elapsed time covers the whole download, measured
            // in the listener.
            final long startTime = System.currentTimeMillis();
            if (!RestVolleyImageLoader.instance(context)
                    .isCached(cListBean.getUrl())) {
                RestVolleyImageLoader.instance(context)
                        .loadImage(cListBean.getUrl(), new ImageLoaderCompat.ImageListener() {
                            @Override
                            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                                // The callback fires only for a response that carries a bitmap,
                                // reporting success, the bitmap's byte size and the elapsed
                                // milliseconds.
                                if (response.getBitmap() != null) {
                                    LogUtils.i(
                                            "quavivik:DSP",
                                            response.getRequestUri()
                                                    + ":=>"
                                                    + RestVolleyImageLoader.instance(context)
                                                    .getDiskCachePath(cListBean.getUrl()));
                                    if (callback != null) {
                                        callback.onFinish(true, getBitmapSize(response.getBitmap()),
                                                (int) (System.currentTimeMillis() - startTime));
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.i("quavivik:DSP", "ERROR::" + error.toString());
                                if (callback != null) {
                                    // A failed download reports size 0 with a real elapsed time,
                                    // so it still counts toward the total and is included in the
                                    // event details.
                                    callback.onFinish(false, 0, (int) (System.currentTimeMillis() - startTime));
                                }
                            }
                        });
            } else {
                if (callback != null) {
                    // Already cached items report failure with time -1; they count toward the
                    // total but are neither successes nor timed entries.
                    callback.onFinish(false, 0, -1);
                }
            }
            Log.d("xys", "Cache Url " + cListBean.getUrl());
        }
    }

    /**
     * Receives whether a bitmap arrived, its size in bytes, and the elapsed milliseconds, or -1
     * for a cache hit.
     */
    interface DownloadImageCallback {
        void onFinish(boolean isSuccess, int size, int time);
    }

    /**
     * From KitKat on, the allocation size is used, which can be larger than the pixel byte count
     * when a bitmap reuses a bigger buffer; older versions only offer getByteCount.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? bitmap.getAllocationByteCount() : bitmap
                .getByteCount();
    }
}
