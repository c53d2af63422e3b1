/*
 * Broadcast receiver for the periodic log-upload alarm. When the received intent's action matches
 * the package-specific alarm action, it builds a ReportFeature around a ReportInfo, using
 * OldBatchReport as the reporter, and hands it to AnalyticsAgent.channel, which carries out the
 * upload.
 */
package com.quavivik.bisdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.analytics.report.OldBatchReport;
import com.quavivik.bisdk.feature.impl.ReportFeature;
import com.quavivik.bisdk.model.ReportInfo;
import com.quavivik.bisdk.utils.CountUtils;

public class ReportAlarmReceiver extends BroadcastReceiver {

	/**
	 * 定时报告日志的action
	 */
	public static final String ACTION_REPORT_ALARM = ".REPORT_ALARM";

	@Override
	public void onReceive(Context context, Intent intent) {
		// 定时发向服务端发送日志的intent。
		String action = context.getPackageName() + ACTION_REPORT_ALARM;
		Log.d("ReportAlarmReceiver", "action--" +action);
		// 判断此intent是否是想发的intent，接收，并且上报
		if (action.equals(intent.getAction())) {
			Log.d("AlarmReceiver",
					intent.getExtras().getString("msg")
							+ System.currentTimeMillis() / 1000
							+ ", state:"
							+ CountUtils.clientTimes.get());

			try {
				ReportInfo reportInfo = new ReportInfo();
				// The ReportInfo uses row id -1 and action 12; the code that consumes them is
				// expected to interpret both.
				reportInfo.setRowId(-1);
				reportInfo.setAction(12);
				ReportFeature reportFeature = new ReportFeature.Builder<>().bindContext(context).setReportInfo(reportInfo)
						.setReportor(OldBatchReport.class).build();
				// putFeature can be interrupted while handing the feature over; in that case the
				// report is dropped and only a stack trace is printed.
				AnalyticsAgent.channel.putFeature(reportFeature);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
