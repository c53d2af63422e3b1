/*
 * Builds and runs a banner slider for one ad ID from locally cached ad data. initSliderLayout
 * keeps only the items that HJAdsManager reports as effective and turns each into a slide whose
 * Bundle carries the item. It then shows the banner if any items remain and hides it otherwise.
 * effectiveItem and the slider pages share one order, so page positions from the page-change and
 * close callbacks index straight into it. Slide clicks run the item's action with the slider
 * options, and show, click and close events go to BannerBI. initSliderLayout must run before any
 * callback, because the callbacks read the fields it sets.
 */
package com.quavivik.ads.module.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.quavivik.ads.HJAdsManager;
import com.quavivik.ads.api.HJAdsApi;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdsSliderManager implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * Bundle key under which each slide stores its own HJAdsItem for onSliderClick.
     */
    private static final String BUNDLE_KEY_SLIDER_VIEW_HJADSITEM = "bundle_key_slider_view_hjadsitem";

    private Context mContext;
    private AdsSliderLayout mAdsSliderLayout;

    private String mAdsID;
    private AdsSliderOptions mSliderOptions = new AdsSliderOptions();

    private HJAdsEntity mHJAdsEntity;
    private AdsBannerView mAdsBannerView;
    private ImageView mIvClose;
    /**
     * Effective items in the same order as the slides, so index i is the item on page i.
     */
    private List<HJAdsItem> effectiveItem = new ArrayList<HJAdsItem>();

    /**
     * @param adsBannerView banner view holding the slider layout and close button
     * @param context       context
     * @param adsID         adsID
     * @param options       options
     */
    public void initSliderLayout(final AdsBannerView adsBannerView, Context context, String adsID, AdsSliderOptions options) {
        if (adsBannerView == null || context == null || adsID == null) {
            throw new NullPointerException("adsSliderLayout, context and adsID all must not null");
        }
        this.mAdsBannerView = adsBannerView;
        this.mAdsSliderLayout = adsBannerView.getAdsSliderLayout();
        this.mIvClose = adsBannerView.getIvBannerClose();
        this.mContext = context;

        this.mAdsID = adsID;
        // A null options argument is ignored, which keeps the previous or default
        // AdsSliderOptions.
        setSliderOptions(options);
        // Cleared first so that a repeated call does not leave stale items that would shift
        // indexes against the new slides.
        effectiveItem.clear();

        List<TextSliderView> hjAdsSliderViews = new ArrayList<TextSliderView>();
        mHJAdsEntity = HJAdsManager.getInstance().getLocalAdsData(adsID);
        if (mHJAdsEntity != null) {

            for (HJAdsItem hjAdsItem : mHJAdsEntity.getHJAdsItems()) {
                // Items that fail the effectiveness check get neither a slide nor a place in
                // effectiveItem, which keeps the two lists aligned; for example, items A, B and C
                // with B not effective give slides A and C and effectiveItem [A, C].
                if (HJAdsManager.getInstance().isAdsEffective(hjAdsItem)) {
                    hjAdsSliderViews.add(getSliderView(hjAdsItem, context));
                    effectiveItem.add(hjAdsItem);
                }
            }
        }

        mAdsSliderLayout.setSizeOfSlider(hjAdsSliderViews.size());
        for (TextSliderView textSliderView : hjAdsSliderViews) {
            mAdsSliderLayout.addSlider(textSliderView);
        }

        mAdsSliderLayout.setDuration(mSliderOptions.sliderDuration);
        // A single slide hides the indicator and stops auto-cycling; zero or several slides start
        // auto-cycling.
        if (hjAdsSliderViews.size() == 1) {

            LogUtils.e("hjAdsSliderViews.size()======>" + hjAdsSliderViews.size());
            mAdsSliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);

            mAdsSliderLayout.stopAutoCycle();
        } else {
            mAdsSliderLayout.startAutoCycle();
        }
        mAdsSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mAdsSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);

        // Slides exist only when mHJAdsEntity was non-null, so reading its ads type here cannot
        // hit a null entity.
        if (hjAdsSliderViews.size() > 0) {
            // banner ad can be closed
            if (mHJAdsEntity.getAdsType() == 35) {

                mIvClose.setVisibility(View.VISIBLE);
                mIvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adsBannerView.setVisibility(View.GONE);

                        // The current position indexes effectiveItem because the slides were added
                        // in the same order.
                        HJAdsItem hjAdsItem = effectiveItem.get(mAdsSliderLayout.getCurrentPosition());
                        BannerBI.biOnBannerCancel(mContext, mHJAdsEntity, hjAdsItem);
                    }
                });
            }
            mAdsBannerView.setVisibility(View.VISIBLE);
        } else {
            mAdsBannerView.setVisibility(View.GONE);
        }
        // From this point on, every page selection reports a show event for the item on that page.
        mAdsSliderLayout.addOnPageChangeListener(this);

        // get from server
        HJAdsApi.getAdsData(adsID, null);
    }

    private TextSliderView getSliderView(HJAdsItem item, Context context) {

        TextSliderView textSliderView = new AdsSliderView(context);
        textSliderView
                .description(item.getTitle())
                .image(item.getImageUrl())
                .setScaleType(mSliderOptions.scaleType)

                .setOnSliderClickListener(this);

        textSliderView.bundle(new Bundle());
        textSliderView.getBundle().putSerializable(BUNDLE_KEY_SLIDER_VIEW_HJADSITEM, item);

        return textSliderView;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Each selection logs a show event, so paging back to a slide logs it again.
        HJAdsItem hjAdsItem = effectiveItem.get(i);
        BannerBI.biOnBannerShow(mContext, mHJAdsEntity, hjAdsItem);

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // jump to some page
        Bundle bundle = slider.getBundle();
        // The item is read from the clicked slide's own Bundle rather than by position, so it
        // always matches that slide.
        HJAdsManager.getInstance().doAction(mContext, (HJAdsItem) bundle.getSerializable(BUNDLE_KEY_SLIDER_VIEW_HJADSITEM), mSliderOptions);
        BannerBI.biOnBannerClick(mContext, mHJAdsEntity, (HJAdsItem) bundle.getSerializable(BUNDLE_KEY_SLIDER_VIEW_HJADSITEM));
    }

    public AdsSliderOptions getSliderOptions() {
        return mSliderOptions;
    }

    public void setSliderOptions(AdsSliderOptions mSliderOptions) {
        // Null is ignored, so mSliderOptions is never null for getSliderView and onSliderClick.
        if (mSliderOptions != null) {
            this.mSliderOptions = mSliderOptions;
        }
    }

    public AdsSliderLayout getAdsSliderLayout() {
        return mAdsSliderLayout;
    }

    public AdsBannerView getAdsBannerView() {
        return mAdsBannerView;
    }

    public ImageView getIvClose() {
        return mIvClose;
    }
}
