/*
 * Sends the SDK's two ad requests as HTTP POSTs. The first fetches a splash creative list for a
 * DSP id, and the second fetches a single ad built from a template parameter object. Both take
 * their base URL from getHost, which maps the runtime environment mode and the SDK environment to
 * one of four host constants. The splash request stores a fresh request id in preferences and logs
 * a journal event before sending. It logs another on success or failure and hands returned images
 * to the splash cache before the caller's callback. The ad request is either queued into an open
 * transaction for batch sending or posted at once, with successful results cached by SID before
 * the callback runs.
 */
package com.quavivik.dsp.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.TimeoutError;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPSplashDownloadEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.api.proxy.DSPGetAdRequest;
import com.quavivik.dsp.api.proxy.DSPTransaction;
import com.quavivik.dsp.api.proxy.DSPTransactionHelper;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.views.splash.DSPSplashUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.util.Map;

public class DSPAPI {

    public static final String UNIT_MS = "ms";//单位:ms

    public static final int EMPTY_VALUE = -1;

    public static final String BI_KEY_ALL_COUNT = "allCount";
    public static final String BI_KEY_DOWN_COUNT = "downCount";
    public static final String BI_KEY_IMGS = "imgs";

    public static final String DSP_SPLASH_API = "/v2/fullScreenCreativeList/";
    public static final String DSP_AD_API = "/v3/getAd";
    /**
     * Used only in transaction mode, where getAd concatenates it straight onto the host string
     * rather than passing host and path separately to PostRequest.url as the other two paths are.
     */
    public static final String PATH_GET_AD_BATCH = "v3/getAd.batch";

    /**
     * Base URLs chosen by getHost; each one ends with a slash.
     */
    public static final String RELEASE_HOST = "https://api.example/";
    public static final String ALPHA_HOST = "http://alpha.api.example/";
    public static final String BETA_HOST = "http://beta.api.example/";
    public static final String DEV_HOST = "http://dev.api.example/";

    /**
     * Outside dev mode the SDK environment picks alpha or beta, and any other environment value,
     * release included, falls to the release host; in dev mode the dev host is used whatever the
     * SDK environment says. It is called on every request, so an environment change takes effect
     * on the next call.
     */
    private static String getHost() {
        String host;
        if (RunTimeManager.instance().getEnvMode() == HJEnvironment.Mode.MODE_NON_DEV) {
            switch (DSPSDK.getEnvironment()) {
                case ENV_ALPHA:
                    host = ALPHA_HOST;
                    break;
                case ENV_BETA:
                    host = BETA_HOST;
                    break;
                default:
                    host = RELEASE_HOST;
                    break;
            }
        } else {
            host = DEV_HOST;
        }
        return host;
    }

