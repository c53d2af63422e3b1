/*
 * Sends ad analytics events through AnalyticsAgent, each carrying the slot ID and item ID. record
 * is shared with the banner and splash helpers, so all ad events have the same attributes.
 */
package com.quavivik.ads.module.innerpage;

import android.content.Context;

import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.bisdk.analytics.AnalyticsAgent;

import java.util.HashMap;

public class InnerPageBI {

    public static void biOnInnerPageShow(Context context, HJAdsEntity entity, HJAdsItem item) {
        record(context, "ads_innerpage_show", entity, item);
    }

    public static void biOnInnerPageClick(Context context, HJAdsEntity entity, HJAdsItem item) {
        record(context, "ads_innerpage_click", entity, item);
    }

    public static void biOnInnerPageCancel(Context context, HJAdsEntity entity, HJAdsItem item) {
        record(context, "ads_innerpage_cancel", entity, item);
    }

    /**
     * 广告事件：广告位 ID 与广告项 ID
     */
    public static void record(Context context, String eventId, HJAdsEntity entity, HJAdsItem item) {
        // entity and item must be non-null; the item ID is turned into text with String.valueOf.
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("ads_id", entity.getAdsID());
        attrs.put("ad_item_id", String.valueOf(item.getAdsItemID()));
        // This overload reports the context's class name as the context name.
        AnalyticsAgent.onEvent(context, eventId, attrs);
    }
}
