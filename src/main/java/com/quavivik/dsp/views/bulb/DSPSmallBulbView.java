/*
 * Shows a small ad icon with an optional red point and keeps it in step with the ad server. After
 * options are set, init inflates the layout, applies any replacement bitmaps and the bounce, then
 * requests an ad sized from the last onSizeChanged values. A successful response loads the ad's
 * first image, a failed one falls back to a valid local cache, and without either the view is
 * hidden. Showing an ad records a show event and keeps the journal info that the click handler
 * reports later. The red point stays up until the current image URL is clicked, because the
 * clicked URL is saved per ad slot in preferences.
 */
package com.quavivik.dsp.views.bulb;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPDefaultEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.dsp.views.impl.DSPImpl;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 小气泡View
 */

public class DSPSmallBulbView extends DSPBaseView implements DSPImpl {

    /**
     * Starts with the declared defaults. setDSPSmallBulbOptions must run before init for its
     * bitmaps and animation to take effect, while the listener and callback are read when events
     * happen.
     */
    private DSPSmallBulbOptions mDSPSmallBulbOptions = new DSPSmallBulbOptions();


    /**
     * Set by onSizeChanged; both stay 0 until the first layout, so a request made before that
     * sends 0*0.
     */
    private int mViewSizeWidth;

    private int mViewSizeHeight;

    /* 气泡小图标的高和宽 */
    private int mBulbHeight;

    private int mBulbWidth;

    /* 小红点的上，左,右,下间距 */
    private int mRedPointMarginTop;

    /**
     * Left and bottom are never read from attributes, so they stay 0; top and right come from XML
     * with a default of 20 px.
     */
    private int mRedPointMarginLeft;

    private int mRedPointMarginRight;

    private int mRedPointMarginBottom;

    /* 小红点的宽高*/
    private int mRedPointWidth;

    private int mRedPointHeight;

    /**
     * 小图标角标的默认位置
     */
    public static final int BULB_DEFAULT_ANGLE_LOCATION = 8;


    private ImageView mBulbIcon;


    private ImageView mRedPoint;

    /**
     * Built by onShowEvent for the last ad shown and passed to the click log; it is null until
     * onShowEvent has run.
     */
    private DSPJournalInfo mDspJournalEventInfo;

    /**
     * Saved by init so reloadData can repeat the request for the same slot.
     */
    private String mDspId;

