/*
 * Background service that takes journal events and settings as intents. Each static method is a
 * client-side sender: it builds an intent with one action and its extras, starts this service, and
 * prints and swallows any failure to start. On the service side, this class gives the base class
 * the capture action, the extra key for the data, and a handler chain of capture, then store, then
 * upload. Init, config and user id intents land in onHandleOtherIntent, which overwrites the
 * static app key, channel, user agent and user id.
 */
package com.quavivik.dsp.journal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.basejournal.BaseJournalService;
import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.journal.capture.DSPJournalCaptureHandler;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.store.DSPJournalStoreHandler;
import com.quavivik.dsp.journal.store.DSPStorePolicy;
import com.quavivik.dsp.journal.upload.DSPJournalUploadHandler;
import com.quavivik.dsp.journal.upload.DSPUploadPolicy;

/**
 * DSP平台数据埋点服务类
 * 
 */
public final class DSPJournalService extends BaseJournalService {

	private static final String TAG = "quavivik:DSPJournalService";

	/**
	 * Intent的action，用来初始化埋点Service
	 */
	public static final String ACTION_INIT = "com.quavivik.dsp.journal.init";

	/**
	 * Intent的action，用来更新埋点Service配置
	 */
	public static final String ACTION_UPDATE_CONFIG = "com.quavivik.dsp.journal.update_config";

	/**
	 * Intent的action，用来更新埋点中的userId
	 */
	public static final String ACTION_UPDATE_USERID = "com.quavivik.dsp.journal.update_userid";

	/**
	 * Intent的action，用来捕获数据
	 */
	public static final String ACTION_CAPTURE_DATA = "com.quavivik.dsp.journal.capture_data";

	/**
	 * Intent的extra，用来捕获采集埋点的appKey
	 */
	public static final String EXTRA_APPKEY = "extra_appkey";

	/**
	 * Intent的extra，用来捕获采集埋点的channel
	 */
	public static final String EXTRA_CHANNEL = "extra_channel";

	/**
	 * Intent的extra，用来捕获采集埋点的userAgent
	 */
	public static final String EXTRA_USER_AGENT = "extra_user_agent";

	/**
	 * Intent的extra，用来捕获采集埋点userid
	 */
	public static final String EXTRA_USERID = "extra_userid";

	/**
	 * Intent的extra，用来捕获采集埋点数据
	 */
	public static final String EXTRA_DSP_JOURNAL_DATA = "extra_dsp_journal_event_info";

	/**
	 * Static, so values set by an init intent are shared by every instance of this service in the
	 * same process.
	 */
	private static String mAppKey;
	private static String mChannel;
	private static String mUserAgent;
	private DSPJournalCaptureHandler mDSPJournalCaptureHandler;

	private DSPJournalStoreHandler mDSPJournalStoreHandler;

	private DSPJournalUploadHandler mDSPJournalUploadHandler;

	/**
	 * Stays 0 until an ACTION_UPDATE_USERID intent arrives; in this class it is only written and
	 * logged.
	 */
	private static long mUserId;

