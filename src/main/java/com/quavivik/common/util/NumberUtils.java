/*
 * Converts between strings and primitives. Parse failures are printed and mapped to 0, 0f or false
 * instead of being thrown. Also strips non-digits from phone numbers.
 */
package com.quavivik.common.util;

import android.text.TextUtils;

public class NumberUtils {

	/**
	 * String转int
	 * 
	 * @param s
	 * @return
	 */
	public static int toInt(String s) {
		int result = 0;

		try {
			// Null, "" and "12a" all fall back to 0, so a real "0" cannot be told apart from bad
			// input.
			result = Integer.parseInt(s);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * String转long
	 * 
	 * @param s
	 * @return
	 */
	public static long toLong(String s) {
		long result = 0;

		try {
			result = Long.parseLong(s);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * String转float
	 * 
	 * @param s
	 * @return
	 */
	public static float toFloat(String s) {
		float result = 0;

		try {
			result = Float.parseFloat(s);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * String转boolean
	 * 
	 * @param s
	 * @return
	 */
	public static boolean toBoolean(String s) {
		boolean result = false;

		try {
			// parseBoolean gives true only for "true" in any case, and false for null without
			// throwing.
			result = Boolean.parseBoolean(s);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * int转String
	 * 
	 * @param value
	 * @return
	 */
	public static String toString(int value) {
		return String.valueOf(value);
	}

	/**
	 * float转String
	 * 
	 * @param value
	 * @return
	 */
	public static String toString(float value) {
		return String.valueOf(value);
	}

	/**
	 * boolean转String
	 * 
	 * @param value
	 * @return
	 */
	public static String toString(boolean value) {
		return String.valueOf(value);
	}

	/**
	 * long转String
	 * 
	 * @param value
	 * @return
	 */
	public static String toString(long value) {
		return String.valueOf(value);
	}
	
	/**
	 * 过滤掉手机号中的非数字字符
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public static String formatPhoneNumber(String phoneNumber) {
		
		// Null and empty input are returned unchanged.
		if (!TextUtils.isEmpty(phoneNumber)) {
			StringBuilder validPhoneNumber = new StringBuilder();
			
			char[] phoneNumChar = phoneNumber.toCharArray();
			
			for (char c : phoneNumChar) {
				// Only ASCII digits are kept: "+86 138-0000" becomes "861380000".
				if (c >= '0' && c <= '9') {
					validPhoneNumber.append(c);
				}
			}
			
			phoneNumber = validPhoneNumber.toString();
		}
		
		return phoneNumber;
	}
}
