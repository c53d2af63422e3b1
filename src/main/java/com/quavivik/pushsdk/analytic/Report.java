/*
 * Uploads one analytics event as a gzip-compressed POST. doInBackground completes the builder with
 * device defaults, builds the PostInfo, and connects to a URL obtained by decrypting two stored
 * strings with Constants.PWD. It then writes the body, logs the reply on HTTP 200, and releases
 * the connection in a finally block. The built PostInfo is returned whether or not delivery
 * worked.
 */
package com.quavivik.pushsdk.analytic;

import com.quavivik.common.util.LogUtils;
import com.quavivik.pushsdk.analytic.model.PostInfo;
import com.quavivik.pushsdk.analytic.model.PostInfoConvertor;
import com.quavivik.pushsdk.constant.Constants;
import com.quavivik.pushsdk.utils.AnalyticsCrypto;
import com.quavivik.pushsdk.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.methods.HttpHead;

public class Report extends IReport<PostInfo.Builder, Integer, PostInfo> {

    protected String createDefaultUrl() {
        // If decryption throws, url or path stays empty, so the concatenated address can be
        // incomplete.
        String url = "";
        String path = "";
        try {
            url = AnalyticsCrypto.decrypt(Constants.PWD,
                    "973837C0F2FF4421F1F874A8C2662F64F79BEEBEF86EDB4640E1D324C0CB361A");
            path = AnalyticsCrypto.decrypt(Constants.PWD, "F22F51348579C1EA7965DFDAF9F65D2F");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("Report", url + path);
        return url + path;
    }

    protected HttpHead createDefaultHead() {
        HttpHead head = new HttpHead();

        // gzip
        head.setHeader("Content-Type", "application/octet-stream");
        // Declares the gzip encoding that write() applies to the body.
        head.setHeader("Content-Encoding", "gzip");
        head.setHeader("UserAgent", StringUtils.getUserAgent());

        return head;
    }

    protected void write(OutputStream out, PostInfo info) throws IOException {

        // The body is gzip of "content=" followed by JSON. The JSON is unencrypted because convert
        // is called with false. finish() writes the gzip trailer without closing out, and
        // destroyed() handles the connection afterwards.
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write("content=".getBytes("UTF-8"));
        byte[] unZipData = PostInfoConvertor.convert(info, false).getBytes("UTF-8");
        LogUtils.d("Report Write", new String(unZipData));
        gzip.write(unZipData);
        gzip.finish();
    }

    protected PostInfo doInBackground(PostInfo.Builder... params) {
        PostInfo info = null;
        if (params != null && params.length > 0) {
            PostInfo.Builder builder = params[0];
            // setDefault must run before build(). It fills the device and app fields and sets
            // eventType, label and acc, which build() then copies.
            builder.setDefault();
            info = builder.build();
            int counts = 0;
            // only one attempt is made, whatever the outcome
            if (counts < 3 && connect(createDefaultUrl(), createDefaultHead(), "POST")) {
                try {
                    write(mConn.getOutputStream(), info);
                    if (mConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        byte[] resp = readResponce();
                        // The reply is decoded as UTF-8 only for logging.
                        LogUtils.i("Responce", new String(resp, "UTF-8"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // other failures are ignored
                } finally {
                    destroyed();
                }
                counts++;
            }
        }

        return info;
    }

}
