/*
 * Watches the SMS content provider and pulls a verification code out of recent messages for a
 * listener. Once start registers the ContentObserver, each change notification runs
 * getSmsFromPhone on the Handler's thread. getSmsFromPhone queries message bodies newer than
 * mExpire milliseconds, newest first, and takes the mMatchStart to mMatchEnd substring of the
 * first regex match. The listener receives that code, or an empty string when no message yields
 * one, so it may be called on every change. start and close register and unregister the same
 * observer.
 */
package com.quavivik.framework;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 短信验证码捕获
 * 
 * 
 */
@Deprecated
public class SMSCatcher {

	private static Uri SMS_URI = Uri.parse("content://sms/");
	/**
	 * With the default pattern, 5 and 11 select six characters, which are the six digits after its
	 * five-character prefix.
	 */
	private static int DEFAULT_MATCH_START = 5;
	private static int DEFAULT_MATCH_END = 11;
	/**
	 * Ten minutes in milliseconds.
	 */
	private static final long DEFAULT_EXPIRE = 10 * 60 * 1000;
	public static String DEFAULT_PATTERN = "【示例站】[0-9]{6}";
	private String mPattern = DEFAULT_PATTERN;
	private long mExpire = DEFAULT_EXPIRE;
    private int mMatchStart = DEFAULT_MATCH_START;
    private int mMatchEnd = DEFAULT_MATCH_END;

    public interface OnSMSCatchListener {
        /**
         * 验证码获取结束
         * @param code
         */
        public void onSMSCatchFinished(String code);
    }
    
	private Context mContext;
	private Handler mHandler;
	private OnSMSCatchListener mOnSMSCatchListener;
	private ContentObserver mContentObserver;
	
	public SMSCatcher(Context context, OnSMSCatchListener listener, String pattern, long expire, int match_start, int match_end) {
		// The Handler binds to the constructing thread, so that thread needs a Looper, and
		// onChange runs there.
		mHandler = new Handler();
		mContentObserver = new ContentObserver(mHandler) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				getSmsFromPhone();
			}
		};
		mContext = context;
		mOnSMSCatchListener = listener;
		mPattern = pattern;
		mExpire = expire;
		mMatchStart = match_start;
		mMatchEnd = match_end;
    }
	
	public SMSCatcher(Context context, OnSMSCatchListener listener) {
		this(context, listener, DEFAULT_PATTERN, DEFAULT_EXPIRE, DEFAULT_MATCH_START, DEFAULT_MATCH_END);
	}

	/**
	 * 开始监听
	 */
	public void start() {
		// notifyForDescendants is true, so a change to any Uri under the SMS root triggers
		// onChange.
		mContext.getContentResolver().registerContentObserver(SMS_URI, true, mContentObserver);
	}

	/**
	 * 必须调用以下，否则会leak
	 */
	public void close() {
		mContext.getContentResolver().unregisterContentObserver(mContentObserver);
	}

	public void getSmsFromPhone() {
		String[] projection = new String[]{"body"};
		// The cutoff is recomputed on each call, so the window moves with the current time.
		String selection = " date >  " + (System.currentTimeMillis() - mExpire); // mExpire 毫秒内
		Cursor cur = mContext.getContentResolver().query(SMS_URI, projection, selection, null, "date desc");
		if (cur != null) {
			String body = "";
			String pattern = "";
			Pattern pCode = null;
			Matcher mCode = null;
			String code = "";
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				body = cur.getString(0);
				pattern = mPattern;
				pCode = Pattern.compile(pattern);
				if (!TextUtils.isEmpty(body)) {
					mCode = pCode.matcher(body);
		            if (mCode.find()) {
		                String patternStr = mCode.group();
		            	// Bounds are checked before substring: a match shorter than mMatchEnd is
		            	// skipped and the next message is tried instead of throwing.
		            	if (!TextUtils.isEmpty(patternStr) && mMatchStart >= 0 && mMatchEnd <= patternStr.length()) {
		            		code = patternStr.substring(mMatchStart, mMatchEnd);
		            		if (mOnSMSCatchListener != null) {
		            			mOnSMSCatchListener.onSMSCatchFinished(code);	
		            		}	
		            		// Rows are sorted by date descending, so the loop stops at the newest
		            		// message that yields a code.
		            		break;
		            	}
		            } 
				}
				cur.moveToNext();
			}
			// code is still empty when no row produced one, and the listener then gets the empty
			// string as the "nothing found" result.
			if (TextUtils.isEmpty(code) && mOnSMSCatchListener != null) {
				mOnSMSCatchListener.onSMSCatchFinished(code);
			}
			cur.close();
		}
	}
	
}
