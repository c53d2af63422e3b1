/*
 * Base RelativeLayout for ad views that attaches a badge through DSPUtils.addAdView. The
 * entity-based methods read only the first ad info and add a badge only when that info has an
 * angle, choosing its location from the data. The int-based methods fix the margin, background
 * drawable and text color for the normal and dynamic styles.
 */
package com.quavivik.dsp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavivik.dsp.R;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.utils.DSPUtils;

import java.util.ArrayList;

public abstract class DSPBaseView extends RelativeLayout {
    /**
     * Location used when the first ad info asks for a badge but gives no angle location.
     */
    public static final int DEFAULT_ANGLE_LOCATION = 7;

    public DSPBaseView(Context context) {
        super(context);
    }

    public DSPBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSPBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addAdView(DSPEntity dspEntity) {
        ArrayList<DSPEntity.DataBean.AD.ADInfo> adInfoList = dspEntity.getData().getAd().getAdInfoList();
        // An empty ad info list leaves the view without a badge.
        if (adInfoList.size() > 0 && adInfoList.get(0).isHasAngle()) {
            Integer angleLocation = adInfoList.get(0).getAngleLocation();
            // The Integer is checked for null before unboxing; null falls back to
            // DEFAULT_ANGLE_LOCATION.
            int angle = angleLocation == null ? DEFAULT_ANGLE_LOCATION : angleLocation;
            addNormalAdView(angle);
        }
    }

    /**
     * Same selection rules as addAdView(DSPEntity), but the badge uses the dynamic background and
     * color.
     */
    public void addDynamicAdView(DSPEntity dspEntity) {
        ArrayList<DSPEntity.DataBean.AD.ADInfo> adInfoList = dspEntity.getData().getAd().getAdInfoList();
        if (adInfoList.size() > 0 && adInfoList.get(0).isHasAngle()) {
            Integer angleLocation = adInfoList.get(0).getAngleLocation();
            int angle = angleLocation == null ? DEFAULT_ANGLE_LOCATION : angleLocation;
            addDynamicAdView(angle);
        }
    }

    /**
     * Lets subclasses pick any location, margin, background and text color instead of the two
     * preset styles.
     */
    public void addAdView(int location, int margin, int backgroundResource, int textColor) {
        DSPUtils.addAdView(getContext(), location, margin, backgroundResource, textColor, this);
    }

    public void addNormalAdView(int location) {
        DSPUtils.addAdView(getContext(), location, 3, R.drawable.dsp_ad_common_background, getResources().getColor(R.color.ad_common_color), this);
    }

    public void addDynamicAdView(int location) {
        DSPUtils.addAdView(getContext(), location, 3, R.drawable.dsp_ad_dynamic_background, getResources().getColor(R.color.ad_dynamic_color), this);
    }
}
