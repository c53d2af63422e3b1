package com.quavivik.contentframe.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivik.contentframe.util.AES;

import java.util.Date;

/**
 * Utility class for UserName & UserPwd & isRem & UserId to save and read
 * 
 */
public class PrefUtil {

	/**
	 * Cached after the first call, so every later call reuses the preferences from the first
	 * Context passed in.
	 */
	private static SharedPreferences spf = null;

	/**
	 * private
	 * 
	 * @param context
	 */
	private static void getSpf(Context context) {
		if (spf == null)
			spf = context.getSharedPreferences("hj_login_pre",
					Context.MODE_PRIVATE);
	}

	/**
	 * set AutoCompleteText
	 * 
	 * 保存到AutoCompleteText中的内容 如果是相同就不在保留。 如果是null （清空列表）。
	 * 
	 * 
	 * 
	 * @param p_str_oldstr
	 *            已经存在的缓存---->用逗号隔开。
	 * @param p_str_newstr
	 *            最新保存的。
	 * @param context
	 * 
	 */
	public static void saveAutoCompleteTextStr(String p_str_oldstr,
			String p_str_newstr, Context context) {
		getSpf(context);
		SharedPreferences.Editor editor = spf.edit();// 获取编辑器

		// Null becomes empty here so the append branches never see null.
		StringBuffer old = new StringBuffer(p_str_oldstr == null ? "" : p_str_oldstr);
		// 清理列表中所有数据并添加p_str_newstr
		if (p_str_oldstr == null || "".equals(p_str_oldstr)) {
			// An empty list is replaced by the new entry alone, and a null new entry clears the
			// list.
			editor.putString("autoCompLogin", p_str_newstr);
			editor.commit();
		} else {
			if (old.indexOf(",") != -1) {
				// The duplicate check splits the stored value, not p_str_oldstr, so both should
				// hold the same list. Matching ignores case.
				String[] arr = getAutoCompleteTextStr(context).split(",");
				boolean have = true;
				for (String str : arr) {
					// 传进来的字符串是否已经存在
					if (str.equalsIgnoreCase(p_str_newstr)) {
						have = false;
						break;
					}
				}
				// 添加新元素
				if (have) {
					old.append(",").append(p_str_newstr);
					editor.putString("autoCompLogin", old.toString());
					editor.commit();
				}
			} else {
				// 不同时追加此元素
				if (!old.toString().equalsIgnoreCase(p_str_newstr)) {
					old.append(",").append(p_str_newstr);
					editor.putString("autoCompLogin", old.toString());
					editor.commit();
				} else {
					return;
				}
			}

		}

	}

	/**
	 * get AutoCompleteText Content
	 * 
	 * @return
	 */
	public static String getAutoCompleteTextStr(Context context) {
		getSpf(context);

		return spf.getString("autoCompLogin", "");
	}

	/**
	 * set UserName and UserId and UserPwd（Note User Name and Password without
	 * Chinese）
	 * 
	 * @param p_str_username
	 *            User Name
	 * @param p_str_userid
	 *            User Id
	 * @param p_str_userpwd
	 *            User Password
	 * @param isChecked  is remember password
	 */
	public static void saveAll(String p_str_username, String p_str_userid,
			String p_str_userpwd, boolean isChecked, Context context) {
		getSpf(context);
		SharedPreferences.Editor editor = spf.edit();// 获取编辑器

		// Name and id are written whether or not the password is remembered.
		editor.putString("userName", p_str_username);
		editor.putString("userID", p_str_userid);
		// 若是保存
		if (isChecked) {
			String value = p_str_userpwd;
			// p_str_userpwd 为空时
			if (value == null || "".equals(value)) {
				editor.putString("userPwd", "");
				editor.putString("autoLogId", "");
			} else {
				// p_str_userpwd不为空时
				try {
					// autoLogId is the MD5 of the id plus the plain password; isUserIdRight
					// recomputes it from getPwd, so both must use the same key.
					editor.putString("userPwd", AES.encryptHexStr(p_str_userpwd, "AES_KEY_16_CHARS"));
					editor.putString("autoLogId", MD5.myMd5(p_str_userid
							+ p_str_userpwd));
				} catch (Exception e) {
					editor.putString("userPwd", "");
					editor.putString("autoLogId", "");
				}
			}

			// 在用户不保存密码的时清空数据
		} else {
			editor.putString("userPwd", "");
			editor.putString("autoLogId", "");

		}
		// All puts apply in a single commit, so readers never see a half-written record.
		editor.putBoolean("isRem", isChecked);
		editor.commit();

	}

	/**
	 * get UserName 
	 * 
	 * @return
	 */
	public static String getUserName(Context context) {
		getSpf(context);
		return spf.getString("userName", "");
	}

	/**
	 * get userId
	 * 
	 * @return
	 */
	public static String getUserId(Context context) {
		getSpf(context);
		return spf.getString("userID", "");
	}

