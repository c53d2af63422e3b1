/*
 * Main-screen bulb shown by the DSP small bulb view.
 */
package com.quavivik.ads.module.bulb;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.dsp.views.bulb.DSPSmallBulbView;

/**
 * 主界面的小灯泡，由 DSP 小灯泡展示
 */
public class SmallBulbView extends DSPSmallBulbView {

    public SmallBulbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmallBulbOptions(SmallBulbOptions options) {
        // Copies the public fields into the parent options when this method is called, so the
        // fields must be set before calling it.
        options.setEnableRedPoint(options.enableRedPoint);
        options.setDefaultBulbImage(options.defaultBulbImage);
        setDSPSmallBulbOptions(options);
    }

    public void init(String adsID, Activity activity) {
        // Delegates to the single-argument init with the slot ID.
        init(adsID);
    }
}
