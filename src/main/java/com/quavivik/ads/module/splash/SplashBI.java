/*
 * Logs splash show, skip-button click (ads_splash_jump) and click events through
 * InnerPageBI.record, with the same slot and item attributes.
 */
package com.quavivik.ads.module.splash;

import android.content.Context;

import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.ads.module.innerpage.InnerPageBI;

public class SplashBI {

    public static void biOnSplashShow(Context context, HJAdsEntity entity, HJAdsItem item) {
        InnerPageBI.record(context, "ads_splash_show", entity, item);
    }

    public static void biOnSplashJumpClick(Context context, HJAdsEntity entity, HJAdsItem item) {
        InnerPageBI.record(context, "ads_splash_jump", entity, item);
    }

    public static void biOnSplashClick(Context context, HJAdsEntity entity, HJAdsItem item) {
        InnerPageBI.record(context, "ads_splash_click", entity, item);
    }
}
