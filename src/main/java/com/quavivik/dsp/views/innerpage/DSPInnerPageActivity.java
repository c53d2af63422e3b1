/*
 * Shows a single-image ad as a full-screen page. The static load call fetches an ad for an id and
 * preloads its first image. Only once that bitmap arrives does it start this activity, passing the
 * id, image url and entity as extras. Caller options travel through DSPInnerPageHelper under a
 * generated key: onCreate resolves the key, and onDestroy drops it once the page is finishing. On
 * create, the root view stays hidden while the image loads again and is scaled. Once the page is
 * visible, the listener hears onShow, an angle marker may be added and a show event is logged. The
 * close button logs a close event, and an image click goes to the listener and the template
 * action, reusing the journal info built by the last report.
 */
package com.quavivik.dsp.views.innerpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.quavivik.basejournal.models.ExtJsonData;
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
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.views.impl.DSPImpl;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.List;
import java.util.Map;

/**
 * <p>DSP 内页实现类</p>
 */

public class DSPInnerPageActivity extends Activity implements DSPImpl {
    public static final String INTENT_EXTRA_DSP_ID = "intent_extra_dsp_id";
    public static final String INTENT_EXTRA_DSP_URL = "intent_extra_dsp_url";
    public static final String INTENT_EXTRA_DSP_ENTITY = "intent_extra_dsp_entity";
    public static final String INTENT_EXTRA_DSP_OPTION_KEY = "intent_extra_dsp_option_key";
    /**
     * Position passed to DSPUtils.addAdView when the first ad info asks for an angle but gives no
     * location.
     */
    private static final int DEFAULT_ANGLE_LOCATION = 7;
    /**
     * Width in dp passed along with that marker.
     */
    private static final int DEFAULT_ANGLE_WIDTH_DP = 3;

    private String mUrl;
    private String mDspId;
    private String mOptionKey;
    private ImageView mImageView;
    /**
     * Entity from the launching intent; the close handler and the angle check read this one even
     * after reloadData hands a newer entity to handleDspData.
     */
    private DSPEntity mDSPEntity;
    private View mRootView;
    private DSPInnerPageOptions mOptions;// 外部可配置参数
    /**
     * Built by the latest show or close report and reused as-is by the click report.
     */
    private DSPJournalInfo mJournalInfo;
    private ViewGroup mAdView;//异型广告层
    private ImageView mCloseImageView;//关闭点击区域