    /**
     * Replaces any earlier click listener on the whole view, so the most recently loaded ad wins.
     * Unless dealWithClickingEvent is set, a click runs the template action, logs a click with the
     * stored journal info, hides the red point and saves finalUrl under "bulb_image_url" plus the
     * slot ID, which isRedPointShown compares against later.
     */
    private void setBulbClickEvent(final DSPEntity data, final String finalUrl,
                                   final String dspID) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDSPSmallBulbOptions.dealWithClickingEvent) {
                    DSPUtils.doDSPTemplateAction(getContext(), data, mDSPSmallBulbOptions, DSPSmallBulbView.this);
                    DSPJournalCapture.instance().onClickEvent(getContext(), mDspJournalEventInfo);
                    updateRedPointStatus(false);
                    //用本地进行存取
                    PreferencesUtil.putString("bulb_image_url" + dspID, finalUrl);
                }
                // The app's listener runs on every click, whether or not the SDK handled it.
                if (null != mDSPSmallBulbOptions.getSmallBulbViewListener()) {
                    mDSPSmallBulbOptions.getSmallBulbViewListener().onClick();
                }
            }
        });

    }

    /**
     * Follows the same click flow as setBulbClickEvent, but for a default entity, running the
     * default action instead of the template action.
     */
    private void setDefaultBulbClickEvent(final DSPDefaultEntity data, final String finalUrl, final String dspID) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDSPSmallBulbOptions.dealWithClickingEvent) {
                    DSPUtils.doDSPDefaultAction(getContext(), data, mDSPSmallBulbOptions, DSPSmallBulbView.this);
                    DSPJournalCapture.instance().onClickEvent(getContext(), mDspJournalEventInfo);
                    updateRedPointStatus(false);
                    PreferencesUtil.putString("bulb_image_url" + dspID, finalUrl);
                }
                if (null != mDSPSmallBulbOptions.getSmallBulbViewListener()) {
                    mDSPSmallBulbOptions.getSmallBulbViewListener().onClick();
                }
            }
        });
    }

    /**
     * Must run before any updateRedPointStatus call, since that method dereferences mRedPoint; the
     * red point starts hidden until an ad image qualifies.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_bulbs, this);
        mBulbIcon = (ImageView) findViewById(R.id.activity_gift);
        mRedPoint = (ImageView) findViewById(R.id.red_point);
        // The cast requires the layout to place the red point inside a RelativeLayout; its margins
        // come from the constructor's attributes.
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mRedPoint.getLayoutParams();
        rp.setMargins(mRedPointMarginLeft, mRedPointMarginTop, mRedPointMarginRight, mRedPointMarginBottom);
        mRedPoint.requestLayout();
        updateRedPointStatus(false);
    }


    /**
     * Only the XML constructor exists. With attrs, the bulb size defaults to 88 px and the red
     * point's top and right margins to 20 px when those attributes are absent; without attrs, all
     * of them stay 0.
     */
    public DSPSmallBulbView(Context context, AttributeSet attrs) {
        super(context,attrs);

        //初始化得到属性
        if (null != attrs) {
            //得到属性
            TypedArray smallBulbAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.SmallBulbAttrs);
            mBulbHeight = smallBulbAttrs.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_height, 88);
            mBulbWidth = smallBulbAttrs.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_width, 88);
            mRedPointMarginTop = smallBulbAttrs.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_red_point_margin_top, 20);
            mRedPointMarginRight = smallBulbAttrs.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_red_point_margin_right, 20);
            smallBulbAttrs.recycle();
        }
    }


    /**
     * Each call inflates the layout again into this view, so it is meant to run once; reloadData
     * repeats only the request.
     */
    public void init(final String dspID) {
        mDspId = dspID;
        initViews();
        //更换掉物料的数据
        if (mDSPSmallBulbOptions.getRedPointImage() != null) {
            mRedPoint.setImageBitmap(mDSPSmallBulbOptions.getRedPointImage());
        }
        if (mDSPSmallBulbOptions.isHasAnimWhenBulbAppear()) {
            // Moves the whole view 40 px up and back over 900 ms, starting after a 500 ms delay.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0.0F, -40.0F, 0.0F);
            animator.setInterpolator(new BounceInterpolator());
            animator.setDuration(900);
            animator.setStartDelay(500);
            animator.start();
        }
        Bitmap defaultBulbImage;
        // The replacement image is shown at once and stays if the request yields no image.
        if ((defaultBulbImage = mDSPSmallBulbOptions.getDefaultBulbImage()) != null) {
            mBulbIcon.setImageBitmap(defaultBulbImage);
            Log.d("xys", "init: 加载打底广告");
        }
        // The request is asynchronous, so visibility, the image and the click handling are all
        // decided in the callbacks below.
        getTemplateData(dspID);

    }

    private void getTemplateData(final String dspID) {
        //获取广告位数据
        DSPTemplateParamEntity dspTemplateParamEntity = DSPUtils.getDSPTemplateParamEntity(getContext(), dspID, DSPSDK.getLabel(dspID), mViewSizeWidth + "*" + mViewSizeHeight);
        DSPAPI.getAd(getContext(), dspTemplateParamEntity, new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity data, Map<String, String> headers, boolean isUseCache, long networkCost, String requestUrl) {
                DSPLog.i("getAd--onSuccess:" + data.toString());
                // An ad counts only when it has a positive sid; otherwise the view is hidden.
                if (data.getData() != null && data.getData().getAd() != null && data.getData().getAd().getSid() > 0) {
                    DSPEntity.DataBean.AD ad = data.getData().getAd();
                    String imgUrl = "";
                    List<DSPEntity.DataBean.AD.ImgListBean> imgList = ad.getImgList();
                    // Only the first image is used. With an empty list the view still becomes
                    // visible, keeps its current icon, and may get a click listener that saves an
                    // empty URL.
                    if (imgList != null && imgList.size() > 0) {
                        imgUrl = imgList.get(0).getUrl();
                        //加载图片
                        ObjectAnimator.ofInt((View) mBulbIcon, "alpha", 255, 0).setDuration(800).start();

                        RestVolleyImageLoader.instance(getContext()).displayImage(imgUrl, mBulbIcon);
                        ObjectAnimator.ofInt((View) mBulbIcon, "alpha", 0, 255).setDuration(800).start();
                        Log.d("xys", "onSuccess: 策略成功 加载策略成功");
                        // Shows the red point only when this URL differs from the one last clicked
                        // for this slot, for example after a new image URL replaces one that was
                        // clicked.
                        updateRedPointStatus(isRedPointShown(imgUrl, dspID));
                        if (null != mDSPSmallBulbOptions && null != mDSPSmallBulbOptions.getSmallBulbCallback()) {
                            mDSPSmallBulbOptions.getSmallBulbCallback().onShow(ad.getTargetUrl());
                        }
                        // Logged as a fresh show, not a cached one.
                        onShowEvent(data, false);
                    }
                    //添加点击事件
                    if (ad.getClick() != -1) {
                        setBulbClickEvent(data, imgUrl, dspID);
                    }
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }

            }

            @Override
            public void onFail(int statusCode, DSPEntity data, Map<String, String> headers, boolean isUseCache, long networkCost, String requestUrl) {
                DSPLog.i("getAd--onFail:" + String.valueOf(data));
                //读取有效的本地缓存
                DSPEntity localCachedData = DSPUtils.getValidLocalCachedData(getContext(), dspID);
                if (localCachedData != null) {
                    String imgUrl = localCachedData.getData().getAd().getImgList().get(0).getUrl();
                    updateRedPointStatus(isRedPointShown(imgUrl, dspID));

                    ObjectAnimator.ofInt((View) mBulbIcon, "alpha", 255, 0).setDuration(800).start();
                    RestVolleyImageLoader.instance(getContext()).displayImage(imgUrl, mBulbIcon);
                    ObjectAnimator.ofInt((View) mBulbIcon, "alpha", 0, 255).setDuration(800).start();
                    if (null != mDSPSmallBulbOptions && null != mDSPSmallBulbOptions.getSmallBulbCallback()) {
                        mDSPSmallBulbOptions.getSmallBulbCallback().onShow(localCachedData.getData().getAd().getTargetUrl());
                    }
                    // Marked as cached in the journal's extra JSON data.
                    onShowEvent(localCachedData, true);
                    Log.d("xys", "onFail: 策略失败 加载缓存");
                    // Unlike the success path, the cached ad always gets a click listener,
                    // whatever its click value.
                    setBulbClickEvent(localCachedData, localCachedData.getData().getAd().getImgList().get(0).getUrl(), dspID);
                } else {
                    setVisibility(GONE);
                }
            }
        });
    }


    /**
     * Builds the journal record from the ad's sid, the value stored in preferences under "request"
     * plus that sid, the default flag and the ad type. When the first ad info entry exists, it
     * also adds activity, cost, strategy, creative, resource and size details.
     */
    private void onShowEvent(DSPEntity dspEntity, boolean
            isCache) {
        DSPEntity.DataBean.AD ad = dspEntity.getData().getAd();
        List<DSPEntity.DataBean.AD.ImgListBean> imgList = ad.getImgList();

        // Here the preference key uses the ad's sid, not the slot ID passed to init.
        String dspID = String.valueOf(dspEntity.getData().getAd().getSid());
        DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(getContext(), dspEntity.getData().getAd().getSid(), PreferencesUtil.getString("request" + dspID, ""), dspEntity.getData().getAd().isIsDefault(), dspEntity.getData().getAd().getAType());
        if (dspEntity.getData().getAd().getAdInfoList().size() > 0 && dspEntity.getData().getAd().getAdInfoList().get(0) != null) {
            // Reads the resource ID from the first image, which both callers guarantee exists
            // before calling.
            builder.setCAID(dspEntity.getData().getAd().getAdInfoList().get(0).getActivityId()).setCost(dspEntity.getData().getAd().getAdInfoList().get(0).getCost()).setSTID(dspEntity.getData().getAd().getAdInfoList().get(0).getStrategyId()).setCID(dspEntity.getData().getAd().getAdInfoList().get(0).getCreativeId()).setStrategyType(dspEntity.getData().getAd().getAdInfoList().get(0).getStrategyType()).setResourceId(imgList.get(0).getResourceID()).setSize(new DSPSize(mViewSizeWidth, mViewSizeHeight));
        }

        //缓存标志位
        ExtJsonData extJsonData = new ExtJsonData();
        extJsonData.put("cache", isCache);
        builder.setExtJsonData(extJsonData);

        //得到此次广告ID排期的具体信息
        mDspJournalEventInfo = builder.build();
        // The same record is kept in mDspJournalEventInfo so a later click reports it again.
        DSPJournalCapture.instance().onShowEvent(getContext(), mDspJournalEventInfo);
    }


    /**
     * 设置小红点的显示状态
     *
     * @param visibility 是否需要显示小红点
     */
    public void updateRedPointStatus(boolean visibility) {
        // The option acts as a master switch: with red points disabled, this always hides the
        // point.
        mRedPoint.setVisibility(mDSPSmallBulbOptions.isEnableRedPoint() && visibility ? View.VISIBLE : View.GONE);
    }


    /**
     * 判断是否点击过当前图片
     *
     * @param url 需要判断的图片路径
     * @return 是否应该显示小红点
     */
    private boolean isRedPointShown(String url, String dspId) {
        // An empty URL never shows a point. For example, with "a.png" stored, a current URL of
        // "b.png" gives true and "a.png" gives false.
        return !TextUtils.isEmpty(url) && !TextUtils.equals(PreferencesUtil.getString("bulb_image_url" + dspId, ""), url);
    }


    /**
     * Replaces the whole options object, so call it before init.
     */
    public void setDSPSmallBulbOptions(DSPSmallBulbOptions mDSPSmallBulbOptions) {
        this.mDSPSmallBulbOptions = mDSPSmallBulbOptions;
    }

    /**
     * 记录视图的宽度和高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is only stored: a later change does not trigger a new request, but the next
        // reloadData sends it.
        mViewSizeWidth = w;
        mViewSizeHeight = h;
    }

    @Override
    public void reloadData() {
        // Does nothing before init has stored a slot ID.
        if (!TextUtils.isEmpty(mDspId)) {
            getTemplateData(mDspId);
        }
    }

    @Override
    public void addAdView(DSPEntity data) {
        // Adds the corner label only when the first ad info entry has its angle flag set, placing
        // it at BULB_DEFAULT_ANGLE_LOCATION.
        ArrayList<DSPEntity.DataBean.AD.ADInfo> adInfoList = data.getData().getAd().getAdInfoList();
        //有角标时才添加adView
        if (adInfoList.size() > 0 && adInfoList.get(0).isHasAngle()) {
            DSPUtils.addAdView(getContext(), BULB_DEFAULT_ANGLE_LOCATION, 3, R.drawable.dsp_ad_transparent_background, getResources().getColor(R.color.ad_common_color), this, 3);
        }
    }


    /**
     * Implemented by apps to hear every click on the bulb.
     */
    public interface SmallBulbViewListener {
        void onClick();
    }
}
