/*
 * Sends a LogConfigInfo as UTF-8 text to a URL from AnalyticsApi. When the reply is accepted, it
 * stores the raw reply JSON in SharedDatabase under analytics_logconfig.
 */
package com.quavivik.bisdk.analytics.report;

import android.util.Log;

import com.quavivik.bisdk.analytics.AbsReport;
import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;
import com.quavivik.database.SharedDatabase;
import com.quavivik.bisdk.model.reporter.LogConfigInfo;
import com.quavivik.bisdk.utils.ENVInfo;
import com.quavivik.bisdk.utils.crypto.AnalyticsApi;
import com.quavivik.bisdk.utils.crypto.AnalyticsCryptoException;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpHead;
import org.json.JSONException;
import org.json.JSONObject;

public class LogConfigReport extends AbsReport<LogConfigInfo> {
	/**
	 * Keeps the last URL found; if getApi throws, the value from the last successful lookup is
	 * returned, and null only if none has succeeded.
	 */
	private String url;

	@Override
	protected String createDefaultUrl() {
		try {
			url = AnalyticsApi.getApi(11);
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
	protected void write(OutputStream stream, LogConfigInfo info) throws IOException {
		stream.write(info.toString().getBytes("UTF-8"));
		stream.flush();
	}

	@Override
	public boolean onPostExecute(int code, byte[] data, LogConfigInfo info) {
		Log.i("LogConfigReport", "code:" + code + "  info:" + info.toString());
		AnalyticsAgent.log(0, "LogConfigReport -- code:" + code + "  info:" + info.toString());
		try {
			// Acceptance needs HTTP 200 and flag 1, and only then is the full reply saved,
			// replacing any earlier config. Bad JSON or a missing flag is printed and returns
			// false, leaving the stored config unchanged.
			JSONObject jsonObj = new JSONObject(new String(data));
			int flag = jsonObj.getInt("flag");
			if (code == 200 && flag == 1) {
				SharedDatabase.instance().put("analytics_logconfig", new String(data));
				AnalyticsAgent.log(-1, jsonObj.toString());
				return true;
			} else {
				Log.e("LogConfigReport", "" + jsonObj.toString());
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
