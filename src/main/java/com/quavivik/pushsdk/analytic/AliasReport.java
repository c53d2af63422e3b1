/*
 * Sends an AliasSetReport as one HTTP POST on an AsyncTask worker thread. doInBackground
 * configures the connection through the inherited connect() with this class's URL and JSON
 * headers. It writes the report's toString() as UTF-8, reads the reply only on HTTP 200, and
 * releases everything in a finally block. The report passed in is returned unchanged whether or
 * not the send succeeded.
 */
package com.quavivik.pushsdk.analytic;

import com.quavivik.pushsdk.model.AliasSetReport;
import com.quavivik.pushsdk.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.apache.http.client.methods.HttpHead;

public class AliasReport extends IReport<AliasSetReport, Integer, AliasSetReport> {

    protected String createDefaultUrl() {

        return "http://notify.pushservice.example/push/v1/device";
    }

    protected HttpHead createDefaultHead() {
        HttpHead head = new HttpHead();

        head.setHeader("Content-Type", "application/json");
        head.setHeader("UserAgent", StringUtils.getUserAgent());

        return head;
    }

    protected void write(OutputStream out, AliasSetReport info) throws IOException {
        // The body is sent uncompressed, exactly as toString() renders it.
        byte[] unZipData = info.toString().getBytes("UTF-8");
        out.write(unZipData);
    }

    protected AliasSetReport doInBackground(AliasSetReport... params) {
        AliasSetReport info = null;
        if (params != null && params.length > 0) {
            info = params[0];
            int counts = 0;
            // only one attempt is made, whatever the outcome
            if (counts < 3 && connect(createDefaultUrl(), createDefaultHead(), "POST")) {
                try {
                    // Requesting the output stream is what opens the network connection; connect()
                    // only configured it.
                    write(mConn.getOutputStream(), info);
                    if (mConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // The reply is read to drain the stream, and its bytes are discarded.
                        readResponce();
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
