/*
 * Logs banner show, click and cancel events through InnerPageBI.record under the ads_banner_*
 * event IDs. These events carry the same slot and item attributes as the inner-page events.
 */
package com.quavivik.ads.module.banner;

import android.content.Context;

import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.ads.module.innerpage.InnerPageBI;

public class BannerBI {

    public static void biOnBannerShow(Context context, HJAdsEntity entity, HJAdsItem item) {
        InnerPageBI.record(context, "ads_banner_show", entity, item);
    }

    public static void biOnBannerClick(Context context, HJAdsEntity entity, HJAdsItem item) {
        InnerPageBI.record(context, "ads_banner_click", entity, item);
    }

    public static void biOnBannerCancel(Context context, HJAdsEntity entity, HJAdsItem item) {
        InnerPageBI.record(context, "ads_banner_cancel", entity, item);
    }
}
