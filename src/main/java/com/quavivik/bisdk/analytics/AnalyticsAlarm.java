/*
 * Schedules a repeating broadcast of "<package>.REPORT_ALARM" through AlarmManager. startAlarmTask
 * builds the PendingIntent and stores it with the AlarmManager, and setPeriodTime reuses both to
 * reschedule. It fires first at the current time and then at each interval in milliseconds, waking
 * the device.
 */
package com.quavivik.bisdk.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

/**
 * 统计报警器
 */
public class AnalyticsAlarm {

	private static AnalyticsAlarm _instance;
	private PendingIntent pi;
	private AlarmManager am;
	/**
	 * 90 × 1000 ms = 90 seconds.
	 */
	public static final long DEFAULT_INTERVAL = 90 * 1000;
	static {
		_instance = new AnalyticsAlarm();
	}

	private AnalyticsAlarm() {
	}

	public static AnalyticsAlarm instance() {
		if (_instance == null) {
			_instance = new AnalyticsAlarm();
		}

		return _instance;
	}

	/**
	 * 添加循环任务,会立即开始执行数据上传检查
	 * @param context
	 * @param interval 单位:毫秒
	 */
	public void startAlarmTask(Context context, long interval) {
		Bundle bundle = new Bundle();
		String action = context.getPackageName() + ".REPORT_ALARM";
		Log.d("AnalyticsAlarm", "action--" + action);
		pi = createAlarmTask(context, action, bundle);
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first trigger time is now, so the check runs immediately and then every interval ms.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pi);
	}

	/**
	 * 属性时间单位是ms
	 * */
	public void setPeriodTime(long interval) {
		// Requires an earlier startAlarmTask call, because am and pi are set only there. The alarm
		// is cancelled and then re-armed starting from now.
		am.cancel(pi);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pi);
	}

	private PendingIntent createAlarmTask(Context context, String action, Bundle bundle) {
		// The package makes the broadcast reach the manifest receiver on API 26 and later.
		Intent i = new Intent(action).setPackage(context.getPackageName());
		if (bundle != null) {
			i.putExtras(bundle);
		}

		// A fixed request code and action give the same PendingIntent each time, so repeated
		// starts replace the alarm instead of adding one. FLAG_IMMUTABLE is used only from API 23,
		// where it exists.
		return PendingIntent.getBroadcast(context, 0, i, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
	}

}
