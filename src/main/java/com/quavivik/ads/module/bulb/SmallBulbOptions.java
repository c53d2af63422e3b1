/*
 * Bulb options with two public fields, red point on by default. SmallBulbView copies both into the
 * parent's setters.
 */
package com.quavivik.ads.module.bulb;

import android.graphics.Bitmap;

import com.quavivik.dsp.views.bulb.DSPSmallBulbOptions;

/**
 * 小灯泡的可选项：由 DSP 小灯泡的可选项承担，另有两个公开字段
 */
public class SmallBulbOptions extends DSPSmallBulbOptions {
    public boolean enableRedPoint = true;
    public Bitmap defaultBulbImage;
}
