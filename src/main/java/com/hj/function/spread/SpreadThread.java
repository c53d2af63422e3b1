/*
 * Fetches the ad payload in the background, downloads any missing ad images, then opens
 * SpreadActivity, throttled by a stored date. run sends the request through request(), whose
 * worker thread hands the reply to mHandler. The handler parses and caches the content, starts one
 * download per missing image, and counts them in mDownloadIconNum. When that count falls below 1,
 * it posts a showActivityEvent that onEventMainThread turns into an activity start. The
 * constructor registers on EventBus; registration ends after TREAD_ALIVE_TIME, after a launch, or
 * when there is no network.
 */
package com.hj.function.spread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.hj.function.spread.SpreadReceiveData.AppListItem;
import com.hj.function.spread.SpreadReceiveData.Content;
import com.hj.function.spread.SpreadSubmitData.SubData;
import com.google.gson.Gson;
import com.hj.spread.R;
import com.hj.spread.http.RemoteConnectionService;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.app.RunTimeManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;


public class SpreadThread extends Thread {

	public static final int MESSAGE_WHAT_UPDATE_AD = 101;
	public static final int MESSAGE_WHAT_UPDATE_PIC = 102;
	public static final int MESSAGE_WHAT_UNRIGISTER_EVENTBUS = 104;

	/**
	 * Ten seconds after run starts the thread unregisters, so events from slower downloads open
	 * nothing.
	 */
	public static final int TREAD_ALIVE_TIME = 10 * 1000;
	private Context mContext = null;
	private String mContent = null;
	private static final String TAG = "spread";
	private String UA = null;

	/**
	 * Pending image downloads; both increments and decrements happen on mHandler's thread.
	 */
	public int mDownloadIconNum = 0;

	private SpreadThread() {
	};

	/**
	 * Must be constructed on a thread with a Looper, since mHandler binds to it, and with an
	 * Activity as context, since onEventMainThread casts it. FileManager is initialized here
	 * before any image path is built.
	 */
	public SpreadThread(Context context, String ua) {
		EventBus.getDefault().register(this);
		mContext = context;
		UA = ua;
		FileManager.init(mContext);
		initDevelopServer();
	}

