/*
 * Fetches one ad slot's ads. It reads the server URL from preferences, sends a GET with the slot
 * ID and the runtime's user agent, and caches each returned slot as JSON before passing the result
 * to the caller. Failures are passed on unchanged. A missing URL or slot ID fails at once without
 * any request.
 */
package com.quavivik.ads.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ads.api.entity.BaseAdsEntity;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.framework.api.APIExecutor;
import com.quavivik.framework.api.BaseAPICallback;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.api.request.APIGetRequest;

/**
 * 从广告服务器取某广告位的广告，把每个广告位的 JSON 存在 PreferenceHelper 中以广告位 ID 为 key，
 * 供 HJAdsManager.getLocalAdsData 读取。服务器地址是应用的设置 KEY_ADS_API_URL。
 */
public class HJAdsApi {

    public static final String KEY_ADS_API_URL = "hj_ads_api_url";

    public static void getAdsData(String adsID, final BaseAPICallback<BaseAdsEntity> callback) {
        final Context context = RunTimeManager.instance().getApplicationContext();
        String url = PreferenceHelper.instance(context).getString(KEY_ADS_API_URL, "");
        // The callback gets onRequestFail(null, -1), where -1 is not an HTTP status but marks that
        // no request was sent.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(adsID)) {
            if (callback != null) {
                callback.onRequestFail(null, -1);
            }
            return;
        }
        // The slot ID goes into the query parameter ads_id.
        APIGetRequest request = new APIGetRequest(url, null).addQueryParam("ads_id", adsID);
        request.setUserAgent(RunTimeManager.instance().getUserAgent());
        new APIExecutor().execute(request, BaseAdsEntity.class, new BaseAPICallback<BaseAdsEntity>() {
            @Override
            public void onRequestSuccess(BaseAdsEntity data, int httpStatus) {
                // Each slot is cached under its own ads_id, which may differ from the one
                // requested. A reply without a data list caches nothing but still reports success.
                if (data.getHJAdsEntitys() != null) {
                    for (HJAdsEntity entity : data.getHJAdsEntitys()) {
                        // Replaces any previously cached JSON for the same slot.
                        PreferenceHelper.instance(context).putString(entity.getAdsID(), JSONUtils.toJsonString(entity));
                    }
                }
                if (callback != null) {
                    callback.onRequestSuccess(data, httpStatus);
                }
            }

            @Override
            public void onRequestFail(BaseAdsEntity data, int httpStatus) {
                if (callback != null) {
                    callback.onRequestFail(data, httpStatus);
                }
            }
        });
    }
}
