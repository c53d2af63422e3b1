/*
 * Shows a splash advertisement inside a custom view, either from an ad entity stored in
 * preferences or from a fresh network request. init() first inflates the layout and applies the
 * options, and writes some of them to preferences. It then saves the id, starts a background
 * fetch, and picks the cached or the network path. Both paths end in showSplashImage(), which
 * loads the first image, lays it out by CType, starts a countdown of the ad's time and records a
 * show event. The countdown ends in dismissSplash() unless it is paused, and the skip button ends
 * it early. Options, bottom margin and scale type are read in initView(), so their setters must be
 * called before init().
 */
package com.quavivik.dsp.views.splash;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPResolution;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * Each instance shows one splash, reports to a SplashViewListener, and handles clicks on both the
 * skip button and the whole splash layout.
 */
public class DSPSplashView extends DSPBaseView implements View.OnClickListener {

    /**
     * Preference key under which saveSplashID() stores the last non-empty splash id.
     */
    public static final String DSP_PREFERENCE_SPLASH_VIEW_ID = "dsp_preference_splash_view_id";

    private static final String TAG = DSPSplashView.class.getSimpleName();

    private RelativeLayout mSplashLayout;
    private RelativeLayout mLogoLayout;
    private ImageView mIvSplash;
    private Button mBtnSkip;

    /**
     * Default options until setDSPSplashOptions() replaces them; the listener calls on the load
     * paths are not null-checked, so the options must carry a listener.
     */
    private DSPSplashOptions mDSPSplashOptions = new DSPSplashOptions();

    /**
     * Entity currently shown, set by the cache path or by a successful request; onClick() does
     * nothing for an ad while it is null.
     */
    private DSPEntity mCurrentData;

    private String mDspId;

    private CountDownTimer mCountDownTimer;

    /**
     * Milliseconds left as of the last tick; restartTimer() resumes from it, and it stays 0 until
     * the first tick.
     */
    private long mRemainingTime = 0;

    /**
     * Set by pauseTimer() and cleared by restartTimer(); onFinish() does not dismiss while it is
     * true.
     */
    private boolean isTimerPaused = false;

    private String mSkipText = getResources().getString(R.string.btn_skip);

    /**
     * Built by onShowEvent() and reused for the click and skip events; it stays null until an ad
     * has been shown.
     */
    private DSPJournalInfo mDspJournalEventInfo;

    private DSPResolution mScreenSize = DSPCommonData.getResolution();

    /**
     * Shared by all instances, raised on attach and lowered on detach, so it counts the splash
     * views attached at the moment.
     */
    private static int sCurrentActiveSplashViewCount = 0;

    /**
     * -1 means initView() keeps the layout's own margins for the image.
     */
    private int mImageBottomMargin = -1;

    private ImageView.ScaleType mImageScaleType = ImageView.ScaleType.CENTER_INSIDE;

    public DSPSplashView(Context context) {
        this(context, null);
    }

    public DSPSplashView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * The background fetch runs on every call, whether or not the cached entity is used for this
     * display.
     */
    public void init(String dspId) {
        mDspId = dspId;
        initView();
        saveSplashID(mDspId);
        cacheNewSplashData(mDspId);
        // Both checks must pass for the stored entity to be shown; otherwise the network path
        // runs.
        if (DSPSplashUtils.isSplashCacheExisted(getContext(), dspId) && DSPSplashUtils.isSplashCacheValidity(getContext(), dspId)) {
            showCacheSplash(dspId);
        } else {
            requestSplashData(dspId);
        }
    }

    private void saveSplashID(String dspID) {
        if (!TextUtils.isEmpty(dspID))
            PreferenceHelper.instance(getContext())
                    .putString(DSP_PREFERENCE_SPLASH_VIEW_ID, dspID);
    }

    /**
     * Reads the JSON stored under this id by a successful request; when parsing yields null, the
     * listener gets onLoadFail() and no image is shown.
     */
    private void showCacheSplash(final String dspId) {
        String dspDataContent = PreferenceHelper.instance(getContext())
                .getString("dsp_preference_splash_merge_cache_dsp_entity_" + dspId, "");
        mCurrentData = (DSPEntity) GsonUtils.optFromJsonString(dspDataContent, DSPEntity.class);
        if (mCurrentData != null) {
            showSplashImage(mCurrentData, dspId, true);
            // onLoadSuccess() fires as soon as the entity parses, before the image load completes.
            mDSPSplashOptions.getSplashViewListener().onLoadSuccess();
        } else {
            mDSPSplashOptions.getSplashViewListener().onLoadFail();
        }
    }

