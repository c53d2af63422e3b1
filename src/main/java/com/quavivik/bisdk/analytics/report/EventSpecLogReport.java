/*
 * Sends an EventSpecLog whose data travels in the URL query, not the body. excute stores the info
 * in a field before delegating, and createDefaultUrl URL-encodes its param into the query string.
 * write sends no body, and any reply counts as success.
 */
package com.quavivik.bisdk.analytics.report;

import android.content.Context;
import android.util.Log;

import com.quavivik.bisdk.analytics.AbsReport;
import com.quavivik.bisdk.model.EventSpecLog;
import com.quavivik.bisdk.utils.ENVInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpHead;

public class EventSpecLogReport extends AbsReport<EventSpecLog> {
	private EventSpecLog info;

	@Override
	public boolean excute(Context context, String reportUrl, EventSpecLog info) {
		// createDefaultUrl reads this field, so it has to be set before delegating; otherwise info
		// would be null there.
		this.info = info;
		return super.excute(context, reportUrl, info);
	}

	@Override
	protected String createDefaultUrl() 
	{	
		// If encoding fails, the unencoded "{}" fallback is used as the p parameter.
		String param = "{}";
		try {
			param = URLEncoder.encode(info.getParam(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "http://track.analytics.example/event?cid=9000&eid=bi_sdk_rtlog&p="+param;
	}

	@Override
	protected HttpHead createDefaultHead() {
		HttpHead head = new HttpHead();
		head.setHeader("Content-Type", "application/octet-stream");
		head.setHeader("UserAgent", ENVInfo.getUserAgent());
		return head;
	}

	@Override
	protected void write(OutputStream stream, EventSpecLog info) throws IOException {
	}

	@Override
	public boolean onPostExecute(int code, byte[] data, EventSpecLog info) {
		Log.e("EventSpecLogReport",new String(data));
		return true;
	}

	@Override
	public boolean enableGZip() {
		return false;
	}

}
