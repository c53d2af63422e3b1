/*
 * Sends a form-encoded POST and reads the whole reply into a string. The body is built from
 * params, the connection is opened with 15-second timeouts, the body is written and the reply is
 * decoded in the same encoding. A non-200 status or any exception returns null, and the connection
 * is always disconnected.
 */
package com.hj.library.wordsearcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

    /**
     * Used for both the connect and read timeouts, in milliseconds.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * 以表单 POST 参数，返回响应内容（UTF-8）；HTTP 非 200 或出错时返回 null
     *
     * @param headers 附加的请求头，可为 null
     * @param charset 参数和响应的编码，null 时为 UTF-8
     */
    public static String httpByPost2String(String url, Map<String, String> params, Map<String, String> headers, String charset) {
        String encoding = charset == null ? "UTF-8" : charset;
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // The separator goes only between pairs, so {a=1, b=2} becomes "a=1&b=2", in
                    // the map's iteration order.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // A null value is sent as an empty value, for example "key=".
                    body.append(URLEncoder.encode(param.getKey(), encoding)).append('=')
                            .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), encoding));
                }
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(encoding));
            out.close();
            // Any other status, including other 2xx codes, returns null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            in.close();
            // The reply is decoded with the caller's charset, or UTF-8 when charset was null.
            return result.toString(encoding);
        } catch (Exception e) {
            // Malformed URLs, unsupported charsets and I/O failures all end here as null, so
            // callers cannot tell them apart.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
