/*
 * Sends the update-check request. postContentBody turns the given string into a UTF-8 byte body
 * and posts it through RestVolley. The endpoint comes from getUrl, which reads the current
 * environment, and the user agent comes from the runtime. The reply body is returned as a string,
 * and any failure becomes null.
 */
package com.quavivik.framework.automaticupdate.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.restvolley.webapi.RestVolleyResponse;
import com.quavivik.restvolley.webapi.request.PostRequest;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

public class NetworkUtils {

    public static final String CHECK_URL_ALPHA = "https://qa.update-api.example/mobileapp/appUpmobile.ashx";
    public static final String CHECK_URL_BETA = "https://staging.update-api.example/mobileapp/appUpmobile.ashx";
    public static final String CHECK_URL_RELEASE = "https://update-api.example/mobileapp/appUpmobile.ashx";

    /**
     * 根据环境选择不同的地址
     */
    private static String getUrl(){
        String url = "";
        HJEnvironment environment = RunTimeManager.instance().getEnvironment();
        // Only ENV_ALPHA and ENV_BETA get their own endpoints; every other environment value falls
        // through to the release endpoint.
        switch (environment){
        case ENV_ALPHA:
            url = CHECK_URL_ALPHA;
            break;
        case ENV_BETA:
            url = CHECK_URL_BETA;
            break;
        default:
            url = CHECK_URL_RELEASE;
            break;
        }

        return url;
    }

    /**
     * 检测更新
     * @param context 上下文
     * @param contentBody 请求的内容
     * @return 检测更新回调的结果
     */
    public static String postContentBody(Context context, String contentBody){
        // Stays null if anything in the try block throws, including a null contentBody failing at
        // getBytes. Callers must treat null as a failed check rather than as an empty reply.
        String rspString = null;
        try {
            ByteArrayEntity baEntity = new ByteArrayEntity(contentBody.getBytes("UTF-8"));
            Header header = new BasicHeader("Content-Type", "application/json");
            baEntity.setContentEncoding(header);

            PostRequest request = new PostRequest(context);

            // syncExecute hands the response object straight back to the caller, so the reply is
            // read from rsp here instead of arriving through a callback.
            RestVolleyResponse<String> rsp = request
                    .url(getUrl())
                    .setRetryPolicy(new DefaultRetryPolicy())
                    .setShouldCache(true)
                    .setPriority(Request.Priority.NORMAL)
                    .setCharset("UTF-8")
                    .setUserAgent(RunTimeManager.instance().getUserAgent())
                    .setBody(baEntity)
                    .syncExecute();

            rspString = rsp.data;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return rspString;
    }

}
