/*
 * Chooses a display pattern for a timestamp, relative to the current local day, and stores it in
 * the shared static sdf, which callers then use to format that time. judgeTimeDistance tests in
 * this order: today, a future time, yesterday, the day before yesterday, the same week, and
 * otherwise the full month-and-day pattern. judgeDate and judgeDateInWeek supply the day and week
 * tests. Because sdf is one static field, each call replaces the pattern for every user of it.
 */
package com.quavivik.feedback.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/***
 * 时间类添加说明，时间需为当地的一天的开始为准
 *         (example：今天、昨天、前天，或者本周的周几)
 */
public class TimeUtil {

	/**
	 * 根据时间与当前时间的距离设置 sdf 的显示格式
	 * 
	 * @param time
	 */
	public static void judgeTimeDistance(Date time) {
		Date NowDate = new Date();
		long UnixMs = NowDate.getTime();
		boolean jude_Today = judgeDate(time,0);

		if (jude_Today) { // 如果时间是今天就关联小时
			sdf = new SimpleDateFormat("今天 hh:mm a");
		}
		else if (UnixMs<time.getTime()) {
			sdf = new SimpleDateFormat("M月d日 E hh:mm a");
		}else {
			boolean judge_Yesteday = judgeDate(time,1); // 判断是否为前一天，前一天展示昨天         
			if (judge_Yesteday) {
				sdf = new SimpleDateFormat("昨天 hh:mm a");

			} else {
				int jude_Before = 2; // 判断前天，如果是前天就显示前天，不再根据周几显示
				boolean judge_before = judgeDate(time, jude_Before);
				if (judge_before) {
					sdf = new SimpleDateFormat("前天 hh:mm a");
				} else {
					boolean judgedateinweek = judgeDateInWeek(time); // 判断是否在本周内
					if (judgedateinweek) {
						sdf = new SimpleDateFormat("E hh:mm a");
					} else {
						sdf = new SimpleDateFormat("M月d日 E hh:mm a");
					}
				}
			}
		}
	}

	/***
	 * 判断时间是否为 n 天前的那一天
	 * 
	 * @param time
	 * @param n 0 表示判断是否为今天
	 */
	public static boolean judgeDate(Date time, int n) {
		Calendar cal = Calendar.getInstance();
		// Moves the current moment back n days but keeps the time of day. Comparing yyyy-MM-dd
		// strings then ignores the time, so n = 1 matches any time on yesterday's calendar date.
		cal.add(Calendar.DATE, 0 - n);
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		String DataSdf1 = sdf1.format(cal.getTime());
		String DataSdf2 = sdf1.format(time);
		boolean jude_Yestoday = DataSdf1.equals(DataSdf2);
		return jude_Yestoday;
	}

	public static boolean judgeDateInWeek(Date time) {
		Date nowDate = new Date();
		// Both calendars use the default locale, so the day a week starts on, and with it
		// WEEK_OF_YEAR, depends on that locale.
		Calendar calTime = Calendar.getInstance();
		Calendar calNow = Calendar.getInstance();
		calTime.setTime(time);
		calNow.setTime(nowDate);

		// 周数相同且相差不足七天，才算同一周（排除其他年份的同一周数）
		return calTime.get(Calendar.WEEK_OF_YEAR) == calNow
				.get(Calendar.WEEK_OF_YEAR)
				&& Math.abs(calNow.getTimeInMillis() - calTime.getTimeInMillis()) < 7L * 24 * 60 * 60 * 1000;
	}

	/**
	 * Assigned by judgeTimeDistance and null until that method has run.
	 */
	public static SimpleDateFormat sdf;
}
