package com.quavivik.common.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Every method builds a new SimpleDateFormat per call, so the methods can be used from several
 * threads at once; the formats use the default time zone.
 */
public final class DateUtil {
	/**
	 * datetime format yyyy-MM-dd HH:mm:ss
	 * 
	 * @param day
	 * @return
	 */
	public static String getDateTimeString(Date day) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(day);
		return dateString.trim();
	}

	/**
	 * current date formatted as yyyy{sepSign}MM{sepSign}dd
	 * 
	 * @return
	 */
	public static String getDateString(String sepSign) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + sepSign + "MM" + sepSign + "dd");
		String dateString = formatter.format(new Date());
		return dateString.trim();
	}
	/**
	 * get date value string
	 * @param date
	 * @param sepSign
	 * @return
	 */
	public static String getDateString(Date date,String sepSign) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy"+sepSign+"MM"+sepSign+"dd");
		String dateString = formatter.format(date);
		return dateString.trim();
	}
	/**
	 * get date value
	 * @param dateStr
	 * @return
	 */
	public static String getDateValue(String dateStr){
		String s=dateStr.trim();
		int index=s.indexOf(" ");
		if(index>0)
			return s.substring(0,index).trim();
		else
			return s;
	}
	/**
	 * format long date string 
	 * @param value
	 * @return
	 */
	public static  Date formatLongDate(String value){
		// Null, non-numeric or out-of-range text all give null; the text is read as milliseconds
		// since the epoch.
		if(value==null)return null;
		try{
			Long dvalue=Long.parseLong(value);
			return new Date(dvalue.longValue());
		}catch(Exception ex){
			return null;
		}
	}


	/**
	 * 得到年月的内容
	 * @return
	 */
	public static String getYearMonth()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
		String dateString = formatter.format(new Date());
		return dateString.trim();
	}

	/**
	 * 得到年月的内容
	 * @return
	 */
	public static String getYearMonth(Date date)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
		String dateString = formatter.format(date);
		return dateString.trim();
	}

	/**
	 * 得到日的内容
	 * @return
	 */
	public static String getDay()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("dd日");
		String dateString = formatter.format(new Date());
		return dateString.trim();
	}

	/**
	 * 得到日的内容
	 * @return
	 */
	public static String getDay(Date date)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("dd日");
		String dateString = formatter.format(date);
		return dateString.trim();
	}

	/**
	 * get format date time
	 * @param d
	 * @param formatValue
	 * @return
	 */
	public static String getFormatDate(Date d, String formatValue) {
		SimpleDateFormat formatter = new SimpleDateFormat(formatValue);
		String dateString = formatter.format(d);
		return dateString.trim();
	}

	/**
	 * 检查两个日期时间(精确到秒)是否不同
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isDifferectDay(Date date1,Date date2){
		// Compares to the second in the yyyy-MM-dd HH:mm:ss form, so dates that differ only in
		// milliseconds count as equal; any exception, such as a null date, gives false.
		boolean result=false;
		try{
			String date1Value=getDateTimeString(date1);
			String date2Value=getDateTimeString(date2);
			if(!date1Value.equals(date2Value))
				result=true;
		}catch(Exception ex){
		}
		return result;
	}

	/**
	 * get time value from full date string
	 * 
	 * @param date
	 * @return
	 */
	public static String getTimeValue(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString.trim();
	}

	/**
	 * get current time
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Date currentTime_1 = new Date();
		String dateString = formatter.format(currentTime_1);
		return dateString.trim();
	}
	/**
	 * get time of the calendar
	 * 
	 * @return
	 */
	public static String getTimeShow(Calendar cal) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Date currentTime_1 = cal.getTime();
		String dateString = formatter.format(currentTime_1);
		return dateString.trim();
	}
	/**
	 * get xx:xx formate string value
	 * @param date
	 * @return
	 */
	public static String  getHourMinute(Date date){
		  SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		  String dateString = formatter.format(date);
		  return dateString.trim();
	}


	/**
	 * get now date
	 * 
	 * @return
	 */
	public static Date getNowDate() {
		return new Date();
	}

	/**
	 * date = date + 1 day
	 * 
	 * @param date
	 * @return
	 */
	public static Date addAday(Date date) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DATE, 1);
		return cal.getTime();
	}

	/**
	 * new date = date + deltaValue
	 * 
	 * @param date
	 * @param deltaValue
	 * @return
	 */
	public static Date addDays(Date date, int deltaValue) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DATE, deltaValue);
		return cal.getTime();
	}

	/**
	 * Adds an integer amount to a String type date,and returns the String
	 * representation of next date. when date type is String,please use the
	 * method.
	 * 
	 * @param dateStr
	 *            String format of date.
	 * @param deltaValue
	 *            addition
	 * @return date + deltaValue
	 */
	public static String addDays(String dateStr, int deltaValue) {
		Date date = getStringDateToDate(dateStr);
		date = addDays(date, deltaValue);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);
		return dateString.trim();
	}
	/**
	 * add days by string date value
	 * @param dateStr
	 * @param deltaValue
	 * @return
	 */
	public static String addDays(String dateStr, int deltaValue,String sep){
		
		try{
			Date date = getStringDateToDate(dateStr);
			date = addDays(date, deltaValue);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy"+sep+"MM"+sep+"dd");
			String dateString = formatter.format(date);
			return dateString.trim();
		}catch(Exception ex){
			// Any parse failure, including text that is not in y-M-d form, yields an empty string
			// instead of an exception.
			return "";
		}
	}
	
	/**
	 * 
	 * @param date
	 * @param deltaValue
	 * @return
	 */
	public static String addDays(Date date, int deltaValue,String sep){
		date = addDays(date, deltaValue); 
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy"+sep+"MM"+sep+"dd");
		String dateString = formatter.format(date);
		return dateString.trim();
	}

	/**
	 * convert2Date
	 * 
	 * @param dateStr
	 * @param formatStr
	 * @return
	 */
	public static Date convert2Date(String dateStr, String formatStr) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		try{
			// A ParseException leaves the result null; a null dateStr is not caught here.
			date = sdf.parse(dateStr);
		}catch (ParseException e){
		}
		return date;
	}

	/**
	 * Get date's month value from string value
	 * @param date
	 * @return
	 */
	public static String getDateMonth(String date) {
		// Assumes at least two "-" separated tokens; fewer throws NoSuchElementException.
		StringTokenizer filter = new StringTokenizer(date, "-");
		filter.nextToken();
		return filter.nextToken();
	}

	public static String getDateYear(String date) {
		StringTokenizer filter = new StringTokenizer(date, "-");
		return filter.nextToken();
	}

	public static Vector getMonthVector() {
		Vector v = new Vector();
		v.add("1");
		v.add("2");
		v.add("3");
		v.add("4");
		v.add("5");
		v.add("6");
		v.add("7");
		v.add("8");
		v.add("9");
		v.add("10");
		v.add("11");
		v.add("12");
		return v;
	}

	public static Vector getZeroMonthVector() {
		Vector v = new Vector();
		v.add("01");
		v.add("02");
		v.add("03");
		v.add("04");
		v.add("05");
		v.add("06");
		v.add("07");
		v.add("08");
		v.add("09");
		v.add("10");
		v.add("11");
		v.add("12");
		return v;
	}

	/**
	 * convert String date type to Date type.<br>
	 * Any time part after the first space is ignored.
	 * 
	 * @param dateStr
	 *            String type date,The format of date should be 2006-01-01.
	 * @return Date of the given day
	 */
	private static Date getStringDateToDate(String dateStr) {
		// Index is taken on the trimmed text but used on the untrimmed one, so leading spaces
		// shift the cut; a value like "2006-01-01 10:00" becomes "2006-01-01".
		String s="";
		int index=dateStr.trim().indexOf(" ");
		if(index>0)
			s=dateStr.substring(0,index);
		else
			s=dateStr;
		StringTokenizer filter = new StringTokenizer(s, "-");
		int year = Integer.parseInt(filter.nextToken());
		// Calendar months start at 0, so "01" becomes January.
		int mon = Integer.parseInt(filter.nextToken()) - 1;
		int day = Integer.parseInt(filter.nextToken());
		// The result is local midnight of that day.
		Calendar cal = new GregorianCalendar(year, mon, day);
		return cal.getTime();
	}

	/**
	 * difference
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static long difference(Date date1, Date date2) {
		// milliseconds
		return (date1.getTime() - date2.getTime());
	}

	/**
	 * 得到当前时间在当天的秒数
	 * @return
	 */
	public static long getNowTime(){
		  Date date=new Date();
		  // Seconds since local midnight, e.g. 01:02:03 gives 3600 + 120 + 3 = 3723.
		  return date.getHours()*3600+date.getMinutes()*60+date.getSeconds();
	}
	  /** 
     * 将长时间格式时间转换为字符串 yyyy-MM-dd HH:mm:ss 
     *  
     * @param timeLong 
     * @return 
     */  
    public static String formatDateLongToString(Long timeLong) { 
    	DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss"); 
        String timeString = dateFormat.format(new Date(timeLong));
        return timeString;  
    }   
  
    /** 
     * 将字符串转为时间格式 
     * 字符串的格式为 yyyy-MM-dd HH:mm:ss
     * 
     * @param timeString 
     * @return 
     */  
    public static long formatDateStringToLong(String timeString) { 
    	DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
    	// A string that fails to parse gives 0.
    	long timeLong = 0;
		try {
			timeLong = dateFormat.parse(timeString).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return timeLong;  
    }  
    
    public static long formatDateStringToLong(String timeString, String format) {
    	if (TextUtils.isEmpty(format)) {
    		return formatDateStringToLong(timeString);
    	} 
    	
    	DateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
    	long timeLong;
		try {
			timeLong = dateFormat.parse(timeString).getTime();
		} catch (ParseException e) {
			// On failure with the given pattern, retries with yyyy-MM-dd HH:mm:ss and so may still
			// return 0.
			timeLong = formatDateStringToLong(timeString);
		}
		
        return timeLong;  
    }
   
    /**
     * 获取日期是星期几(0为星期日),无效时返回-1
     * @param dateValue ,yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss格式
     * @return
     */
    public static int getDayOfWeek(String dateValue)
    {
    	if(dateValue==null||dateValue.equals("")) {
    		return -1;
    	}
    	//判断是否有时间部分
    	int index=dateValue.trim().indexOf(" ");
    	// A time part needs both a space after the first character and a colon; otherwise the
    	// whole value is parsed as yyyy-MM-dd only.
    	if(index>0&&dateValue.indexOf(":")>0){
    		return getDayOfWeekFullTime(dateValue);
    	}else{
    		return getDayOfWeekNoTime(dateValue);
    	}
    }
    
    
    
    
    /**
     * 获取日期是星期几(0为星期日),解析失败返回-1
     * @param dateValue ,yyyy-MM-dd格式
     * @return
     */
    public static int getDayOfWeekNoTime(String dateValue)
    {
    	int num = -1;
    	try {
			Calendar calendar = Calendar.getInstance();
			Date date = new Date();
			//对于不带时间的，使用另一种格式化
			SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
			date = sdfInput.parse(dateValue);
			calendar.setTime(date);
			// DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 for
			// Sunday.
			num = calendar.get(Calendar.DAY_OF_WEEK)-1;
		} catch (ParseException e) {
			num=-1;
			e.printStackTrace();
		}
        return num;  
    }
    
    /**
     * 获取日期是星期几(0为星期日),解析失败返回-1
     * @param dateValue ,yyyy-MM-dd HH:mm:ss格式
     * @return
     */
    public static int getDayOfWeekFullTime(String dateValue){
    	int num = -1;
    	try {
			Calendar calendar = Calendar.getInstance();
			Date date = new Date();
			SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdfInput.parse(dateValue);
			calendar.setTime(date);
			num = calendar.get(Calendar.DAY_OF_WEEK)-1;
		} catch (ParseException e) {
			num=-1;
			e.printStackTrace();
		}
        return num;  
    }
    
    /*
     * 计算两个 Calendar 所代表的日期之间相隔的天数
     */
    public static long differenceInDays(Calendar date1, Calendar date2) { 
    	long date1Milliseconds = date1.getTime().getTime();    
    	long date2Milliseconds = date2.getTime().getTime();    
    	// Integer division truncates toward zero, so 47 hours give 1 day and -47 hours give -1; a
    	// day with a clock change is shorter or longer than 86400000 ms and can lose a day.
    	long result=(date1Milliseconds-date2Milliseconds)/86400000L;
    	return result;
    }
    /**
     * 计算两个日期字符串所代表的日期之间相隔的天数
     * @param dateStr1
     * @param dateStr2
     * @return
     */
    public static long differenceDays(String dateStr1,String dateStr2){
    	// Any parse failure returns 0, which cannot be told apart from the same day.
    	long result=0;
    	try{
    		Date date1=getStringDateToDate(dateStr1);
    		Date date2=getStringDateToDate(dateStr2);
    		Calendar cal1=new  GregorianCalendar();
    		cal1.setTime(date1);
    		Calendar cal2 = new GregorianCalendar();
    		cal2.setTime(date2);
    		result=differenceInDays(cal1, cal2);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	return result;
    }
    
    public static long getDifferenceDays(Date date1,Date date2){
    	long result=0;
    	try{
    		Calendar cal1=new  GregorianCalendar();
    		cal1.setTime(date1);
    		Calendar cal2 = new GregorianCalendar();
    		cal2.setTime(date2);
    		result=differenceInDays(cal1, cal2);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	return result;
    }

    /**
     * Get date's day value from string value
     * @param date
     * @return
     */
    public static String getDateDay(String date) {
		StringTokenizer filter = new StringTokenizer(date, "-");
		filter.nextToken();
		filter.nextToken();
		return filter.nextToken();
	}
    
    
    /**
     * Get Date1-Date2(unit:hour)
     * @param date1
     * @param date2
     * @return
     */
    public static long getDifferenceHours(Date date1, Date date2)
    {
        long hours = (date1.getTime()-date2.getTime()) /3600000;
        return hours;
    }

  
    /**
     * Get Date1-Date2(unit:minute)
     * @param date1
     * @param date2
     * @return
     */
    public static long getDifferenceMinutes(Date date1, Date date2)
    {
        long min = (date1.getTime()-date2.getTime()) /60000;
        return min;
    }

    /**
     * Get Date1-Date2(unit:second)
     * @param date1
     * @param date2
     * @return
     */
    public static long getDifferenceSeconds(Date date1, Date date2)
    {
        long s = (date1.getTime()-date2.getTime()) /1000;
        return s;
    }

    
    /**
     * 按星期几、时、分、秒计算两个日期相差的秒数
     * @param date1
     * @param date2
     * @return
     */
    public static long getTimeSpaceSeconds(Date date1, Date date2) {
    	long difference;
    	// Uses only weekday and time of day, so dates in different weeks give a wrong span; e.g.
    	// Monday 00:00 minus Saturday 00:00 is -5 days, -432000 seconds.
    	difference=(date1.getDay()-date2.getDay())*24*3600
				+(date1.getHours()-date2.getHours())*3600
				+(date1.getMinutes()-date2.getMinutes())*60
				+(date1.getSeconds()-date2.getSeconds());
		return difference;
	}
    
    /**
     * 由日期的细化到毫秒数比较
     * @param date1
     * @param date2
     * @return
     */
    public static long getTimeSpaceMinSeconds(Date date1,Date date2){
    	long difference;
    	difference=date1.getTime()-date2.getTime();
    	return difference;
    }

}
