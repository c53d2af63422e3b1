/*
 * Builds and sends journal upload requests. It picks a host from the runtime mode and the SDK
 * environment, then posts either one entry or a batch as JSON through RestVolleyUpload. Both calls
 * share one retry policy and the same gzip and JSON headers, and the outcome goes to the caller's
 * callback.
 */
package com.quavivik.dsp.journal.upload;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.quavivik.basejournal.BaseJournalAPI;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.journal.models.BaseDSPJournalResponseData;
import com.quavivik.dsp.journal.models.DSPBatchUploadData;
import com.quavivik.dsp.journal.models.DSPSingleUploadData;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.upload.RestVolleyUpload;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

public class DSPJournalAPI extends BaseJournalAPI {

    public static final String ALPHA_HOST = "http://alpha.journal.example/";
    public static final String BETA_HOST = "http://beta.journal.example";
    public static final String RELEASE_HOST = "https://release.journal.example";
    public static final String DEV_HOST = "http://dev.journal.example/";


    public static final String PATH_UPLOAD_LOG = "/v2/log";
    public static final String PATH_BATCH_UPLOAD_LOG = "v2/logbatch";
    /**
     * Volley's DefaultRetryPolicy with a 1000 ms initial timeout and up to 3 retries; each retry
     * adds 1.5 times the current timeout, so 1000 ms grows to 2500 ms, then 6250 ms, then 15625
     * ms.
     */
    private static final RetryPolicy RETRY_POLICY = new DefaultRetryPolicy(1000, 3, 1.5f);

    /**
     * Only non-dev mode looks at the SDK environment, and any environment other than alpha or beta
     * gets the release host.
     */
    private static String getHost() {
        if (RunTimeManager.instance().getEnvMode() == HJEnvironment.Mode.MODE_NON_DEV) {
            switch (DSPSDK.getEnvironment()) {
                case ENV_ALPHA:
                    return ALPHA_HOST;
                case ENV_BETA:
                    return BETA_HOST;
                default:
                    return RELEASE_HOST;
            }
        } else {
            return DEV_HOST;
        }
    }

    /**
     * Sends one entry to the single-log path with its JSON body; the result reaches the given
     * callback through RestVolleyUpload.
     */
    public static void upload(Context context, DSPSingleUploadData reqData,
                                      RestVolleyCallback<BaseDSPJournalResponseData> callback) {
        if (reqData != null) {
            new RestVolleyUpload(context)
                    .setRequestEngine(getRequestEngine(context))
                    .url(getHost(), PATH_UPLOAD_LOG)
                    .setRetryPolicy(RETRY_POLICY)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Content-Type", "application/json")
                    .setBody(GsonUtils.optToJsonString(reqData))
                    .execute(BaseDSPJournalResponseData.class, callback);
        } else {
            // A null payload sends no request and reports status -1 with the reason in the
            // message; if the callback is also null, the call does nothing.
            if (callback != null) {
                callback.onFail(-1, null, null, false, 0, "DSPSingleUploadData is null");
            }
        }
    }

    /**
     * Works like the single upload, but posts a DSPBatchUploadData to the batch path, with the
     * same null handling.
     */
    public static void upload(Context context, DSPBatchUploadData reqData,
                                      RestVolleyCallback<BaseDSPJournalResponseData> callback) {
        if (reqData != null) {
            new RestVolleyUpload(context)
                    .setRequestEngine(getRequestEngine(context))
                    .url(getHost(), PATH_BATCH_UPLOAD_LOG)
                    .setRetryPolicy(RETRY_POLICY)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Content-Type", "application/json")
                    .setBody(GsonUtils.optToJsonString(reqData))
                    .execute(BaseDSPJournalResponseData.class, callback);
        } else {
            if (callback != null) {
                callback.onFail(-1, null, null, false, 0, "DSPBatchUploadData is null");
            }
        }
    }

}