	@Override
	public void run() {
		// Without network no request is made and the subscription is dropped, so nothing will
		// open.
		if (!NetworkUtils.isNetWorkAvailable(mContext)) {
			if (EventBus.getDefault().isRegistered(this))
				EventBus.getDefault().unregister(this);
			return;
		}
		Log.d(TAG, "spread thread start...");
		startUpdate();
		mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_UNRIGISTER_EVENTBUS,
				TREAD_ALIVE_TIME);
		super.run();
	}

	private void startUpdate() {

		SpreadSubmitData spreadSubmitData = new SpreadSubmitData();
		SubData subData = spreadSubmitData.getData();
		subData.setPackage_name(mContext.getPackageName());
		subData.setTime_stamp(SharePreferenceController.getInstence(mContext)
				.getLastUpdateTime());
		// An empty UA falls back to the runtime user agent.
		if (TextUtils.isEmpty(UA)) {
			subData.setApp_info(RunTimeManager.instance().getUserAgent());
		} else {
			subData.setApp_info(UA);
		}

		Gson gson = new Gson();
		// A null savePath makes request() do the POST rather than a file download.
		request(MESSAGE_WHAT_UPDATE_AD, gson.toJson(spreadSubmitData), null, null);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String result = (String) msg.obj;
			switch (msg.what) {
			case MESSAGE_WHAT_UPDATE_AD:
				// A failed request ends here without posting an event.
				if (result.equals("network_error")) {
					return;
				}
				try {
					Log.d(TAG, "spread result:" + result);
					Gson gson = new Gson();

					SpreadReceiveData data = gson.fromJson(result,
							SpreadReceiveData.class);
					// Kept in a field so later picture messages post the same content.
					mContent = gson.toJson(data.getContent());
					if (data.getStatus() == 0
							&& !TextUtils.isEmpty(mContent)) {
						Content temp = gson.fromJson(mContent, Content.class);
						// The update time is saved even when the app list turns out empty.
						SharePreferenceController.getInstence(mContext)
								.setLastUpdateTime(temp.getAd_lastupdate());

						// Only a non-empty list replaces the cached payload.
						if (temp.getAd_app_list().length > 0) {
							SharePreferenceController
									.getInstence(mContext)
									.setPrefValue(
											"spread_ad_content", mContent);
							AppListItem[] appList = temp.getAd_app_list();

							for (AppListItem item : appList) {
								String url = item.getApp_imageurl();
								// URLs without a slash are skipped and not counted.
								if (url != null && url.lastIndexOf("/") != -1) {
									String imgName = url.substring(
											url.lastIndexOf("/") + 1,
											url.length());
									String adBgpath = FileManager
											.getPirtureADBgPath(imgName);
									File file = new File(adBgpath);
									if (!file.exists()) {
										Log.d(TAG, "Start to download pic!");
										request(MESSAGE_WHAT_UPDATE_PIC, null, url, adBgpath);
										// The reply is handled on this same handler thread, so the
										// matching decrement cannot run before this increment.
										mDownloadIconNum += 1;
									} else {
										Log.d(TAG, "img has downloaded!");
									}
								}
							}

							// When every image is already on disk, the activity is requested at
							// once.
							if (mDownloadIconNum < 1) {
								EventBus.getDefault().post(
										new showActivityEvent(mContent));
							}

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case MESSAGE_WHAT_UPDATE_PIC:
				// The count drops even for a failed download, but the error return skips the show
				// check. With two downloads, one success (count 1) followed by one error (count 0)
				// posts nothing.
				mDownloadIconNum -= 1;
				Log.w(TAG, "Picture finish download,leaving "
						+ mDownloadIconNum);

				if (result.equals("network_error")) {
					return;
				}

				if (mDownloadIconNum < 1) {
					Log.w(TAG, "Start Open Activity!");
					EventBus.getDefault().post(
							new showActivityEvent(mContent));
				}
				break;
			case MESSAGE_WHAT_UNRIGISTER_EVENTBUS:
				Log.w(TAG, "Add AD Arraive Time!");
				// Guarded because onEventMainThread may already have unregistered.
				if (EventBus.getDefault().isRegistered(SpreadThread.this))
					EventBus.getDefault().unregister(SpreadThread.this);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs the update POST (json) or a picture download (url to savePath) off the main thread and
	 * hands the reply, or "network_error", to mHandler.
	 */
	private void request(final int what, final String json, final String url, final String savePath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RemoteConnectionService.ReturnResult status = new RemoteConnectionService.ReturnResult();
				String reply;
				if (savePath == null) {
					reply = HttpUtils.sendPostMessage(null, json, "", status);
				} else {
					java.util.Map<String, String> param = new java.util.HashMap<String, String>();
					param.put("url", url);
					reply = HttpUtils.doGetSaveFile(param, url, savePath, status, null);
				}
				// The reply is sent to mHandler's thread, which keeps all state changes off the
				// worker thread.
				mHandler.obtainMessage(what, reply).sendToTarget();
			}
		}).start();
	}

	/**
	 * Carries the content JSON that becomes SpreadActivity's APP_CONTENT extra.
	 */
	class showActivityEvent {
		public showActivityEvent(String content) {
			this.content = content;
		}

		public String content;
	}

	@SuppressLint("SimpleDateFormat")
	private boolean isWaiting() {
		String temp = SharePreferenceController.getInstence(mContext)
				.getLastShowTime();
		if (temp == null || temp.trim().equals("-1")) {
			SharePreferenceController.getInstence(mContext).setLastShowTime(
					"0");
			return true;
		}
		DateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd");
		String today = fmt2.format(new Date()).toString();
		if (temp.equals("0")) {
			SharePreferenceController.getInstence(mContext)
					.setLastShowTime(today);
			return false;
		} else {
			if (temp.equals(today)) {
				return true;
			} else {
				SharePreferenceController.getInstence(mContext)
						.setLastShowTime(today);
				return false;
			}
		}
	}

	// Called on the main thread when a showActivityEvent is posted.
	public void onEventMainThread(showActivityEvent event) {
		// Skipping leaves the subscription in place until the timeout unregisters it.
		if (isWaiting()) {
			Log.d(TAG, "Waiting ......");
			return;
		}
		Log.d(TAG, "Received ItemListEvent, is main thread:"
				+ (Looper.myLooper() == Looper.getMainLooper()));
		Intent intent = new Intent();
		intent.setClassName(mContext, "com.hj.function.spread.SpreadActivity");
		intent.putExtra(SpreadActivity.APP_CONTENT, event.content);
		// The class is named by string within mContext's package; the next line casts mContext to
		// Activity for the fade transition.
		mContext.startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.ad_fade_in,android.R.anim.fade_out);
		// Unregisters after one launch, so a thread opens the activity at most once.
		EventBus.getDefault().unregister(SpreadThread.this);
	}

	private void initDevelopServer() {
		// Values 1 and 2 replace the static HttpUtils.PATH for every later request; any other
		// value leaves it unchanged.
		switch (FileManager.isTest()) {
		case 1:
			HttpUtils.PATH = HttpUtils.CSPATH;
			break;
		case 2:
			HttpUtils.PATH = HttpUtils.YZPATH;
			break;
		}
	}
}
