/*
 * Classifies single characters into coarse categories by Unicode range, and maps a language code
 * to an integer translation-type constant. checkType tests the CJK ideograph range first, then
 * printable ASCII, the fullwidth forms block and the Latin-1 supplement, each with its own digit,
 * letter and delimiter rules.
 */
package com.hj.library.wordsearcher;

public class CharUtils {
	public static final int WHOLE_TYPE = 10;
	public static final int EN_CN_TYPE = 11;
	public static final int CN_EN_TYPE = 12;

	public static final int JP_CN_TYPE = 21;
	public static final int CN_JP_TYPE = 22;

	public static final int KR_CN_TYPE = 41;
	public static final int CN_KR_TYPE = 42;

	public static final int FR_CN_TYPE = 31;
	public static final int CN_FR_TYPE = 32;

	public static enum CharType {
		DELIMITER, NUM, LETTER, CHINESE, OTHER
	};

	/**
	 * 根据Unicode编码判断中文汉字
	 */
	public static boolean isChinese(char c) {
		if (c >= 19968 && c <= 40891) {
			return true;
		}
		return false;
	}

	/**
	 * 判断字符类型
	 * 
	 */
	public static CharType checkType(char ch) {
		// Every branch below overwrites this initial value.
		CharType type = CharType.DELIMITER;

		if (ch >= '\u4e00' && ch <= '\u9fbb') {
			type = CharType.CHINESE;
		} else if (ch >= '!' && ch <= '~') {
			if (ch >= '0' && ch <= '9') {
				type = CharType.NUM;
			} else if (ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z') {
				type = CharType.LETTER;
			} else {
				type = CharType.DELIMITER;
			}
		} else if (ch >= '\uff00' && ch <= '\uffef') {
			if (ch >= '\uff21' && ch <= '\uff3a' || ch >= '\uff41' && ch <= '\uff5a') {
				type = CharType.LETTER;
			} else if (ch >= '\uff10' && ch <= '\uff19') {
				type = CharType.NUM;
			} else {
				type = CharType.DELIMITER;
			}
		} else if (ch >= '\u00a1' && ch <= '\u00ff') {
			if (ch >= '\u00c0' && ch <= '\u00ff') {
				type = CharType.LETTER;
			} else {
				type = CharType.DELIMITER;
			}
		} else {
			type = CharType.OTHER;
		}

		return type;
	}

	/**
	 * Matching ignores case, so "JP" gives 21. Null, "sp" and any unlisted code give WHOLE_TYPE.
	 * Only the foreign-to-Chinese constants are returned here.
	 */
	public static int getXiaoDTransType(String language) {
		if (language == null) {
			return WHOLE_TYPE;
		}

		if (language.equalsIgnoreCase("en")) {
			return EN_CN_TYPE;
		}
		if (language.equalsIgnoreCase("sp")) {
			return WHOLE_TYPE;
		}
		if (language.equalsIgnoreCase("jp")) {
			return JP_CN_TYPE;
		}
		if (language.equalsIgnoreCase("kr")) {
			return KR_CN_TYPE;
		}
		if (language.equalsIgnoreCase("fr")) {
			return FR_CN_TYPE;
		}

		return WHOLE_TYPE;
	}
}