    private RelativeLayout mInnerView;
    private Context mContext = this;
    public static final int INNER_PAGE_IMAGE_MAX_WIDTH = 800;//内页最大宽度


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dsp_layout_innerpage);


        if (getIntent() != null) {
            mDspId = getIntent().getStringExtra(INTENT_EXTRA_DSP_ID);
            mUrl = getIntent().getStringExtra(INTENT_EXTRA_DSP_URL);
            mDSPEntity = (DSPEntity) getIntent().getSerializableExtra(INTENT_EXTRA_DSP_ENTITY);
            mOptionKey = getIntent().getStringExtra(INTENT_EXTRA_DSP_OPTION_KEY);
            // Options are looked up by key rather than read from the intent; an unknown key yields
            // null, which is replaced with defaults below.
            mOptions = DSPInnerPageHelper.getInstance().getOptions(mOptionKey);
        }
        // Without an id, url and entity there is nothing to show, so the page closes before any
        // view is bound.
        if (TextUtils.isEmpty(mDspId) || TextUtils.isEmpty(mUrl) || mDSPEntity == null) {
            finish();
            return;
        }
        if (mOptions == null) {
            mOptions = new DSPInnerPageOptions();
        }
        // Views must be bound before handleDspData, whose image callback and click registration
        // use them.
        initView();
        handleDspData(mDSPEntity);
    }

    private void initView() {
        mRootView = findViewById(R.id.root_view);
        mImageView = (ImageView) findViewById(R.id.ad_big_bg);
        mInnerView = (RelativeLayout) findViewById(R.id.inner_view);
        mAdView = (RelativeLayout) findViewById(R.id.adView);
        mCloseImageView = (ImageView) findViewById(R.id.ad_cancel);

        // Kept hidden until the image has loaded and been sized, so the page never appears empty.
        mRootView.setVisibility(View.GONE);

        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close is reported only when the entity has at least one image, using the first
                // image's resource id; the page finishes either way.
                if (mDSPEntity != null && mDSPEntity.getData() != null && mDSPEntity.getData().getAd() != null
                        && mDSPEntity.getData().getAd().getImgList() != null && mDSPEntity.getData().getAd().getImgList().size() > 0) {
                    onCloseEvent(mDSPEntity.getData(), mDspId, mDSPEntity.getData().getAd().getImgList().get(0).getResourceID());
                }
                finish();
            }
        });
    }

    /**
     * 请求dsp数据
     */
    private void requestServerData() {
        // Same parameters as the static load call: the id, its label and the screen resolution as
        // text.
        DSPTemplateParamEntity dspTemplateParamEntity = DSPUtils.getDSPTemplateParamEntity(DSPInnerPageActivity.this, mDspId, DSPSDK.getLabel(mDspId), DSPCommonData.getResolution().toString());
        DSPAPI.getAd(DSPInnerPageActivity.this, dspTemplateParamEntity, new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity dspEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // A reloaded entity goes through the same path as the one from the intent.
                handleDspData(dspEntity);
            }

            // A failed reload leaves whatever is on screen unchanged.
            @Override
            public void onFail(int statusCode, DSPEntity dspEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {

            }
        });
    }

    /**
     * Uses only the first image: it loads that image when its url is non-empty, and registers the
     * image click unless the ad's click value is -1, whether or not the url was empty.
     */
    private void handleDspData(final DSPEntity dspEntity) {

        DSPEntity.DataBean data = dspEntity.getData();
        if (data != null) {
            List<DSPEntity.DataBean.AD.ImgListBean> imgList = data.getAd().getImgList();
            if (imgList != null && imgList.size() > 0) {
                String url = imgList.get(0).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    loadImage(data, url, imgList);
                }
                if (data.getAd().getClick() != -1) {
                    onClickEvent(dspEntity, url, mDspId);
                }
            }
        }

    }

    /**
     * Instance variant of loadImage: sizes the view from the bitmap, then reveals the page and
     * reports the show.
     */
    private void loadImage(final DSPEntity.DataBean data, String url, final List<DSPEntity.DataBean.AD.ImgListBean> imgList) {
        RestVolleyImageLoader.instance(mContext).loadImage(url, new ImageLoaderCompat.ImageListener() {
            @Override
            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                if (response != null && response.getBitmap() != null) {
                    Bitmap bitmap = response.getBitmap();
                    int screenWidth = DSPCommonData.getResolution().getWidth();
                    // With integer math, a 1080-wide screen gives 1080*5/6 = 900, capped to 800; a
                    // 720-wide screen gives 600, under the cap.
                    int adWidth = Math.min(screenWidth * 5 / 6, INNER_PAGE_IMAGE_MAX_WIDTH);//5/6为图片展示页面宽度，800为最大宽度，如果超过则使用最大宽度
                    mImageView.getLayoutParams().width = adWidth;
                    // Height keeps the bitmap's aspect ratio: a 600x900 bitmap at width 800 gets
                    // 900*800/600 = 1200.
                    mImageView.getLayoutParams().height = bitmap.getHeight() * adWidth / bitmap.getWidth();
                    mImageView.setImageBitmap(bitmap);
                    // The layout params were changed in place, so a new layout pass is requested
                    // for them to take effect.
                    mImageView.requestLayout();
                    mImageView.invalidate();
                    mRootView.setVisibility(View.VISIBLE);
                    if (mOptions != null && mOptions.getInnerPageListener() != null) {
                        mOptions.getInnerPageListener().onShow(data.getAd().getTargetUrl());
                    }


                    //设置异型广告角
                    if (mDSPEntity.getData().getAd().getAdInfoList().size() > 0) {
                        // Only the first ad info decides whether the angle marker is drawn into
                        // mAdView.
                        if (mDSPEntity.getData().getAd().getAdInfoList().get(0).isHasAngle()) {
                            Integer marksPosition = mDSPEntity.getData().getAd().getAdInfoList().get(0).getAngleLocation();
                            int locationOnView = marksPosition == null ? DEFAULT_ANGLE_LOCATION : marksPosition;
                            DSPUtils.addAdView(getBaseContext(), locationOnView, DEFAULT_ANGLE_WIDTH_DP, R.drawable.dsp_ad_common_background, getResources().getColor(R.color.ad_common_color), mAdView);
                        }
                    }
                    // The show is logged as not cached, with the first image's resource id.
                    onShowEvent(data, mDspId, imgList.get(0).getResourceID(), false);

                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a failed image load the root view stays hidden and no show event is logged.
                LogUtils.e("RestVolleyImageLoader onErrorResponse:" + volleyError.toString());
            }
        });
    }

    /**
     * 点击关闭事件上报
     */
    private void onCloseEvent(DSPEntity.DataBean data, String dspID, int resourceId) {
        // Base fields come from the ad and from the preference stored under "request" plus the dsp
        // id, or empty text if none was stored.
        DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(mContext,
                data.getAd().getSid(), PreferencesUtil.getString("request" + dspID, ""), data.getAd().isIsDefault(), data.getAd().getAType());
        // Campaign, cost, strategy, creative, resource id and size are added only when the first
        // ad info exists; size is the image view's current width and height.
        if (data.getAd().getAdInfoList().size() > 0 && data.getAd().getAdInfoList().get(0) != null) {
            builder.setCAID(data.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(data.getAd().getAdInfoList().get(0).getCost())
                    .setSTID(data.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCID(data.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(data.getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(resourceId)
                    .setSize(new DSPSize(mImageView.getWidth(), mImageView.getHeight()));
        }
        // Stored so that a later click report reuses it.
        mJournalInfo = builder.build();
        DSPJournalCapture.instance().onCloseEvent(mContext, mJournalInfo);
    }

    /**
     * 展示事件上报
     */
    private void onShowEvent(DSPEntity.DataBean data, String dspID, int resourceId, boolean isCachedData) {
        DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(mContext,
                data.getAd().getSid(), PreferencesUtil.getString("request" + dspID, ""), data.getAd().isIsDefault(), data.getAd().getAType());
        if (data.getAd().getAdInfoList().size() > 0 && data.getAd().getAdInfoList().get(0) != null) {
            builder.setCAID(data.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(data.getAd().getAdInfoList().get(0).getCost())
                    .setSTID(data.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCID(data.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(data.getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(resourceId)
                    .setSize(new DSPSize(mImageView.getWidth(), mImageView.getHeight()));
        }
        // The extra JSON carries the cache flag; every call in this page passes false.
        ExtJsonData extJsonData = new ExtJsonData();
        extJsonData.put("cache", isCachedData);
        builder.setExtJsonData(extJsonData);
        mJournalInfo = builder.build();
        DSPJournalCapture.instance().onShowEvent(mContext, mJournalInfo);
    }

    /**
     * 点击事件上报
     */
    private void onClickEvent(final DSPEntity data, final String finalUrl, final String dspID) {
        // Replaces any earlier click listener, so a reloaded entity takes over the click.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null && data.getData() != null) {
                    String url = data.getData().getAd().getTargetUrl();
                    // The listener hears the target url first, even when it is empty.
                    if (mOptions.getInnerPageListener() != null) {
                        mOptions.getInnerPageListener().onClick(url);
                    }
                    // An empty target url just closes the page. Otherwise, unless the options set
                    // dealWithClickingEvent, the template action runs and the click is logged with
                    // mJournalInfo.
                    if (TextUtils.isEmpty(url)) {
                        finish();
                    } else {
                        if (!mOptions.dealWithClickingEvent) {
                            DSPUtils.doDSPTemplateAction(mContext, data, mOptions, mImageView);
                            DSPJournalCapture.instance().onClickEvent(mContext, mJournalInfo);
                        }
                    }
                }
            }
        });
    }


    /**
     * 加载dsp
     *
     * @param dspId   广告id
     * @param options 配置项，可为空
     */
    public static void load(final Context context, final String dspId, final DSPInnerPageOptions options) {
        // Entry point: a null context or an empty id is logged and ignored.
        if (context == null || TextUtils.isEmpty(dspId)) {
            DSPLog.e("error: context is null or dsp id is empty.");
            return;
        }

        DSPTemplateParamEntity dspTemplateParamEntity = DSPUtils.getDSPTemplateParamEntity(context, dspId, DSPSDK.getLabel(dspId), DSPCommonData.getResolution().toString());
        DSPAPI.getAd(context, dspTemplateParamEntity, new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity dspEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                DSPLog.e("request inner page success:" + GsonUtils.optToJsonString(dspEntity));
                // An ad with no images is dropped after the raw entity has been logged.
                if (dspEntity == null || dspEntity.getData() == null || dspEntity.getData().getAd() == null || dspEntity.getData().getAd().getImgList() == null || dspEntity.getData().getAd().getImgList().size() <= 0) {
                    return;
                }
                String url = dspEntity.getData().getAd().getImgList().get(0).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // An empty first-image url means no page is opened.
                    loadImage(dspEntity, url, context, dspId, options);
                }
            }

            @Override
            public void onFail(int statusCode, DSPEntity dspEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                DSPLog.e("request inner page fail:code," + statusCode + ", message," + message);
            }
        });

    }

    /**
     * Preloads the image so the activity starts only once the bitmap is available; a load error
     * starts nothing.
     */
    private static void loadImage(final DSPEntity dspEntity, final String url, final Context context, final String
            dspId, final DSPInnerPageOptions options) {
        RestVolleyImageLoader.instance(context).loadImage(url, new ImageLoaderCompat.ImageListener() {
            @Override
            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                if (response != null && response.getBitmap() != null) {
                    startInnerPage(context, dspId, url, dspEntity, options);
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }


    /**
     * A listener that returns false from isShow() keeps the page closed; without options or a
     * listener the page opens.
     */
    private static void startInnerPage(final Context context, final String dspId, String url, final DSPEntity dspEntity, DSPInnerPageOptions options) {
        if (options == null) {
            // Null options are replaced, so a key is always generated and the activity finds an
            // entry for it.
            options = new DSPInnerPageOptions();
        }
        if (options.mDSPInnerPageListener != null && !options.mDSPInnerPageListener.isShow()) {//如果返回值不是isShow，则不调用dsp
            return;
        }
        Intent intent = new Intent(context, DSPInnerPageActivity.class);

        intent.putExtra(INTENT_EXTRA_DSP_ID, dspId);
        intent.putExtra(INTENT_EXTRA_DSP_URL, url);
        intent.putExtra(INTENT_EXTRA_DSP_ENTITY, dspEntity);
        // Registers the options in the helper; the activity removes them when it finishes.
        String optionKey = DSPInnerPageHelper.generateOptionKey(options);
        intent.putExtra(INTENT_EXTRA_DSP_OPTION_KEY, optionKey);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; an Activity
        // context instead gets the fade transition.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.ad_fade_in, R.anim.ad_fade_out);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    /**
     * A down event outside the window plus the touch slop is consumed here. It therefore never
     * reaches the base handler, which is where the platform closes windows set to finish on an
     * outside touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // With a slop of 16 px on a 1080-wide window, an x of -20 or 1100 is outside, while -10 or
        // 1090 is not.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void reloadData() {
        requestServerData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the options stored under this page's key once the page is gone for good; a
        // page recreated after a configuration change still finds them.
        if (isFinishing() && !TextUtils.isEmpty(mOptionKey)) {
            DSPInnerPageHelper.getInstance().removeOptions(mOptionKey);
        }
    }
}