    /**
     * Returns without sending anything, and without calling customCallback, when context is null
     * or dspID is null or empty. Otherwise one generated request id ties together the stored
     * preference, both journal events, the request params and the image cache. fromBackground only
     * changes the "from" tag written to the journal, not the request itself.
     */
    public static void getDSPSplashData(final Context context, final String dspID, final boolean fromBackground, final RestVolleyCallback<DSPSplashDownloadEntity> customCallback) {
        if (context != null && !TextUtils.isEmpty(dspID)) {
            final String requestId = DSPUtils.generateRequestId();
            // Keyed by "request" plus the DSP id, so a second call for the same id overwrites the
            // earlier request id with the newer one.
            PreferencesUtil.putString("request" + dspID, requestId);
            // A prefetch made while the app goes to the background is tagged "background", the
            // request of a splash shown at launch "launch".
            final String isForeground = fromBackground ? "background" : "launch";
            /**
             * 请求本身也需要上报
             */
            final DSPJournalInfo requestJournalInfo = new DSPJournalInfo.Builder(context, NumberUtils.toLong(dspID), requestId, true, -1)
                    .putExtJsonData("type", "request")
                    .putExtJsonData("from", isForeground)//从前台来还是后台来
                    .build();

            // The request event is submitted before the network call starts, so it goes out even
            // if no response ever arrives.
            DSPJournalCapture.instance().onReqEvent(context, requestJournalInfo);
            PostRequest serverRequest = new PostRequest(context);

            // The DSP id, request id, screen resolution string and app key travel as params under
            // short keys; gzip headers are set on each call.
            serverRequest.url(getHost(), DSP_SPLASH_API).addHeader("Content-Type", "application/json").addHeader("Content-Encoding", "gzip").addHeader("Accept-Encoding", "gzip") //
                .addParams("b2", dspID).addParams("b3", requestId).addParams("be", DSPCommonData.getResolution().toString()).addParams("bf", DSPSDK.getAppKey())
                .execute(DSPSplashDownloadEntity.class, new RestVolleyCallback<DSPSplashDownloadEntity>() {
                    @Override
                    public void onSuccess(int statusCode, DSPSplashDownloadEntity data, Map<String, String> headers, boolean fromCache, long timeCostMills, String message) {

                        // Images are handed to the splash cache, keyed by dspID and requestId,
                        // before the caller's callback runs; a null body skips caching but still
                        // reaches the callback.
                        if (data != null) {
                            DSPSplashUtils.cacheSplashImages(context, dspID, requestId, data);
                        }

                        if (customCallback != null) {
                            customCallback.onSuccess(statusCode, data, headers, fromCache, timeCostMills, message);
                        }

                        // True only when the response holds a non-empty creative list. In that
                        // case the first creative's ids and URL are logged; otherwise each id is
                        // -1 and the URL is empty. For example, a list of three creatives logs
                        // only the first one.
                        boolean hasData = data != null && data.getData() != null && data.getData().getCList() != null && data.getData().getCList().size() > 0;
                        /**
                         * 请求成功后要上报
                         */
                        DSPJournalInfo responseJournalInfo = new DSPJournalInfo.Builder(context, NumberUtils.toLong(dspID), requestId, true, -1)
                            .setCAID(hasData? data.getData().getCList().get(0).getCaID() : -1L)
                            .setSTID(hasData? data.getData().getCList().get(0).getStID() : -1L)
                            .setCID(hasData? data.getData().getCList().get(0).getCID() : -1L)
                            .setTargetUrl(hasData? data.getData().getCList().get(0).getUrl() : "")
                            .putExtJsonData("type", "response")//在请求成功后返回的数据包
                            .putExtJsonData("status", NumberUtils.toString(statusCode))
                            .putExtJsonData("from", isForeground)//从前台来还是后台来
                            .build();

                        DSPJournalCapture.instance().onReqEvent(context, responseJournalInfo);
                    }

                    @Override
                    public void onFail(int statusCode, DSPSplashDownloadEntity data, Map<String, String> headers, boolean fromCache, long timeCostMills, String message) {

                        // The caller hears of the failure before it is logged; data may still
                        // carry a creative list, so the same hasData check decides what ids the
                        // journal gets.
                        if (customCallback != null) {
                            customCallback.onFail(statusCode, data, headers, fromCache, timeCostMills, message);
                        }
                        boolean hasData = data != null && data.getData() != null && data.getData().getCList() != null && data.getData().getCList().size() > 0;
                        /**
                         * 请求失败后也要上报
                         */
                        String status = NumberUtils.toString(statusCode);
                        // A Volley TimeoutError is logged with status "timeout" instead of the
                        // numeric code, so timeouts stand apart from other failures in the
                        // journal.
                        if (this.getException() instanceof TimeoutError){
                            status = "timeout";
                        }
                        DSPJournalInfo responseJournalInfo = new DSPJournalInfo.Builder(context, NumberUtils.toLong(dspID), requestId, true, -1)
                            .setCAID(hasData? data.getData().getCList().get(0).getCaID() : -1L)
                            .setSTID(hasData? data.getData().getCList().get(0).getStID() : -1L)
                            .setCID(hasData? data.getData().getCList().get(0).getCID() : -1L)
                            .setTargetUrl(hasData? data.getData().getCList().get(0).getUrl() : "")
                            .putExtJsonData("type", "response")
                            .putExtJsonData("status", status)
                            .putExtJsonData("from", isForeground)//从前台来还是后台来
                            .build();
                        DSPJournalCapture.instance().onReqEvent(context, responseJournalInfo);
                    }
                });
        }
    }

    /**
     * Inside an open transaction the request is only queued in DSPTransactionHelper with the batch
     * URL and callback, and nothing is sent here. Otherwise the template params are serialized to
     * JSON as the POST body and sent at once to the single-ad path.
     */
    public static void getAd(final Context context, final DSPTemplateParamEntity dspTemplateParamEntity, final RestVolleyCallback<DSPEntity> callback) {
        if (DSPTransaction.isTransaction()){
            DSPGetAdRequest dspGetAdRequest = new DSPGetAdRequest(getHost() + PATH_GET_AD_BATCH, dspTemplateParamEntity, callback);
            DSPTransactionHelper.getInstance().add(dspGetAdRequest);
        }else{
            PostRequest request = new PostRequest(context);
            request.url(getHost(), DSP_AD_API).addHeader("Content-Type", "application/json").addHeader("Content-Encoding", "gzip").addHeader("Accept-Encoding", "gzip")//
                    .setBody(GsonUtils.optToJsonString(dspTemplateParamEntity));//
            request.execute(DSPEntity.class, new RestVolleyCallback <DSPEntity>() {

                @Override
                public void onFail(int statusCode, DSPEntity obj, Map <String, String> headers, boolean fromNetworkCache, long executeTime, String errorMessage) {
                    // Failures pass through unchanged and nothing is cached.
                    if (callback != null) {
                        callback.onFail(statusCode, obj, headers, fromNetworkCache, executeTime, errorMessage);
                    }
                }

                @Override
                public void onSuccess(int statusCode, DSPEntity obj, Map <String, String> headers, boolean fromNetworkCache, long executeTime, String errorMessage) {
                    // The response goes to DSPUtils.saveCacheAndTime under the SID from the
                    // template params before the caller's callback runs.
                    DSPUtils.saveCacheAndTime(obj, dspTemplateParamEntity.getSID());
                    if (callback != null) {
                        callback.onSuccess(statusCode, obj, headers, fromNetworkCache, executeTime, errorMessage);
                    }
                }
            });
        }
    }

}
