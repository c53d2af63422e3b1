/*
 * A report handler that sends nothing: excute only writes the info to the error log and returns
 * true, every hook accepts its stage, and GZip stays off.
 */
package com.quavivik.bisdk.analytics.proxy;

import android.content.Context;
import android.util.Log;

import com.quavivik.bisdk.analytics.IReport;
import com.quavivik.bisdk.analytics.IReportInfo;

/**
 * 输出执行log的handler
 */
public class LoggerHandler implements IReport {

	public boolean excute(Context context, String reportUrl, IReportInfo info) {
		Log.e("LoggerHandler", "excute :" + info.toString());
		return true;
	}

	public boolean onPreExecute(IReportInfo info) {
		return true;
	}

	public boolean onPostExecute(int code, byte[] data, IReportInfo info) {
		return true;
	}

	public void onFailedExecute(int code, String message, IReportInfo info) {

	}

	public boolean enableGZip() {
		return false;
	}

}
