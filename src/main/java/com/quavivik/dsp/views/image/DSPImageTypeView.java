/*
 * Shows a single image ad for one ad slot id and reports its show and click events. init inflates
 * the layout, may start a bounce animation, shows the default bitmap if one is set, and then
 * requests the ad strategy. On success the first image is loaded, callbacks fire, a show event is
 * logged and a click handler is attached. On request failure it falls back to valid locally cached
 * data; otherwise the view is hidden unless a default bitmap exists. Image sizing uses the parent
 * size from setParentSize, or the first measured size when that is zero.
 */
package com.quavivik.dsp.views.image;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.android.volley.VolleyError;
import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.templates.elements.DSPImageHelper;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.dsp.views.impl.DSPImpl;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.imageselector.view.RoundedImageView;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.List;
import java.util.Map;

public class DSPImageTypeView extends DSPBaseView implements DSPImpl {
    /**
     * 广告加载回调
     */
    private OnLoadListener mOnLoadListener;

    /**
     * Built in onShowEvent and reused by the click handler for the click report; it stays null
     * until a show event has been built.
     */
    private DSPJournalInfo mJournalInfo;

    /**
     * Set through setParentSize; 0 means unset, in which case loadUrl uses the first measured
     * size, and a negative value means that side follows the bitmap's aspect ratio.
     */
    private int mParentWidth;
    private int mParentHeight;

    // 记录广告位ID
    private String mDspId;


    /**
     * Counts onMeasure passes so that only the first one records mWidthSize and mHeightSize.
     */
    private int mRenderIndex;

    /**
     * Latest size from onSizeChanged, reported as the DSPSize in the show journal.
     */
    private int mViewSizeWidth;
    private int mViewSizeHeight;

    /**
     * Spec sizes from the first measure pass, used when the parent size is 0.
     */
    private int mWidthSize;
    private int mHeightSize;

    // 默认的配置信息
    private DSPImageTypeOptions mOptions = new DSPImageTypeOptions();

    private RoundedImageView mImageView;

    public DSPImageTypeView(Context context) {
        super(context);
    }

    public DSPImageTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as init(dspID, listener) with no load listener.
     */
    public void init(final String dspID) {
        init(dspID,null);
    }

    /**
     * Reads mOptions for the animation and the default bitmap, so setOptions must be called before
     * this.
     */
    public void init(final String dspID, OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
        this.mDspId = dspID;
        // Must come before the default-image step because it assigns mImageView.
        initViews();
        // 处理动画
        handleAnimation();
        // 设置默认图片
        Bitmap defaultImage = this.mOptions.getDefaultImage();
        if (defaultImage != null) {
            this.mImageView.setImageBitmap(defaultImage);
            Log.d("dsp", "init: 加载打底广告");
        }

        getTemplateData(dspID);

    }

