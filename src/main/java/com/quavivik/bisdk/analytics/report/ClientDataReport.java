/*
 * Uploads a ClientInfo as UTF-8 text to a URL from AnalyticsApi, then checks the server's JSON
 * reply. Its overrides give AbsReport the URL, the headers, the request body and the success test.
 */
package com.quavivik.bisdk.analytics.report;

import android.util.Log;

import com.quavivik.bisdk.analytics.AbsReport;
import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;
import com.quavivik.bisdk.model.reporter.ClientInfo;
import com.quavivik.bisdk.utils.ENVInfo;
import com.quavivik.bisdk.utils.crypto.AnalyticsApi;
import com.quavivik.bisdk.utils.crypto.AnalyticsCryptoException;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpHead;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientDataReport extends AbsReport<ClientInfo> {

    @Override
    protected String createDefaultUrl() {
        String url = null;
        try {
            // If the lookup throws, the error is printed and null is returned, so the caller gets
            // no URL.
            url = AnalyticsApi.getApi(7);
        } catch (AnalyticsCryptoException e) {
            e.printStackTrace();
        } catch (AnalyticsArgumentException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    protected HttpHead createDefaultHead() {
        HttpHead head = new HttpHead();
        head.setHeader("Content-Type", "application/octet-stream");
        head.setHeader("UserAgent", ENVInfo.getUserAgent());
        return head;
    }

    @Override
    protected void write(OutputStream out, ClientInfo info) throws IOException {
        out.write(info.toString().getBytes("UTF-8"));
    }

    @Override
    public boolean onPreExecute(ClientInfo info) {
        return super.onPreExecute(info);
    }

    @Override
    public boolean onPostExecute(int code, byte[] data, ClientInfo info) {
        Log.i("ClientDataReport", "code:" + code + "  info:" + info.toString());
        // createDefaultUrl is called again here only to put the URL into the log line.
        AnalyticsAgent.log(0, "ClientDataReport -- url:" + createDefaultUrl() + " code:" + code + "  info:" + info.toString());
        try {
            // The reply is decoded with the platform default charset. Success needs both HTTP 200
            // and a JSON flag of 1, so code 200 with flag 0 returns false. A non-JSON body or a
            // missing flag throws JSONException, which is printed and also yields false.
            JSONObject jsonObj = new JSONObject(new String(data));
            int flag = jsonObj.getInt("flag");
            if (code == 200 && flag == 1) {
                AnalyticsAgent.log(-1, jsonObj.toString());
                return true;
            } else {
                Log.e("ClientDataReport", "" + jsonObj.toString());
                AnalyticsAgent.log(-1, jsonObj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onFailedExecute(int code, String message, ClientInfo info) {
        super.onFailedExecute(code, message, info);
    }

    @Override
    public boolean enableGZip() {
        return false;
    }

}
