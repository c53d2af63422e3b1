/*
 * Uploads a crash log file as a multipart/form-data request and deletes the file once the server
 * accepts it. write sends two parts between fixed boundaries. The first is a "content" field
 * holding the CrashLogInfo text. The second is a "crashinfo" file part whose body is the file
 * compressed with gzip. onPreExecute decides whether there is anything to send. onPostExecute
 * treats HTTP 200 with a JSON flag of 1 as success.
 */
package com.quavivik.bisdk.analytics.report;

import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.analytics.AbsReport;
import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;
import com.quavivik.bisdk.model.reporter.CrashLogInfo;
import com.quavivik.bisdk.utils.ENVInfo;
import com.quavivik.bisdk.utils.crypto.AnalyticsApi;
import com.quavivik.bisdk.utils.crypto.AnalyticsCryptoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.methods.HttpHead;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传异常日志文件的handler
 */
public class CrashLogReport extends AbsReport<CrashLogInfo> {

	public static final int BUFFER_SIZE = 4096;
	public static final String BOUNDARY_STRING = "BoundaryE5vLs0IpESrqJ6YZ";
	public static final byte[] SPARATOR = "--".getBytes();
	public static final byte[] BOUNDARY_BYTES = BOUNDARY_STRING.getBytes();
	public static final byte[] LINE = "\r\n".getBytes();
	/**
	 * Read buffer for copying the file into the gzip stream; it is static, so all instances share
	 * it.
	 */
	public static final byte[] buffer = new byte[BUFFER_SIZE];
	public static final String INDENTIFIER = "\"content\"";
	/**
	 * MessageFormat pattern: {0} becomes whatever info.getFile() returns, so the filename field
	 * carries that path string.
	 */
	public static final String DATA = "\"crashinfo\"; filename=\"{0}\"";
	public static final String DISPOSITION = "Content-Disposition: form-data; name=";
	public static final String CONTENTTYPE_BINARY = "Content-Type: application/octet-stream";

	public CrashLogReport() {
	}

	@Override
	protected String createDefaultUrl() {
		String url = null;
		try {
			url = AnalyticsApi.getApi(5);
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
		// This boundary has to match BOUNDARY_BYTES as written in write, or the server cannot
		// split the parts.
		head.setHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY_STRING);
		head.setHeader("Content-Encoding", "gzip, deflate");
		head.setHeader("UserAgent", ENVInfo.getUserAgent());
		return head;
	}

	@Override
	protected void write(OutputStream os, CrashLogInfo info) throws IOException {
		
		// Each part is --boundary, CRLF, its header lines, a blank line (two CRLFs), then its
		// body.
		os.write(SPARATOR);
		os.write(BOUNDARY_BYTES);
		os.write(LINE);
		os.write(DISPOSITION.getBytes("UTF-8"));
		os.write(INDENTIFIER.getBytes("UTF-8"));
		os.write(LINE);
		os.write(LINE);
		os.write(info.toString().getBytes("UTF-8"));
		os.write(LINE);

		os.write(SPARATOR);
		os.write(BOUNDARY_BYTES);
		os.write(LINE);
		os.write(DISPOSITION.getBytes("UTF-8"));
		String data = MessageFormat.format(DATA, info.getFile());
		os.write(data.getBytes("UTF-8"));
		os.write(LINE);
		os.write(CONTENTTYPE_BINARY.getBytes("UTF-8"));
		os.write(LINE);
		os.write(LINE);

		File file = new File(info.getFile());
		InputStream is = new FileInputStream(file);
		// finish writes the gzip trailer without closing os, so the closing boundary can still
		// follow the compressed bytes.
		GZIPOutputStream gos = new GZIPOutputStream(os);
		int len;
		while ((len = is.read(buffer)) != -1) {
			gos.write(buffer, 0, len);
		}
		gos.finish();
		// 关闭输入流
		is.close();

		// The CRLF ends the file body, and --boundary-- marks the end of the whole multipart body.
		os.write(LINE);
		os.write(SPARATOR);
		os.write(BOUNDARY_BYTES);
		os.write(SPARATOR);
		os.flush();

		// This method closes the stream it is given once the body is flushed.
		os.close();
	}

	@Override
	public boolean onPreExecute(CrashLogInfo info) {
		boolean can = false;
		// A null or empty path gives false. A directory gives true as soon as it holds one regular
		// file, and false otherwise. Any other path falls back to the base check.
		if (!TextUtils.isEmpty(info.getFile())) {
			File file = new File(info.getFile());
			if (file.isDirectory()) {
				// 目录内有文件可以提交
				for (File inFile : file.listFiles()) {
					if (inFile.isFile()) {
						return true;
					}
				}
				return false;
			} else {
				can = super.onPreExecute(info);
			}
		}
		return can;
	}

	@Override
	public boolean onPostExecute(int code, byte[] data, CrashLogInfo info) {
		Log.i("CrashLogReport", "code:" + code + "  info:" + info.toString());
		AnalyticsAgent.log(0, "CrashLogReport -- url:" + createDefaultUrl() + " code:" + code + "  info:" + info.toString());
		try {
			JSONObject jsonObj = new JSONObject(new String(data));
			int flag = jsonObj.getInt("flag");
			if (code == 200 && flag == 1) {
				// On acceptance the local file is deleted; the result of delete is not checked.
				File file = new File(info.getFile());
				if (file != null && file.exists()) {
					file.delete();
				}
				AnalyticsAgent.log(-1, jsonObj.toString());
				return true;
			} else {
				Log.e("CrashLogReport", "" + jsonObj.toString());
				AnalyticsAgent.log(-1, jsonObj.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean enableGZip() {
		return false;
	}

}
