/*
 * Shows a splash ad for one ad ID over a default image, counts down, and reports dismissal and ad
 * clicks to the listener held in SplashOptions. The constructor reads optional XML colors and a
 * default image, then inflates the child views. init(adsID) reads the locally cached ad data,
 * loads the first item's image through Picasso if that item is effective, logs the show and starts
 * a CountDownTimer whose finish calls onDismiss. Taps on the skip button or the ad area go through
 * onClick, and pauseTimer/restartTimer resume from the time left at the last tick.
 * setSplashOptions has to come before init, because init writes the ad's duration into the options
 * and starts the timer from them.
 */
package com.quavivik.ads.module.splash;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ads.HJAdsManager;
import com.quavivik.ads.R;
import com.quavivik.ads.api.HJAdsApi;
import com.quavivik.ads.api.entity.BaseAdsEntity;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.api.BaseAPICallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class SplashView extends RelativeLayout implements View.OnClickListener {
    /**
     * 保存闪屏缓存的数据
     */
    private HJAdsEntity mHJAdsEntity;
    /**
     * 当前闪屏数据
     */
    private HJAdsItem mHJAdsItem;
    private RelativeLayout mLogoLayout;
    private RelativeLayout mSplashLayout;
    private ImageView mIvLogo;
    private ImageView mIvSplash;
    private TextView mTvTimer;
    private Button mBtnSkip;
    private CountDownTimer mCountDownTimer;
    /**
     * -1 means no default image. In that case Picasso gets no placeholder or error drawable, and
     * the image view keeps the image from the layout.
     */
    private int mDefaultSplashViewResId = -1;
    /**
     * Alpha is zero here, so without the XML attribute the image view's background is transparent.
     */
    private int mDefaultSplashColor = 0x000000;
    private int mDefaultTvTimerTextColor;
    private int mDefaultTvTimerBgColor;
    private int mDefaultBtnSkipBgColor;
    private int mDefaultBtnSkipTextColor;
    private String mAdsID;
    /**
     * Replaced by setSplashOptions and never null, since a null argument falls back to fresh
     * defaults.
     */
    private SplashOptions mSplashOptions = new SplashOptions();
    /**
     * Held in a field so the Target stays referenced while Picasso loads, because Picasso keeps
     * only a weak reference to targets.
     */
    private Target mTarget;
    /**
     * Milliseconds left at the last onTick, used by restartTimer as the new duration; it stays 0
     * until the first tick arrives.
     */
    private long remainingTime = 0;
    /**
     * Set by pauseTimer and cleared by restartTimer; onFinish checks it so a paused splash does
     * not dismiss.
     */
    private boolean isTimerPaused;

    /**
     * 是否已点击过广告图片
     */
    public boolean isClickAdImage = false;

    /**
     * 布局适配类型
     */
    private static final int TYPE_FITXY = 0;

    /**
     * The activity argument is ignored; this behaves exactly like init(adsID).
     */
    @Deprecated
    public void init(Activity activity, String adsID) {
        this.init(adsID);
    }

    /**
     * Relies on the views created in the constructor, and each call starts a new countdown through
     * initAdsView.
     */
    public void init(String adsID) {
        this.mAdsID = adsID;
        initAdsView();
    }

    public SplashView(Context context) {
        this(context, null);
    }

    /**
     * Attribute values are read before initView because initView applies them to the skip button,
     * the timer text and the splash image.
     */
    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.SplashAttrs);
            mDefaultSplashViewResId = t.getResourceId(R.styleable.SplashAttrs_splashDefault, -1);
            mDefaultSplashColor = t.getColor(R.styleable.SplashAttrs_splashDefaultBgColor, 0);
            // The timer takes the skip button's text and solid colors, as the layout styles the two
            // alike; -1 means unset and is skipped in initView.
            mDefaultTvTimerTextColor = t.getColor(R.styleable.SplashAttrs_splashDefaultBtnTextColor, -1);
            mDefaultTvTimerBgColor = t.getColor(R.styleable.SplashAttrs_splashDefaultBtnSolidColor, -1);
            mDefaultBtnSkipBgColor = t.getColor(R.styleable.SplashAttrs_splashDefaultBtnSolidColor, -1);
            mDefaultBtnSkipTextColor = t.getColor(R.styleable.SplashAttrs_splashDefaultBtnTextColor, -1);
            t.recycle();
        }
        initView();
    }

    private void initView() {
        // Inflated with no parent and then added as a child, so the layout's views sit inside this
        // SplashView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.splash_view, null);
        addView(view);
        mSplashLayout = (RelativeLayout) view.findViewById(R.id.splash_layout);
        mLogoLayout = (RelativeLayout) view.findViewById(R.id.splash_logo_layout);
        mIvSplash = (ImageView) view.findViewById(R.id.splash_imageview);
        mIvLogo = (ImageView) view.findViewById(R.id.splash_logo);
        mTvTimer = (TextView) view.findViewById(R.id.splash_timerview);
        mBtnSkip = (Button) view.findViewById(R.id.splash_jump);
        mBtnSkip.setOnClickListener(this);

        // Hidden until an ad image loads; INVISIBLE keeps its space in the layout, and initAdsView
        // later switches it to GONE.
        mBtnSkip.setVisibility(View.INVISIBLE);

        if (mDefaultBtnSkipTextColor != -1) {
            mBtnSkip.setTextColor(mDefaultBtnSkipTextColor);
        }

        if (mDefaultBtnSkipBgColor != -1) {
            mBtnSkip.setBackgroundColor(mDefaultBtnSkipBgColor);
        }

        if (mDefaultTvTimerTextColor != -1) {
            mTvTimer.setTextColor(mDefaultTvTimerTextColor);
        }

        if (mDefaultTvTimerBgColor != -1) {
            mTvTimer.setBackgroundColor(mDefaultTvTimerBgColor);
        }

        // CENTER_INSIDE keeps the whole default image visible without enlarging it.
        if (mDefaultSplashViewResId != -1) {
            mIvSplash.setImageResource(mDefaultSplashViewResId);
            mIvSplash.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        mIvSplash.setBackgroundColor(mDefaultSplashColor);

    }

    private void initAdsView() {
        // Only the locally cached ad data decides what this call displays.
        mHJAdsEntity = HJAdsManager.getInstance().getLocalAdsData(mAdsID);
        mBtnSkip.setVisibility(GONE);
        if (mHJAdsEntity != null) {
            List<HJAdsItem> hjAdsItems = mHJAdsEntity.getHJAdsItems();
            // Only the first item is considered, and only if the manager judges it effective.
            // Otherwise the default image stays and the countdown still runs with the options'
            // duration.
            if (hjAdsItems != null && hjAdsItems.size() > 0 && HJAdsManager.getInstance().isAdsEffective(hjAdsItems.get(0))) {
                mHJAdsItem = hjAdsItems.get(0);
                if (mHJAdsItem.getSplashTime() != 0) {
                    // Splash time is in seconds, so 5 becomes 5000 ms; a value of 0 keeps
                    // timerCount from the options, which is 3000 by default.
                    mSplashOptions.timerCount = mHJAdsItem.getSplashTime() * 1000;
                }
                // The ad area becomes clickable and the skip button appears only once the bitmap
                // arrives; a failed load leaves both off.
                mTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        // Type 0 stretches the image over the whole view. Any other type fits the
                        // image inside the view and, when the logo bar is visible, raises its
                        // bottom edge by the bar's height. The logo layout's visibility is read at
                        // load time, so showing it through getLogoLayout before the load sets this
                        // margin.
                        if (mHJAdsItem.getSplashType() == TYPE_FITXY) {
                            mIvSplash.setScaleType(ImageView.ScaleType.FIT_XY);
                            params.bottomMargin = 0;
                        } else {
                            mIvSplash.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            if (mLogoLayout.getVisibility() == VISIBLE) {
                                params.bottomMargin = (int) getResources().getDimension(R.dimen.bottom_logo_layout_heigth);
                            } else {
                                params.bottomMargin = 0;
                            }
                        }
                        mIvSplash.setLayoutParams(params);
                        // Color.parseColor throws on a malformed string; the catch ignores it and
                        // leaves the background unchanged.
                        if (!TextUtils.isEmpty(mHJAdsItem.getFillColor())) {
                            try {
                                mSplashLayout.setBackgroundColor(Color.parseColor(mHJAdsItem.getFillColor()));
                            } catch (Exception e) {
                            }
                        }
                        mSplashLayout.setOnClickListener(SplashView.this);
                        mIvSplash.setImageBitmap(bitmap);
                        mBtnSkip.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        mBtnSkip.setVisibility(GONE);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // With a default resource, Picasso shows it while loading and again if the load
                // fails. Without one, the view keeps what initView set.
                if (mDefaultSplashViewResId == -1) {

                    Picasso.with(getContext()).load(mHJAdsItem.getImageUrl()).into(mTarget);
                } else {
                    Picasso.with(getContext()).load(mHJAdsItem.getImageUrl()).placeholder(mDefaultSplashViewResId).error(mDefaultSplashViewResId).into(mTarget);
                }

                //显示日志
                SplashBI.biOnSplashShow(getContext(), mHJAdsEntity, mHJAdsItem);
            }
        }

        //访问广告接口
        HJAdsApi.getAdsData(mAdsID, new BaseAPICallback<BaseAdsEntity>() {
            @Override
            public void onRequestSuccess(BaseAdsEntity baseAdsEntity, int notify) {

            }

            @Override
            public void onRequestFail(BaseAdsEntity baseAdsEntity, int notify) {

            }
        });

        // Runs whether or not an ad was found, so the splash dismisses after the ad's time or
        // after the options' timerCount.
        startTimer(mSplashOptions.timerCount, mSplashOptions.timerIntervalCount);
    }


    /**
     * 设置闪屏的可配置项，例如闪屏时间、点击闪屏事件监听等 <br>
     *
     * @param splashOptions 闪屏配置，为null时使用默认配置
     */
    public void setSplashOptions(SplashOptions splashOptions) {
        mSplashOptions = splashOptions;
        if (mSplashOptions == null) {
            mSplashOptions = new SplashOptions();
        }
    }

    /**
     * Handles both the skip button and the ad area; the ad-area listener is attached only after an
     * ad bitmap has loaded.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.splash_jump) {
            if (mSplashOptions.mSplashViewListener != null) {
                mSplashOptions.mSplashViewListener.onDismiss();
            }
            if (mHJAdsEntity != null && mHJAdsItem != null) {
                SplashBI.biOnSplashJumpClick(getContext(), mHJAdsEntity, mHJAdsItem);
            }
            // Cancelling stops onFinish from calling onDismiss a second time after the skip has
            // already called it.
            cancelTimer();

        } else if (v.getId() == R.id.splash_layout && !isClickAdImage) {

            // Set before any handling, so repeated taps on the ad trigger logging and the action
            // only once for this view.
            isClickAdImage = true;

            if (mHJAdsEntity != null && mHJAdsItem != null) {
                SplashBI.biOnSplashClick(getContext(), mHJAdsEntity, mHJAdsItem);
            }

            // When the options say the caller handles clicks, the manager's action is skipped and
            // only the listener reacts.
            if (!mSplashOptions.dealWithClickingEvent) {
                HJAdsManager.getInstance().doAction(getContext(), mHJAdsItem, null);
            }

            if (mSplashOptions.mSplashViewListener != null) {
                mSplashOptions.mSplashViewListener.onClick(mHJAdsItem);
            }
        }
    }

    public Button getBtnSkip() {
        return mBtnSkip;
    }

    public ImageView getIvLogo() {
        return mIvLogo;
    }

    public RelativeLayout getLogoLayout() {
        return mLogoLayout;
    }

    public RelativeLayout getSplashLayout() {
        return mSplashLayout;
    }

    public ImageView getIvSplash() {
        return mIvSplash;
    }

    /**
     * Each call creates a new timer and replaces the field, so cancelTimer acts only on the latest
     * timer.
     */
    private void startTimer(long timerCount, long timerIntervalCount) {
        mCountDownTimer = new CountDownTimer(timerCount, timerIntervalCount) {

            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.d("onTick", millisUntilFinished + "");
                // With 3000 ms and a 1000 ms interval, ticks come near 3000, 2000 and 1000;
                // pausing after the 2000 tick makes restartTimer run for 2000 ms.
                remainingTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                if (!isTimerPaused) {
                    if (mSplashOptions.mSplashViewListener != null) {
                        mSplashOptions.mSplashViewListener.onDismiss();
                    }
                }
            }
        };
        mCountDownTimer.start();

    }

    /**
     * 以剩余时间重启倒计时
     */
    public void restartTimer() {
        // Clears the pause flag first so the new timer's finish dismisses; the interval still
        // comes from the options.
        isTimerPaused = false;
        startTimer(remainingTime, mSplashOptions.timerIntervalCount);
    }

    /**
     * 取消倒计时
     */
    public void cancelTimer() {
        // Does nothing if no timer has been started yet.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 暂停倒计时
     */
    public void pauseTimer() {
        // Marks the pause so onFinish skips onDismiss, then stops the timer; restartTimer later
        // resumes from remainingTime.
        isTimerPaused = true;
        cancelTimer();
    }


    public boolean isTimerPaused() {
        return isTimerPaused;
    }


    /**
     * Set through SplashOptions. onDismiss fires on skip or when the countdown ends, and onClick
     * fires on the first tap of the ad area with the shown item.
     */
    public interface SplashViewListener {
        void onDismiss();

        void onClick(HJAdsItem hjAdsItem);
    }

}