	/**
	 * get UserPwd
	 * 
	 * @return password string if have saved , otherwise empty string
	 */
	public static String getPwd(Context context) {
		getSpf(context);

		String value = spf.getString("userPwd", "");
		// Empty means nothing is stored, so decryption is skipped; a decryption failure also
		// yields empty.
		if (!"".equals(value)) {
			try {
				value = AES.decryptHexStr(value, "AES_KEY_16_CHARS");
			} catch (Exception e) {
				value = "";
			}
		}
		return value;
	}

	/**
	 * get isRem
	 * 
	 * 
	 * @return
	 */
	public static boolean getIsRem(Context context) {
		getSpf(context);
		// Defaults to true when nothing has been saved.
		return spf.getBoolean("isRem", true);
	}

	/**
	 * Checks if the saved userId matches the saved password, openId or access token
	 * 
	 * @param context
	 * 
	 * @return true or false;
	 */
	public static boolean isUserIdRight(Context context) {
		getSpf(context);
		boolean flag = true;
		try {
			// Passes if any pair matches: id with password against autoLogId, or id with openId or
			// with access token against autoLogId2. Default "-1" makes a missing key fail its
			// match.
			if (!(MD5.myMd5(getUserId(context) + getPwd(context)).equals(spf.getString(
					"autoLogId", "-1")))
					&&!(MD5.myMd5(getUserId(context) + getOpenId(context)).equals(spf.getString(
					"autoLogId2", "-1")))&&!(MD5.myMd5(getUserId(context) + getAccessToken(context)).equals(spf.getString(
					"autoLogId2", "-1")))) {
				return false;
			}
		} catch (Exception e) {
			// A hashing error counts as a mismatch.
			return false;
		}
		return flag;
	}

	/**保存openId、token值及其过期时间
	 * @param openId
	 * @param accessToken
	 * @param expires_in
	 */
	public static void saveToken(String openId, String accessToken,
			String expires_in, Context context) {
		getSpf(context);
		SharedPreferences.Editor editor = spf.edit();// 获取编辑器
		//保存token过期时间
		editor.putString("expiresIn", expires_in);
		//保存获得token时机	
		editor.putLong("expiresInTime", new Date().getTime() / 1000);
		// openId 为空时
		if (openId == null || "".equals(openId)) {
			editor.putString("openId", "");
		} else {
			String value = null;
			try {
				value = AES.encryptHexStr(openId, "AES_KEY_16_CHARS");
			} catch (Exception e) {
				value = "";
			}
			editor.putString("openId", value);
		}
		
		if (accessToken == null || "".equals(accessToken)) {
			editor.putString("accessToken", "");
		} else {
			String value2 = null;
			try {
				value2 = AES.encryptHexStr(accessToken, "AES_KEY_16_CHARS");
			} catch (Exception e) {
				value2 = "";
			}
			editor.putString("accessToken", value2);
		}
		
		editor.commit();
	}

	/**
	 * get OpenId
	 * 
	 * @return
	 */
	public static String getOpenId(Context context) {
		getSpf(context);
		String value = spf.getString("openId", "");
		if (!"".equals(value)) {
			try {
				value = AES.decryptHexStr(value, "AES_KEY_16_CHARS");
			} catch (Exception e) {
				value = "";
			}
		}
		return value;
	}

	/**
	 * get AccessToken
	 * 
	 * @return
	 */
	public static String getAccessToken(Context context) {
		getSpf(context);
		String value = spf.getString("accessToken", "");

		if (!"".equals(value)) {
			try {
				value = AES.decryptHexStr(value, "AES_KEY_16_CHARS");
			} catch (Exception e) {
				value = "";
			}
		}
		return value;
	}

	
	/** The method is used for keep quavivikId and access_token
	 * @param hjId quavivikId
	 * @param access_token access_token
	 * @param context 
	 */
	public static void saveAutoLogId2(String hjId,String access_token,Context context){
		getSpf(context);
		SharedPreferences.Editor editor = spf.edit();// 获取编辑器
		// hjId 或 access_token 为空时
		if (hjId == null || "".equals(hjId)||access_token == null || "".equals(access_token)) {
			editor.putString("autoLogId2", "");
		} else {
			try {
				// Must hash the same id and token order that isUserIdRight uses for autoLogId2.
				editor.putString("autoLogId2", MD5.myMd5(hjId+ access_token));
			} catch (Exception e) {
				editor.putString("autoLogId2", "");
			}
		}
		editor.commit();
	}
	/**
	 * 清除用户信息 （注销）
	 * 
	 * @param context
	 */
	public static void clearUserInfo(Context context) {
		getSpf(context);
		SharedPreferences.Editor editor = spf.edit();// 获取编辑器
		// Logging out leaves isRem and the autocomplete list in place.
		editor.putString("userName", "");
		editor.putString("userID", "");
		editor.putString("userPwd", "");
		editor.putString("autoLogId", "");
		// 清除token 和 openId 信息
		editor.putString("openId", "");
		editor.putString("accessToken", "");
		editor.putString("expiresIn", "");
		//昵称
		editor.putString("nickname", "");
		editor.putString("autoLogId2", "");
		editor.commit();

	}

}
