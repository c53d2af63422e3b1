/*
 * Formats epoch times as strings in UTC, in the zone captured at class load, or in the formatter's
 * default zone, and renders durations as short hour/minute/second text. The seconds variants
 * convert to milliseconds and pass through the milliseconds variants into formatMills, which
 * builds a fresh formatter on each call. getSimpleDateTime and getSimpleDate instead reuse two
 * static formatters shared by every caller.
 */
package com.quavivik.common.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
    public static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("UTC");
    /**
     * Read once at class load, so a later change of the device default zone never reaches
     * formatMillsLocal. formatMillsDefault passes a null zone, and its formatter takes the default
     * zone when it is created, so it does follow the change.
     */
    public static final TimeZone LOCAL_TIME_ZONE = TimeZone.getDefault();

    public static final SimpleDateFormat DEFAULT_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd");


    public static String formatMillsUTC(long utcMilliseconds, String format) {
        return formatMills(utcMilliseconds, format, UTC_TIME_ZONE);

    }

    public static String formatSecondsUTC(long utcSeconds, String format) {
        return formatMillsUTC(TimeUnit.SECONDS.toMillis(utcSeconds), format);
    }

    public static long getUTCTime(long unixTimeInMills) {
        // Adds only the default zone's raw offset, so daylight saving is ignored; at UTC+8 this
        // adds 28,800,000 ms.
        return TimeZone.getDefault().getRawOffset() + unixTimeInMills;
    }

    public static String formatMillsLocal(long utcMilliseconds, String format) {
        return formatMills(utcMilliseconds, format, LOCAL_TIME_ZONE);
    }

    public static String formatSecondsLocal(long utcSeconds, String format) {
        return formatMillsLocal(TimeUnit.SECONDS.toMillis(utcSeconds), format);
    }

    public static String formatSecondsDefault(long utcSeconds, String format) {
        return formatMillsDefault(TimeUnit.SECONDS.toMillis(utcSeconds), format);
    }

    public static String formatMillsDefault(long utcMilliseconds, String format) {
        return formatMills(utcMilliseconds, format, null);
    }

    public static String formatMills(long milliseconds, String format, TimeZone timeZone) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        if (timeZone != null) {
            simpleDateFormat.setTimeZone(timeZone);
        }
        // DateFormat accepts a Number here and treats it as epoch milliseconds, so no Date wrapper
        // is needed.
        return simpleDateFormat.format(milliseconds);

    }


    public static String formatSeconds(long seconds, String format, TimeZone timeZone) {
        return formatMills(TimeUnit.SECONDS.toMillis(seconds), format, timeZone);
    }

    public static String getSimpleDateTime(long timeInMillis) {
        return DEFAULT_DATE_TIME_FORMAT.format(new Date(timeInMillis));
    }

    public static String getSimpleDate(long timeInMillis) {
        return DEFAULT_DATE_FORMAT.format(new Date(timeInMillis));
    }

    public static String getTimeHourLevel(long seconds) {
        // Traced: 3725 gives hour 1, minute 2 and second 5, and returns "1h 2m". Seconds appear
        // only when there are no whole hours, so 125 gives "2m5s", 0 gives "0s" and 3600 gives "1h
        // " with its trailing space.
        long hour = seconds / 3600;
        long minute = (seconds % 3600) / 60;
        long second = seconds % 60;

        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour).append("h ");
        }
        if (minute > 0) {
            sb.append(minute).append("m");
        }

        if (hour == 0) {
            sb.append(second).append("s");
        }
        return sb.toString();

    }

    static public String getCurrentYearMonthDayMinuteSecondTime() {
        Calendar c = Calendar.getInstance();
        String year = String.valueOf(c.get(Calendar.YEAR)); // 获取年份
        // Calendar months start at 0, hence the +1.
        String month = String.valueOf(c.get(Calendar.MONTH) + 1); // 获取月份
        String day = String.valueOf(c.get(Calendar.DATE)); // 获取日
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY)); // 小时
        String minute = String.valueOf(c.get(Calendar.MINUTE)); // 分钟
        String second = String.valueOf(c.get(Calendar.SECOND)); // 秒

        // Fields are not zero-padded, so the length varies and different times can join to the
        // same text; month 1 day 12 and month 11 day 2 both give "112".
        return year + month + day + hour + minute + second;
    }
}
