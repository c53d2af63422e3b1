/*
 * Sends one report over HTTPS. excute checks the network and lets onPreExecute veto the request.
 * It then opens a connection with the subclass's URL and headers and has the subclass write the
 * body, gzip-wrapped when enableGZip is true. It reads the response and sends it to onPostExecute
 * on status 200, or to onFailedExecute otherwise. The connection, streams and read buffer are
 * instance fields shared by connect, readResponce and destroyed, so concurrent calls on one
 * instance would overwrite each other's state.
 */
package com.quavivik.bisdk.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.database.SharedDatabase;
import com.quavivik.bisdk.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpHead;

/**
 * 上报的基础类,以后所有的上报请求均由此类产生。
 *
 * @param <Info> 上报的数据
 *               
 */
public abstract class AbsReport<Info extends IReportInfo> implements IReport<Info> {
    /**
     * 30000 ms, applied to both the connect timeout and the read timeout.
     */
    public static final int TIMEOUT = 30 * 1000;
    protected HttpURLConnection mConn;
    /**
     * 2048-byte chunk buffer that readResponce reuses on every call.
     */
    private byte[] buffer = new byte[2048];
    private InputStream mIn;
    private GZIPInputStream mZin;
    private ByteArrayOutputStream mBaos;

    @Override
    public boolean excute(Context context, String method, Info info) {
        // 检测网络状态
        if (!checkNetwork(context.getApplicationContext())) {
            // Reported as 404 before any connection exists, so nothing needs releasing here.
            onFailedExecute(HttpURLConnection.HTTP_NOT_FOUND, "network error that can't to be used.", info);
            return false;
        }

        // 执行回调
        if (!onPreExecute(info)) {
            // A veto ends the call without any failure callback.
            return false;
        }

        boolean hasException = false;
        String exceptionMsg = "";
        byte[] responce = null;
        // If connect returns false (empty URL or any exception while opening), no callback fires
        // and the method returns false.
        if (connect(createDefaultUrl(), createDefaultHead(), method)) {
            OutputStream outputStream = null;
            try {
                // Only the body is compressed; any Content-Encoding header has to come from
                // createDefaultHead.
                if (enableGZip()) {
                    outputStream = new GZIPOutputStream(mConn.getOutputStream());
                } else {
                    outputStream = mConn.getOutputStream();
                }
                write(outputStream, info);
                int code = mConn.getResponseCode();
                // HttpURLConnection.getInputStream throws for 4xx/5xx statuses, so those reach the
                // catch blocks and are reported as code 100 rather than by the else branch.
                responce = readResponce();
                Log.i("Responce :", createDefaultUrl());
                Log.i("Responce code:", code + "");
                Log.i("Responce", new String(responce, "UTF-8"));
                // 通知回调
                if (code == HttpURLConnection.HTTP_OK) {
                    onPostExecute(code, responce, info);
                    // The finally block still runs after this return, closing the stream and
                    // calling destroyed.
                    return true;
                } else {
                    onFailedExecute(code, new String(responce, "UTF-8"), info);
                }
            } catch (IOException e) {
                // The failure is recorded here and reported only after finally has released the
                // connection.
                hasException = true;
                exceptionMsg = e.getMessage();
            } catch (Exception e) {
                hasException = true;
                exceptionMsg = e.getMessage();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                destroyed();
            }

        }

        if (hasException) {
            // getMessage may be null, giving for example "hasException error --null".
            onFailedExecute(100, "hasException error --" + exceptionMsg, info);
        }

        return false;
    }

    /**
     * 检查网络是否可用
     *
     * @return
     */

    protected boolean checkNetwork(Context context) {
        // The preference is stored as an int: 1 means Wi-Fi only, and any other value (the default
        // is 0) allows any network.
        boolean onlyWifi = 1 == SharedDatabase.instance().getInt("only_wifi", 0);
        if (NetworkUtils.NETWORK_FINE == NetworkUtils.isNetworkAvailable(context, onlyWifi)) {
            return true;
        }
        return false;
    }

    protected boolean connect(String url, HttpHead head, String method) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URL urlC = new URL(url);
            mConn = (HttpsURLConnection) urlC.openConnection();
            mConn.setDoInput(true);
            mConn.setDoOutput(true);
            mConn.setRequestMethod(method);
            mConn.setConnectTimeout(TIMEOUT);
            mConn.setReadTimeout(TIMEOUT);

            // 拼接Header参数

            if (null != head) {
                Header[] headers = head.getAllHeaders();
                // addRequestProperty keeps repeated header names as multiple values instead of
                // replacing them.
                for (Header header : headers) {
                    mConn.addRequestProperty(header.getName(), header.getValue());
                }
            }
            return true;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onPreExecute(Info info) {
        return true;
    }

    @Override
    public void onFailedExecute(int failedCode, String msg, Info info) {
        Log.d("AbsReport", " failed -- error code:" + failedCode + " that because " + msg + " : " + info.toString());
        // info.toString() is called here, so info must be non-null on every failure path.
        AnalyticsAgent.log(0, getClass().getSimpleName() + " failed -- error code:" + failedCode + " that because " + msg + " : " + info.toString());
    }

    /**
     * excute closes the stream in its finally block after the response has been read.
     */
    protected abstract void write(OutputStream os, Info info) throws IOException;

    /**
     * 执行完成后返回的回调参数
     *
     * @param responceCode Http 状态码
     * @param body         数据
     * @param entity       对应的上传bean
     * @return
     */

    @Override
    public abstract boolean onPostExecute(int responceCode, byte[] body, Info entity);

    /**
     * excute calls this twice, once to connect and once to log, so it should return the same URL
     * each time.
     */
    protected abstract String createDefaultUrl();

    /**
     * May return null, in which case no extra headers are sent.
     */
    protected abstract HttpHead createDefaultHead();

    /**
     * Builds a ZIP archive, not a bare gzip stream, holding one entry named "gzip"; closing zos
     * finishes the archive before toByteArray.
     */
    public byte[] zip(byte[] input) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipEntry ze = new ZipEntry("gzip");
        ZipOutputStream zos = new ZipOutputStream(baos);
        zos.putNextEntry(ze);
        zos.write(input, 0, input.length);
        zos.close();
        baos.close();
        byte[] zip = baos.toByteArray();
        return zip;
    }

    protected final byte[] readResponce() throws IOException {
        mIn = mConn.getInputStream();
        mBaos = new ByteArrayOutputStream();
        String encoding = mConn.getContentEncoding();
        int count;
        // A substring match, so both "gzip" and "x-gzip" are decompressed; anything else is copied
        // raw.
        if ((encoding != null) && (encoding.indexOf("gzip") != -1)) {
            mZin = new GZIPInputStream(mIn);
            while ((count = mZin.read(buffer)) != -1) {
                mBaos.write(buffer, 0, count);
            }
        } else {
            while ((count = mIn.read(buffer)) != -1) {
                mBaos.write(buffer, 0, count);
            }
        }

        return mBaos.toByteArray();
    }

    /**
     * Each resource is closed and its field nulled, so calling this a second time does nothing.
     */
    protected final void destroyed() {
        if (mIn != null) {
            try {
                mIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mIn = null;
        }
        if (mZin != null) {
            try {
                mZin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mZin = null;
        }
        if (mBaos != null) {
            try {
                mBaos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mBaos = null;
        }
        if (mConn != null) {
            mConn.disconnect();
            mConn = null;
        }
    }
}
