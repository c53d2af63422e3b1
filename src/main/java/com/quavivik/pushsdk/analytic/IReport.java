/*
 * Base AsyncTask for one-shot HTTP uploads, in which subclasses follow a fixed call order on
 * shared fields. connect() configures mConn, the subclass write() fills its output stream,
 * readResponce() collects the reply, and destroyed() closes the streams and clears the fields.
 * Subclasses supply the URL, headers and body encoding through the abstract methods. The fields
 * belong to one task instance, which AsyncTask runs only once.
 */
package com.quavivik.pushsdk.analytic;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpHead;

public abstract class IReport<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public static final int TIMEOUT = 30 * 1000;// 超时
    protected HttpURLConnection mConn;
    /**
     * Chunk buffer reused by readResponce; each read of up to 2048 bytes is appended to mBaos.
     */
    private byte[] buffer = new byte[2048];
    private ByteArrayOutputStream mBaos;
    private InputStream mIn;
    private GZIPInputStream mZin;

    @SuppressWarnings("deprecation")
    protected boolean connect(String url, HttpHead headers, String requestMethod) {
        try {
            mConn = (HttpURLConnection) new URL(url).openConnection();
            mConn.setDoInput(true);
            mConn.setDoOutput(true);
            mConn.setRequestMethod(requestMethod);
            mConn.setConnectTimeout(TIMEOUT);// 设置超时
            mConn.setReadTimeout(TIMEOUT);// 设置读取超时
            for (Header header : headers.getAllHeaders()) {
                mConn.addRequestProperty(header.getName(), header.getValue());
            }
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Produces a one-entry ZIP archive, not a gzip stream. close() must come before toByteArray()
     * because it writes the archive trailer.
     */
    public byte[] zip(byte[] data) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipEntry ze = new ZipEntry("bisdk"); // 构造一个ZipEntry，指定ZipEntry的名字，里面含有时间，文件大小等信息
        ZipOutputStream zos = new ZipOutputStream(baos); // 构造一个ZipOutputStream输出流，用来压缩ZipEntry
        zos.putNextEntry(ze); // 把ZipEntry放入ZipOutputStream
        zos.write(data, 0, data.length); // 写入压缩数据到内存
        zos.close(); // 关闭zip输出流
        return baos.toByteArray(); // 返回压缩后数据
    }

    protected abstract void write(OutputStream out, Result info) throws IOException;

    protected abstract HttpHead createDefaultHead();

    protected abstract String createDefaultUrl();

    /**
     * Reads the whole reply into memory and unzips it when Content-Encoding contains "gzip", so
     * "x-gzip" matches too. The streams are kept in fields so that destroyed() can close them if a
     * read throws.
     */
    protected final byte[] readResponce() throws IOException {
        mIn = mConn.getInputStream();
        mBaos = new ByteArrayOutputStream();
        String encoding = mConn.getContentEncoding();
        int count = 0;
        if (encoding != null && encoding.indexOf("gzip") != -1) {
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
     * Can run after a failure at any step: each resource is closed only if it was set, close
     * errors are printed and skipped, and each field is reset to null.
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