    /**
     * Reads mImageBottomMargin, mImageScaleType and the options as they are at this moment, so
     * later changes to them do not affect the layout.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_splash_view, this);

        mSplashLayout = (RelativeLayout) view.findViewById(R.id.rl_splash_layout);
        mLogoLayout = (RelativeLayout) view.findViewById(R.id.rl_splash_logo_layout);
        mIvSplash = (ImageView) view.findViewById(R.id.iv_splash_image);
        ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_splash_logo);
        mBtnSkip = (Button) view.findViewById(R.id.btn_splash_skip);
        mBtnSkip.setOnClickListener(this);

        int defaultSplashViewResId = mDSPSplashOptions.getDefaultSplashViewResId();

        // New MATCH_PARENT params replace the XML params of the image, so only the bottom margin
        // differs from full size.
        if (mImageBottomMargin != -1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = mImageBottomMargin;
            mIvSplash.setLayoutParams(layoutParams);
        }

        // The default image and the configured scale type stay until an ad bitmap replaces them.
        if (defaultSplashViewResId != -1) {
            mIvSplash.setImageResource(defaultSplashViewResId);
            mIvSplash.setScaleType(mImageScaleType);
        }

        if (!mDSPSplashOptions.isCoverShow()) {
            mLogoLayout.setVisibility(View.GONE);
        }
        if (mDSPSplashOptions.getLogoResID() != 0) {
            ivLogo.setImageResource(mDSPSplashOptions.getLogoResID());
        }
        if (mDSPSplashOptions.getDefaultBtnSkipTextColor() != -1) {
            mBtnSkip.setTextColor(mDSPSplashOptions.getDefaultBtnSkipTextColor());
        }
        // These option values are persisted on every init, and the last view to be initialised
        // overwrites them.
        PreferenceHelper.instance(getContext())
                .putBoolean("dsp_preference_splash_is_cover_show", mDSPSplashOptions.isCoverShow());
        PreferenceHelper.instance(getContext())
                .putInt("dsp_preference_splash_log_res_id", mDSPSplashOptions.getLogoResID());
        PreferenceHelper.instance(getContext())
                .putBoolean("dsp_preference_splash_is_open_foreground", mDSPSplashOptions.isOpenForegroundSplash());
        PreferenceHelper.instance(getContext())
                .putLong("dsp_preference_splash_restart_pause_interval_time", mDSPSplashOptions.getForegroundRestartIntervalTime());
        PreferenceHelper.instance(getContext())
                .putLong("dsp_preference_splash_request_interval_time", mDSPSplashOptions.getForegroundRequestIntervalTime());
    }

    public void setImageBottomMargin(int px) {
        mImageBottomMargin = px;
    }

    public void setImageBottomMargin() {
        // 128dp converted to pixels for the current display density.
        int dimension = (int) getResources().getDimension(R.dimen.dimen_128dp);
        setImageBottomMargin(dimension);
    }

    public void setImageScaleType(ImageView.ScaleType type) {
        mImageScaleType = type;
    }

    private void requestSplashData(final String dspId) {
        // A 2-second budget with 1-second ticks; if no callback cancels it, onFinish() dismisses
        // the splash.
        int timeout = 2000;
        startTimer(timeout, 1000);
        DSPTemplateParamEntity paramEntity = DSPUtils.getDSPTemplateParamEntity(getContext(),
                dspId, DSPSDK.getLabel(dspId), mScreenSize.toString());
        DSPAPI.getAd(getContext(), paramEntity, new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity dspEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // Remaining part of the 2000 ms budget; for example, a response after 500 ms
                // leaves diff = 1500, and one after 2000 ms or more is treated as a timeout.
                long diff = 2000 - networkTimeMs;
                if (diff > 0) {
                    Log.d("xys", "请求成功 未超时：" + networkTimeMs);
                    // Stops the budget timer before the response is evaluated, so only the timers
                    // started below can dismiss the splash.
                    cancelTimer();
                    mCurrentData = dspEntity;
                    // Every link down to the first image URL is null-checked so the calls after
                    // this block cannot fail.
                    if (dspEntity == null
                            || dspEntity.getData() == null
                            || dspEntity.getData().getAd() == null
                            || dspEntity.getData().getAd().getImgList() == null
                            || dspEntity.getData().getAd().getImgList().size() == 0
                            || dspEntity.getData().getAd().getImgList().get(0) == null
                            || dspEntity.getData().getAd().getImgList().get(0).getUrl() == null) {
                        mDSPSplashOptions.getSplashViewListener().onLoadFail();
                        return;
                    }
                    DSPEntity.DataBean dspData = dspEntity.getData();

                    final String url = dspData.getAd().getImgList().get(0).getUrl();

                    // Saves the entity and the save time for this id, so a later init() can take
                    // the cache path through showCacheSplash().
                    if (!TextUtils.isEmpty(url)) {
                        PreferenceHelper.instance(getContext())
                                .putString("dsp_preference_splash_merge_cache_dsp_entity_" + dspId, GsonUtils.optToJsonString(dspEntity));
                        PreferenceHelper.instance(getContext())
                                .putLong("dsp_preference_splash_merge_cache_time_" + dspId, System.currentTimeMillis());
                    }

                    Log.d("xys", "请求URL " + url + ", CType " + dspData.getAd().getCType());
                    // The ad shows now only when its image is already in the loader's cache;
                    // otherwise onLoadFail() is reported and a timer for the rest of the budget
                    // (1500 ms in the example above) dismisses the splash, with the entity kept
                    // for a later launch.
                    if (RestVolleyImageLoader.instance(getContext()).isCached(url)) {
                        Log.d("xys", "请求成功 未超时 缓存存在");
                        mDSPSplashOptions.getSplashViewListener().onLoadSuccess();
                        showSplashImage(dspEntity, dspId, false);
                    } else {
                        Log.d("xys", "请求成功 未超时 缓存不存在");
                        mDSPSplashOptions.getSplashViewListener().onLoadFail();
                        startTimer(diff, mDSPSplashOptions.getTimerIntervalCount());
                    }
                } else {
                    // On this path the budget timer is not cancelled, so its onFinish() still
                    // dismisses the splash.
                    Log.d("xys", "请求成功 超时");
                    mDSPSplashOptions.getSplashViewListener().onLoadFail();
                }
            }

            @Override
            public void onFail(int statusCode, DSPEntity dspEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                Log.d("xys", "请求失败");
                mDSPSplashOptions.getSplashViewListener().onLoadFail();
                // Cancelling the budget timer means this view does not dismiss itself after a
                // failed request.
                cancelTimer();
            }
        });
    }

    private void showSplashImage(final DSPEntity dspEntity, final String dspID, boolean isCache) {
        // Expects the first image URL to exist; an entity is saved for the cache path only after
        // it has passed the null checks above.
        RestVolleyImageLoader.instance(getContext()).loadImage(dspEntity.getData().getAd().getImgList().get(0).getUrl(), new ImageLoaderCompat.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed image load ends the splash at once.
                dismissSplash();
            }

            @Override
            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                // A response without a bitmap is ignored; only a response with a bitmap clears the
                // stored entity and shows the ad.
                if (response.getBitmap() != null) {
                    // Clears the stored entity and resets its time for this id once the image is
                    // ready, so the same entity is not reused through the cache path.
                    PreferenceHelper.instance(getContext())
                            .putString("dsp_preference_splash_merge_cache_dsp_entity_" + dspID, "");
                    PreferenceHelper.instance(getContext())
                            .putLong("dsp_preference_splash_merge_cache_time_" + dspID, 0l);

                    if (mDSPSplashOptions.isSkipButtonShow()) {
                        mBtnSkip.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    // CType 2 crops the image to fill the view with no margin. CType 1 fits it
                    // inside, with a 128dp bottom margin only while the logo is visible. Any other
                    // value keeps the fresh params, whose margins are zero, and the current scale
                    // type.
                    if (dspEntity.getData().getAd().getCType() == 2) {
                        mIvSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        layoutParams.bottomMargin = 0;
                    } else if (dspEntity.getData().getAd().getCType() == 1) {
                        mIvSplash.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        if (mLogoLayout.getVisibility() == View.VISIBLE) {
                            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.dimen_128dp);
                        } else {
                            layoutParams.bottomMargin = 0;
                        }
                    }

                    mIvSplash.setLayoutParams(layoutParams);
                    String fillColor = dspEntity.getData().getAd().getColor();
                    // An invalid color string leaves the background unchanged.
                    try {
                        mSplashLayout.setBackgroundDrawable(new ColorDrawable(TemplatesUtils.parseColor(fillColor)));
                    } catch (Exception e) {
                        // ignore
                    }
                    // The splash layout takes clicks only after an image is shown, so onClick()
                    // can rely on mCurrentData being set.
                    mSplashLayout.setOnClickListener(DSPSplashView.this);

                    ObjectAnimator.ofInt(mIvSplash, "alpha", 255, 0).setDuration(800).start();
                    mIvSplash.setImageBitmap(response.getBitmap());
                    ObjectAnimator.ofInt(mIvSplash, "alpha", 0, 255).setDuration(800).start();

                    // Ad time in seconds; for example, 5 gives a 5000 ms countdown and the button
                    // text is the skip label followed by 5.
                    int remainTime = dspEntity.getData().getAd().getTime();

                    startTimer(remainTime * 1000, mDSPSplashOptions.getTimerIntervalCount());

                    mBtnSkip.setText(mSkipText + " " + remainTime);

                    addAdView(dspEntity);

                    // The show event records in its ext data whether the entity came from the
                    // preference cache.
                    onShowEvent(dspEntity.getData(), isCache);
                }
            }
        });
    }

    /**
     * Builds the show event from the ad's sid, the value stored under "request" plus the sid, and
     * the ad type, then stores it for the later click and skip events.
     */
    private void onShowEvent(DSPEntity.DataBean dspData, boolean isCachedData) {
        DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(getContext(),
                dspData.getAd().getSid(),
                PreferencesUtil.getString("request" + dspData.getAd().getSid(), ""),
                false, dspData.getAd().getAType());

        // Campaign, cost, strategy, creative and screen size come from the first ad info only when
        // that entry is non-null, and getAdInfoList() itself is expected to be non-null.
        if (dspData.getAd().getAdInfoList().size() > 0
                && dspData.getAd().getAdInfoList().get(0) != null) {
            builder.setCAID(dspData.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(dspData.getAd().getAdInfoList().get(0).getCost())
                    .setSTID(dspData.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCID(dspData.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(dspData.getAd().getAdInfoList().get(0).getStrategyType())
                    .setSize(new DSPSize(mScreenSize.getWidth(), mScreenSize.getHeight()));
        }

        if (dspData.getAd().getImgList() != null
                && dspData.getAd().getImgList().size() > 0
                && dspData.getAd().getImgList().get(0) != null) {
            builder.setResourceId(dspData.getAd().getImgList().get(0).getResourceID());
        }

        ExtJsonData extJsonData = new ExtJsonData();
        extJsonData.put("cache", Boolean.valueOf(isCachedData));
        builder.setExtJsonData(extJsonData);
        mDspJournalEventInfo = builder.build();
        DSPJournalCapture.instance().onShowEvent(getContext(), mDspJournalEventInfo);
    }

    /**
     * Records the finish time for this id and then notifies the listener; it does not stop the
     * countdown itself.
     */
    public void dismissSplash() {
        DSPSplashUtils.saveSplashFinishTime(getContext(), mDspId);
        if (mDSPSplashOptions.getSplashViewListener() != null) {
            mDSPSplashOptions.getSplashViewListener().onDismiss();
        }
    }

    /**
     * Fires a fetch for this id with no callback, separate from the request that drives the
     * current display.
     */
    private void cacheNewSplashData(String dspID) {
        DSPAPI.getDSPSplashData(getContext(), dspID, false, null);
    }

    @Override
    public void onClick(View v) {
        // The timer is cancelled after the skip so that its onFinish() cannot dismiss the splash a
        // second time.
        if (v.getId() == R.id.btn_splash_skip) {
            dismissSplash();
            cancelTimer();
            onSkipEvent();
        } else if (v.getId() == R.id.rl_splash_layout) {
            // DSPUtils runs the template action only when the options do not handle clicks
            // themselves; a click value of 2 suppresses both the log line and the click upload
            // below.
            if (!mDSPSplashOptions.dealWithClickingEvent && mCurrentData != null) {
                boolean flag = DSPUtils.doDSPTemplateAction(getContext(), mCurrentData, mDSPSplashOptions, this);
                if (mCurrentData.getData().getAd().getClick() != 2 && flag) {
                    LogUtils.i(TAG, "splash clicked");
                }
            }
            // The listener receives every layout click that has an entity, whether or not the
            // template action ran.
            if (mDSPSplashOptions.getSplashViewListener() != null && mCurrentData != null) {
                mDSPSplashOptions.getSplashViewListener().onClick(mCurrentData.getData());
            }
            if (mCurrentData != null && mCurrentData.getData().getAd().getClick() != 2) {
                uploadOnClickEvent();
            }
        }
    }

    private void uploadOnClickEvent() {
        if (mCurrentData != null && mCurrentData.getData() != null
                && mCurrentData.getData().getAd().getClick() != 2) {
            DSPJournalCapture.instance().onClickEvent(getContext(), mDspJournalEventInfo);
        }
    }

    /**
     * Replaces any BIAD info with a single entry whose cost is empty; if no show event was built,
     * null is passed on.
     */
    private void onSkipEvent() {
        if (mDspJournalEventInfo != null) {
            ArrayList<DSPJournalInfo.BIADInfo> biadInfos = new ArrayList<DSPJournalInfo.BIADInfo>();
            DSPJournalInfo.BIADInfo biadInfo = new DSPJournalInfo.BIADInfo();
            biadInfo.setCost("");
            biadInfos.add(biadInfo);
            mDspJournalEventInfo.setBIADInfoList(biadInfos);
        }
        DSPJournalCapture.instance().onSkipEvent(getContext(), mDspJournalEventInfo);
    }

    public RelativeLayout getLogoLayout() {
        return mLogoLayout;
    }

    public void setLogoLayout(RelativeLayout logoLayout) {
        mLogoLayout = logoLayout;
    }

    /**
     * A null argument is replaced by default options, so mDSPSplashOptions is never null after
     * this call.
     */
    public void setDSPSplashOptions(DSPSplashOptions DSPSplashOptions) {
        mDSPSplashOptions = DSPSplashOptions;
        if (mDSPSplashOptions == null) {
            mDSPSplashOptions = new DSPSplashOptions();
        }
    }

    /**
     * Each call overwrites mCountDownTimer, so cancelTimer() reaches only the most recently
     * started timer.
     */
    private void startTimer(long millisInFuture, long countDownInterval) {
        mCountDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRemainingTime = millisUntilFinished;
                // Whole seconds left, rounded down; for example, 4300 ms left shows the skip label
                // followed by 4.
                mBtnSkip.setText(mSkipText + " " + (int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (!isTimerPaused) {
                    dismissSplash();
                }
            }
        }.start();
    }

    /**
     * Resumes from the last tick's value; if no tick has happened yet, mRemainingTime is 0 and the
     * new timer has zero length.
     */
    public void restartTimer() {
        isTimerPaused = false;
        startTimer(mRemainingTime, mDSPSplashOptions.getTimerIntervalCount());
    }

    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * The flag is set before cancelling, so a pending onFinish() cannot dismiss the splash.
     */
    public void pauseTimer() {
        isTimerPaused = true;
        cancelTimer();
    }

    public boolean isTimerPaused() {
        return isTimerPaused;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DSPLog.i("DSPSplashView: onAttachedToWindow");
        sCurrentActiveSplashViewCount++;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DSPLog.i("DSPSplashView: onDetachedFromWindow");
        sCurrentActiveSplashViewCount--;
    }

    public static int getCurrentActiveSplashCount() {
        return sCurrentActiveSplashViewCount;
    }

    /**
     * 开机画面回调
     */
    public interface SplashViewListener {
        /**
         * 当开机画面显示完毕或用户点击“跳过”时触发。
         */
        void onDismiss();

        /**
         * 当开机画面点击时触发。
         */
        void onClick(DSPEntity.DataBean dspEntity);

        /**
         * 当开机画面展示成功时触发。
         */
        void onLoadSuccess();

        /**
         * 当开机画面展示失败时触发。
         */
        void onLoadFail();
    }
}