	/**
	 * 初始化项目埋点环境
	 * 
	 * @param context
	 */
	public static void init(Context context, String appKey, String channel, String userAgent) {
		// Requires a context and a non-empty app key; channel and user agent may be null and are
		// passed on as they are.
		if (context == null || TextUtils.isEmpty(appKey)) {
			return;
		}
		try {
			Intent intent = new Intent(context, DSPJournalService.class).setAction(ACTION_INIT)
					.putExtra(EXTRA_APPKEY, appKey).putExtra(EXTRA_CHANNEL, channel)
					.putExtra(EXTRA_USER_AGENT, userAgent);
			// Any Throwable from starting the service is printed and swallowed, so callers never
			// see the failure.
			context.startService(intent);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 捕获埋点数据
	 * 
	 * @param context
	 * @param dspJournalInfo
	 */
	public static void captureJournalData(Context context, DSPJournalInfo dspJournalInfo) {
		// A null context or a null info drops the event without a trace.
		if (context != null && dspJournalInfo != null) {
			try {
				Intent intent = new Intent(context, DSPJournalService.class).setAction(ACTION_CAPTURE_DATA)
						.putExtra(EXTRA_DSP_JOURNAL_DATA, dspJournalInfo);
				context.startService(intent);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * 更新配置
	 * 
	 * @param context
	 */
	public static void updateConfig(Context context, String channel, String userAgent) {
		// Only the context is checked, so a null channel or user agent is sent as well and
		// overwrites the stored value with null.
		if (context == null) {
			return;
		}
		try {
			Intent intent = new Intent(context, DSPJournalService.class).setAction(ACTION_UPDATE_CONFIG)
					.putExtra(EXTRA_CHANNEL, channel).putExtra(EXTRA_USER_AGENT, userAgent);
			context.startService(intent);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 更新userId
	 * 
	 * @param context
	 */
	public static void updateUserId(Context context, long userId) {
		if (context == null) {
			return;
		}
		try {
			Intent intent = new Intent(context, DSPJournalService.class).setAction(ACTION_UPDATE_USERID).putExtra(
					EXTRA_USERID, userId);
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreated() {
		DSPLog.i(TAG, "onCreated:::" + mAppKey + ":" + mChannel + ":" + mUserId + ":" + mChannel);
	}

	@Override
	protected BaseJournalCaptureHandler onCreateJournalCaptureHandler(TaskCounter taskCounter) {
		// 创建上传Handler、存储Handler、数据采集Handler并串联起来
		mDSPJournalUploadHandler = new DSPJournalUploadHandler(getApplicationContext(), taskCounter,
				DSPUploadPolicy.DEFAULT, null);
		// The app key and user agent are read once, when the chain is built; a later config intent
		// changes the static fields but not the strings already handed to this upload handler.
		mDSPJournalUploadHandler.setAppKey(mAppKey).setUserAgent(mUserAgent);

		// The store handler works under the COUNT_UPPER_LIMIT_10000 policy and passes on to the
		// upload handler, and the capture handler passes on to the store. Returning the capture
		// handler makes it the head of the chain: capture, then store, then upload.
		mDSPJournalStoreHandler = new DSPJournalStoreHandler(getApplicationContext(), taskCounter,
				DSPStorePolicy.COUNT_UPPER_LIMIT_10000, mDSPJournalUploadHandler);
		mDSPJournalCaptureHandler = new DSPJournalCaptureHandler(taskCounter, mDSPJournalStoreHandler);
		return mDSPJournalCaptureHandler;
	}

	@Override
	protected String onCreateJournalCaptureAction() {
		return ACTION_CAPTURE_DATA;
	}

	@Override
	protected String onCreateJournalCaptureDataExtraKey() {
		return EXTRA_DSP_JOURNAL_DATA;
	}

	@Override
	protected void onHandleOtherIntent(Intent intent, int startId) {

		String action = intent.getAction();
		// Init replaces all three values at once; a missing extra sets that value to null.
		if (ACTION_INIT.equals(action)) {
			mAppKey = intent.getStringExtra(EXTRA_APPKEY);
			mChannel = intent.getStringExtra(EXTRA_CHANNEL);
			mUserAgent = intent.getStringExtra(EXTRA_USER_AGENT);
		} else if (ACTION_UPDATE_CONFIG.equals(action)) {
			// A config update replaces the channel and user agent, leaving the app key as it was.
			mChannel = intent.getStringExtra(EXTRA_CHANNEL);
			mUserAgent = intent.getStringExtra(EXTRA_USER_AGENT);
		} else if (ACTION_UPDATE_USERID.equals(action)) {
			// A missing extra sets the user id to 0.
			mUserId = intent.getLongExtra(EXTRA_USERID, 0);
		}
		DSPLog.i(TAG, "onHandlerIntent:::" + mAppKey + ":" + mChannel + ":" + mUserId + ":" + mChannel);
	}

	@Override
	public void onDestroy() {
		// 结束Handler线程
		if (mDSPJournalStoreHandler != null) {
			// Only the store handler is ended here, before the base class teardown in
			// super.onDestroy; the capture and upload handlers are left as they are.
			mDSPJournalStoreHandler.endWork();
		}
		super.onDestroy();
	}
}