    /**
     * Bounces the whole view 40 px up and back on translationY over 900 ms, starting after a 500
     * ms delay; nothing happens unless enabled in the options.
     */
    private void handleAnimation() {
        if (this.mOptions.isHasAnimWhenViewAppear()) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(DSPImageTypeView.this, "translationY", 0f, -40f, 0f);
            objectAnimator.setInterpolator(new BounceInterpolator());
            objectAnimator.setDuration(900);
            objectAnimator.setStartDelay(500);
            objectAnimator.start();
        }
    }

    /**
     * 获取策略数据
     */
    private void getTemplateData(final String dspId) {
        // Requests the slot's ad with its label and a fixed "400*300" size string.
        final DSPTemplateParamEntity dspTemplateParamEntity = DSPUtils
                .getDSPTemplateParamEntity(getContext(), dspId, DSPSDK.getLabel(dspId), "400*300");
        DSPAPI.getAd(getContext(), dspTemplateParamEntity, new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity dspEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String logInfo) {
                final DSPEntity.DataBean dataBean = dspEntity.getData();
                // Treated as having no strategy when data or ad is missing or the sid is zero or
                // negative.
                if (dataBean == null || dataBean.getAd() == null || dataBean.getAd().getSid() <= 0) {// 说明没策略
                    // 先根据情况 优先使用optionImage方式 即默认图片方式，如果没打底图 则采用不可见方式
                    setGoneIfOptBitmapIsNull();
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onFail(DSPImageTypeView.this, mDspId);
                    }
                    return;// 结束
                }
                // 否则 说明策略存在
                final List<DSPEntity.DataBean.AD.ImgListBean> imgList = dataBean.getAd().getImgList();
                // 只使用第一张图片
                if (imgList != null && imgList.size() > 0) {
                    final String targetUrl = imgList.get(0).getUrl();
                    loadUrl(targetUrl);
                    Log.d("dsp", "onSuccess: 策略成功 加载策略成功");
                    // The show callback gets the ad's target URL, not the image URL.
                    if ((mOptions != null) && mOptions.getImageTypeCallback() != null) {
                        mOptions.getImageTypeCallback().onShow(dataBean.getAd().getTargetUrl());
                    }
                    // 生成日志需要的参数
                    onShowEvent(dataBean, dspId, imgList.get(0).getResourceID(), false);// 处理日志
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onSuccess();
                    }
                    // 如果click 值为-1 说明点击不可用
                    if (dataBean.getAd().getClick() != -1) {
                        // 设置点击事件
                        setClickEvent(dspEntity, targetUrl, dspId);
                    }
                    // 添加广告
                    addAdView(dspEntity);
                    // Restores visibility in case an earlier failed load set the view to GONE.
                    DSPImageTypeView.this.setVisibility(VISIBLE);

                } else {// 说明图片列表没有东西，即也算是没策略
                    setGoneIfOptBitmapIsNull();
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onFail(DSPImageTypeView.this, mDspId);
                    }
                }

            }

            @Override
            public void onFail(int statusCode, DSPEntity dspEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String logInfo) {
                // 优先采用缓存的策略数据，如果没有缓存 则使用打底策略，如果没有打底策略，则设置为不可见
                DSPEntity dspEntity1 = DSPUtils.getValidLocalCachedData(getContext(), dspId);
                // Falls back only when a valid cached entity exists and its first image list is
                // non-empty; the cached ad is shown, logged with cache=true, and given a click
                // handler regardless of its click value.
                if (dspEntity1 != null && dspEntity1.getData().getAd().getImgList().size() > 0) {// 存在有效的缓存策略 打底
                    String url = dspEntity1.getData().getAd().getImgList().get(0).getUrl();
                    ObjectAnimator.ofInt(mImageView, "alpha", 255, 0).setDuration(800).start();
                    loadUrl(url);
                    ObjectAnimator.ofInt(mImageView, "alpha", 0, 255).setDuration(800).start();
                    Log.d("dsp", "onFail: 策略失败 加载缓存");
                    // 添加广告
                    addAdView(dspEntity1);
                    // 发送展示事件
                    onShowEvent(dspEntity1.getData(), dspId, dspEntity1.getData().getAd().getImgList().get(0).getResourceID(), true);
                    setClickEvent(dspEntity1, dspEntity1.getData().getAd().getImgList().get(0).getUrl(), dspId);
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onSuccess();
                    }
                } else {// 采用打底方式

                    if (mOnLoadListener != null) {
                        mOnLoadListener.onFail(DSPImageTypeView.this, mDspId);
                    }
                    setGoneIfOptBitmapIsNull();
                }
            }
        });
    }

    /**
     * With a default bitmap set, the view keeps showing it instead of being hidden.
     */
    private void setGoneIfOptBitmapIsNull() {
        if (mOptions.getDefaultImage() == null) {// 如果打底图也没设置，则可以不显示
            DSPImageTypeView.this.setVisibility(View.GONE);
        }
    }

    /**
     * 请求图片 并且设置
     * 单独提取出方法
     *
     * @param imageUrl
     */
    private void loadUrl(final String imageUrl) {
        // Loads asynchronously; the listener may also answer immediately, and an error is only
        // logged, leaving the current image in place.
        RestVolleyImageLoader.instance(getContext()).loadImage(imageUrl, new ImageLoaderCompat.ImageListener() {
            @Override
            public void onResponse(ImageLoaderCompat.ImageContainer imageContainer, boolean isImmediate) {
                if (imageContainer != null && imageContainer.getBitmap() != null) {
                    Bitmap loadedBitmap = imageContainer.getBitmap();
                    //描述：根据宽高来设置尺寸
                    mImageView.setImageBitmap(loadedBitmap);
                    int width,height;
                    // Each side uses the parent size when it is non-zero, otherwise the first
                    // measured size.
                    if(DSPImageTypeView.this.mParentWidth==0){
                        width = DSPImageTypeView.this.mWidthSize;
                    }
                    else{
                        width = DSPImageTypeView.this.mParentWidth;
                    }
                    if(DSPImageTypeView.this.mParentHeight==0){
                        height = DSPImageTypeView.this.mHeightSize;
                    }else{
                        height =  DSPImageTypeView.this.mParentHeight;
                    }
                    // Example: width 1080, height -1 and an 800x400 bitmap give height
                    // 1080*400/800 = 540; width -1, height 200 give width 200*800/400 = 400. In
                    // the fixed case the height is still recomputed from the width, so width 600,
                    // height 300 and a 400x300 bitmap give height 450. Integer division truncates.
                    if (width < 0 && height < 0) {//宽和高都小于0 表示自适应
                        width = loadedBitmap.getWidth();
                        height = loadedBitmap.getHeight();
                    } else if (width < 0) {//表示宽度自适应
                        width = height * loadedBitmap.getWidth() / loadedBitmap.getHeight();
                    } else if (height < 0) {//表示高度自适应
                        height = width * loadedBitmap.getHeight() / loadedBitmap.getWidth();
                    } else {//表示是固定的
                        height = width * loadedBitmap.getHeight() / loadedBitmap.getWidth();
                    }

                    ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
                    lp.height = height;
                    lp.width = width;

                    mImageView.setLayoutParams(lp);
                    mImageView.requestLayout();
                    mImageView.invalidate();

                    requestLayout();
                    invalidate();
                    // Reports the final size under the view's template tag so that observers of
                    // that template can react.
                    DSPImageHelper.getInstance().onImageSizeChangedObserver((String) getTag(R.id.template_tag),width,height);
                    DSPLog.d("imageUrl: " + imageUrl);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DSPLog.e("load dsp image error:" + volleyError.toString());
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Later measure passes are ignored, so a changed spec after the first pass does not update
        // the fallback size.
        if (mRenderIndex < 1) {// 只记录第一次测量的尺寸
            mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
            mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
            ++mRenderIndex;
        }
    }

    /**
     * Builds the show record from the ad's sid, the string stored under "request" plus the slot
     * id, the default flag and the ad type; campaign, cost, strategy, creative, resource and size
     * are added only when the first ad-info entry exists.
     */
    private void onShowEvent(DSPEntity.DataBean dataBean, String dspId, int resourceId, boolean cache) {
        DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(getContext(), dataBean.getAd().getSid(),
                PreferencesUtil.getString("request" + dspId, ""),
                dataBean.getAd()
                        .isIsDefault(), dataBean.getAd().getAType());
        // mViewSizeWidth and mViewSizeHeight are still 0 here if onSizeChanged has not run yet.
        if (dataBean.getAd().getAdInfoList().size() > 0 && dataBean.getAd().getAdInfoList().get(0) != null) {
            builder.setCAID(dataBean.getAd().getAdInfoList().get(0).getActivityId())//caid
                    .setCost(dataBean.getAd().getAdInfoList().get(0).getCost())
                    .setSTID(dataBean.getAd().getAdInfoList().get(0).getStrategyId())// stid
                    .setCID(dataBean.getAd().getAdInfoList().get(0).getCreativeId())// cid
                    .setStrategyType(dataBean.getAd().getAdInfoList().get(0).getStrategyType())// strategyType
                    .setResourceId(resourceId)
                    .setSize(new DSPSize(mViewSizeWidth, mViewSizeHeight));
        }
        ExtJsonData extData = new ExtJsonData();
        extData.put("cache",cache);
        builder.setExtJsonData(extData);
        // Kept for the click handler, which reports the click with this same record.
        mJournalInfo = builder.build();
        DSPJournalCapture.instance().onShowEvent(getContext(),mJournalInfo);
    }

    private void setClickEvent(final DSPEntity dataBean, final String finalUrl,
                               final String dspId) {
        // 设置点击事件 activity
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the options do not take over click handling, the SDK runs the template
                // action and logs the click; the click listener, if any, is called in both cases.
                if (!mOptions.dealWithClickingEvent) {
                    DSPUtils.doDSPTemplateAction(getContext(), dataBean, mOptions, DSPImageTypeView.this);
                    //添加点击事件
                    DSPJournalCapture.instance().onClickEvent(getContext(),mJournalInfo);
                }
                if (mOptions.getImageTypeClickListener() != null) {
                    String url = "";
                    if (dataBean != null && dataBean.getData() != null && !TextUtils.isEmpty(dataBean.getData
                            ().getAd().getTargetUrl())) {
                        url = dataBean.getData().getAd().getTargetUrl();
                    }
                    mOptions.getImageTypeClickListener().onClick(url);

                }
            }
        });

    }

    /**
     * 描述：初始化控件
     */
    private void initViews() {
        // Inflating with this view as the root attaches the layout's children directly to it.
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_single_banner, this);// 绑定view
        mImageView = (RoundedImageView) findViewById(R.id.singleBannerImageView);
    }

    public String getDspId() {
        return mDspId;
    }

    /**
     * Replaces the default options; it has to happen before init to affect the animation and the
     * default bitmap.
     */
    public void setOptions(DSPImageTypeOptions options) {
        this.mOptions = options;
    }

    /**
     * Pass 0 to use the measured size, or a negative value to size that side from the bitmap's
     * aspect ratio.
     */
    public void setParentSize(int width, int height) {
        this.mParentWidth = width;
        this.mParentHeight = height;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewSizeWidth = w;
        mViewSizeHeight = h;
    }

    @Override
    public void reloadData() {
        // Only re-requests the ad after init has stored a slot id; the layout is not inflated
        // again.
        if (!TextUtils.isEmpty(mDspId)) {
            getTemplateData(mDspId);
        }
    }

    public void setCorner(int corner) {
        if (mImageView != null) {
            // Converts the corner size from dp to px and then to a float through its string form;
            // this does nothing before init has created the image view.
            mImageView.setCornerRadius(TemplatesUtils.toFloat(String.valueOf(ScreenUtils.dp2px(getContext(), corner))));
        }
    }

    /**
     * onFail receives this view and its slot id, so one listener can serve several slots.
     */
    public interface OnLoadListener {
        void onSuccess();

        void onFail(View view,String adId);


    }
}
