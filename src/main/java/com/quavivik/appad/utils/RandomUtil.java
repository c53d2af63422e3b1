/*
 * Chooses a daily image index of 0 or 1 for four ad kinds, plus a daily gate for bottom ads, all
 * stored through SPUtil. Each getter keeps three keys under its prefix: the day of the last pick,
 * the picked index and a short history string of recent picks. Within one calendar day the stored
 * index is returned unchanged. On a new day a random pick is adjusted so that it differs from the
 * one earlier entry in the history. The four getters share the same logic and differ only in their
 * key prefix.
 */
package com.quavivik.appad.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.Random;

/**
 * 公用随机产生工具类
 */
public class RandomUtil {

	/**
	 * 方法说明：获得主广告当天展示的图片序号
	 * @return int
	 */
	public static int getMainAD(Context context) {
		int result;
		long seetime = SPUtil.getLong(context, "main_ad_seetime", 0);
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(seetime);
		Calendar cal2 = Calendar.getInstance();
		// 判断是否为同一天的日期
		if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)) {
			// The stored time defaults to 0, a 1970 date, so the first call of all goes to the
			// else branch and picks a fresh index.
			result = SPUtil.getInt(context, "main_ad_random", 0);
		} else {
			String saverandom = SPUtil.getString(context, "main_ad_setrandom", "");
			Random random = new Random();
			result = random.nextInt(2);
			// With at most one digit already in the history, the loop runs at most once and flips
			// the pick to the other value. Example: history "0" and random 0 gives 1, and the
			// history becomes "10". With an empty history the random pick is kept as is.
			if (saverandom.length() <= 1) {
				while (saverandom.indexOf(result + "") != -1) {
					if (result >= 1) {
						result = 0;
					} else {
						result += 1;
					}
				}
				SPUtil.setString(context, "main_ad_setrandom", result + saverandom);
			} else {
				SPUtil.setString(context, "main_ad_setrandom", result + "");
			}
			SPUtil.setInt(context, "main_ad_random", result);
			SPUtil.setLong(context, "main_ad_seetime", System.currentTimeMillis());
		}
		return result;
	}
	
	/**
	 * 方法说明：判断今天是否还可以展示底部广告
	 * @return boolean
	 */
	public static boolean isShowBottomAD(Context context) {
		long time = SPUtil.getLong(context, "showBottomAD", 0);
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(time);
		Calendar cal2 = Calendar.getInstance();
		// Returns true unless the bottom-ad hide time recorded by AdvertUtil.gone falls on today's
		// date; with no stored time the default 0 is a 1970 date, so the result is true.
		return cal1.get(Calendar.YEAR)!=cal2.get(Calendar.YEAR)||
			cal1.get(Calendar.MONTH)!=cal2.get(Calendar.MONTH)||
			cal1.get(Calendar.DAY_OF_MONTH)!=cal2.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 方法说明：获得居中广告展示时出现的图片
	 * @param context
	 * @return int
	 */
	public static int getRecommendAD(Context context) {
		int result;
		long seetime = SPUtil.getLong(context, "recommend_ad_seetime", 0);
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(seetime);
		Calendar cal2 = Calendar.getInstance();
		// 判断是否为同一天的日期
		if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)) {
			result = SPUtil.getInt(context, "recommend_ad_random", 0);
		} else {
			// This uses the same daily pick and alternation as getMainAD, under the recommend_ad
			// keys.
			String saverandom = SPUtil.getString(context, "recommend_ad_setrandom", "");
			Random random = new Random();
			result = random.nextInt(2);
			if (saverandom.length() <= 1) {
				while (saverandom.indexOf(result + "") != -1) {
					if (result >= 1) {
						result = 0;
					} else {
						result += 1;
					}
				}
				SPUtil.setString(context, "recommend_ad_setrandom", result + saverandom);
			} else {
				SPUtil.setString(context, "recommend_ad_setrandom", result + "");
			}
			SPUtil.setInt(context, "recommend_ad_random", result);
			SPUtil.setLong(context, "recommend_ad_seetime", System.currentTimeMillis());
		}
		return result;
	}
	
	public static int getBombboxAD(Context context) {
		int result;
		long seetime = SPUtil.getLong(context, "bombbox_ad_seetime", 0);
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(seetime);
		Calendar cal2 = Calendar.getInstance();
		// 判断是否为同一天的日期
		if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)) {
			result = SPUtil.getInt(context, "bombbox_ad_random", 0);
		} else {
			// This uses the same daily pick as getMainAD under the bombbox_ad keys; AdvertBottom
			// maps its result to one of two banners.
			String saverandom = SPUtil.getString(context, "bombbox_ad_setrandom", "");
			Random random = new Random();
			result = random.nextInt(2);
			if (saverandom.length() <= 1) {
				while (saverandom.indexOf(result + "") != -1) {
					if (result >= 1) {
						result = 0;
					} else {
						result += 1;
					}
				}
				SPUtil.setString(context, "bombbox_ad_setrandom", result + saverandom);
			} else {
				SPUtil.setString(context, "bombbox_ad_setrandom", result + "");
			}
			SPUtil.setInt(context, "bombbox_ad_random", result);
			SPUtil.setLong(context, "bombbox_ad_seetime", System.currentTimeMillis());
		}
		return result;
	}
	
	public static int getAlertAD(Context context) {
		int result;
		long seetime = SPUtil.getLong(context, "alert_ad_seetime", 0);
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(seetime);
		Calendar cal2 = Calendar.getInstance();
		// 判断是否为同一天的日期
		if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)) {
			result = SPUtil.getInt(context, "alert_ad_random", 0);
		} else {
			// This uses the same daily pick and alternation as getMainAD, under the alert_ad keys.
			String saverandom = SPUtil.getString(context, "alert_ad_setrandom", "");
			Random random = new Random();
			result = random.nextInt(2);
			if (saverandom.length() <= 1) {
				while (saverandom.indexOf(result + "") != -1) {
					if (result >= 1) {
						result = 0;
					} else {
						result += 1;
					}
				}
				SPUtil.setString(context, "alert_ad_setrandom", result + saverandom);
			} else {
				SPUtil.setString(context, "alert_ad_setrandom", result + "");
			}
			SPUtil.setInt(context, "alert_ad_random", result);
			SPUtil.setLong(context, "alert_ad_seetime", System.currentTimeMillis());
		}
		return result;
	}
}
