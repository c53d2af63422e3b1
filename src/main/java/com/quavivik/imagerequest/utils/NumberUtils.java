/*
 * Converts strings to numbers without throwing: on a parse error it prints the stack trace and
 * returns 0, 0L, 0f or false. It also formats primitives as strings and filters a phone number
 * down to its digits.
 */
package com.quavivik.imagerequest.utils;

import android.text.TextUtils;

public class NumberUtils {
	public static int toInt(String number) {
		int ret = 0;
		try {
			// A null or malformed input such as "12a" makes parseInt throw, so 0 is returned, and
			// the caller cannot tell that apart from a real "0".
			ret = Integer.parseInt(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static long toLong(String number) {
		long ret = 0L;
		try {
			ret = Long.parseLong(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;		
	}
	
	public static float toFloat(String number) {
		float ret = 0;
		try {
			ret = Float.parseFloat(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;		
	}
	
	public static boolean toBoolean(String number) {
		boolean ret = false;
		try {
			// Boolean.parseBoolean does not throw: only "true" in any letter case gives true, and
			// null or "yes" give false.
			ret = Boolean.parseBoolean(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;		
	}
	
	public static String toString(int num) {
		return String.valueOf(num);
	}
	
	public static String toString(float num) {
		return String.valueOf(num);
	}
	
	public static String toString(boolean num) {
		return String.valueOf(num);
	}
	
	public static String toString(long num) {
		return String.valueOf(num);
	}
	
	public static String formatPhoneNumber(String phoneNumber) {
		// Null or empty input comes back unchanged. Otherwise only ASCII digits are kept, so
		// "(012) 34-56" becomes "0123456" and a string with no digits becomes "".
		if(!TextUtils.isEmpty(phoneNumber)){
			StringBuilder validPhoneNumber = new StringBuilder();
			char phoneNumChar[] = phoneNumber.toCharArray();
			for(char c : phoneNumChar){
				if(c >= '0' && c <= '9'){
					validPhoneNumber.append(c);
				}
			}
			phoneNumber = validPhoneNumber.toString();
		}
		return phoneNumber;
	}
}
