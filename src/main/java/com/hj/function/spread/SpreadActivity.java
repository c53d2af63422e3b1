/*
 * Shows a full-screen promotional image for one randomly chosen app from an ad payload. A tap on
 * it launches that app if it is installed, opens its link, or queues an APK download. The payload
 * JSON comes from the APP_CONTENT extra, falling back to the "spread_ad_content" preference.
 * onCreate parses it into mContentDate, and initData picks mAppItem, which onClick and the
 * analytics helpers then read. The activity finishes itself whenever the payload, the image file
 * or the chosen entry cannot be used. Click and cancel analytics events are sent only while
 * ISOPENBI is true.
 */
package com.hj.function.spread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hj.download.DownloadAppService;
import com.hj.function.spread.SpreadReceiveData.AppListItem;
import com.hj.function.spread.SpreadReceiveData.Content;
import com.hj.spread.R;
import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.download.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


public class SpreadActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "SpreadActivity";
	/**
	 * Gates both analytics events in onClick; it is static and not final, so the setting is shared
	 * by every instance.
	 */
	private static boolean ISOPENBI = true;

	/**
	 * Intent extra key for the ad Content JSON; SpreadThread puts the cached content under it when
	 * starting this activity.
	 */
	public static String APP_CONTENT = "app_content";

	private ImageView mBigADBg = null;
	private ImageView mCancel = null;
	private AppListItem mAppItem = null;
	/**
	 * Parsed ad payload, set in onCreate; initData reads its app list and the analytics helpers
	 * read its id and type.
	 */
	private Content mContentDate = null;
	private Context mContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;

		// An absent or empty extra falls back to the last payload cached in preferences; if
		// neither exists, the activity closes before any layout is set.
		String content = getIntent().getStringExtra(APP_CONTENT);
		if (content == null || content.equals("")) {
			content = SharePreferenceController.getInstence(this).getSharedPref().getString("spread_ad_content", null);
			if (content == null || content.equals("")) {
				this.finish();
				return;
			}
		}

		// Malformed JSON makes Gson throw, and the activity then finishes instead of showing an
		// empty layout.
		try {
			Gson gson = new Gson();
			mContentDate = gson.fromJson(content, Content.class);
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
			return;
		}

		// The layout is set only after parsing succeeds, because initView and initData rely on
		// mContentDate.
		setContentView(R.layout.activity_spread);
		initView();
	}

	private void initView() {
		mBigADBg = (ImageView) findViewById(R.id.ad_big_bg);
		mCancel = (ImageView) findViewById(R.id.ad_cancel);
		mCancel.setOnClickListener(this);
		initData();
	}

	private void initData() {

		// Math.random is in [0,1), so the index is uniform and never reaches the length: with 3
		// entries, 0.7 gives (int) 2.1 = 2.
		double random = Math.random();
		// An empty list would leave no valid index, so the activity closes instead.
		if (mContentDate.getAd_app_list().length == 0) {
			finish();
			return;
		}
		int appItemNum = (int) (random * mContentDate.getAd_app_list().length);
		mAppItem = mContentDate.getAd_app_list()[appItemNum];

		String url = mAppItem.getApp_imageurl();
		// The local file name is the text after the last slash, matching the name SpreadThread
		// saves under, e.g. ".../ad/banner.jpg" gives "banner.jpg"; a URL with no slash yields the
		// whole string.
		String imgName = url.substring(url.lastIndexOf("/") + 1, url.length());
		String fileName = FileManager.getPirtureADBgPath(imgName);
		File file = new File(fileName);
		// Only an image already downloaded by SpreadThread is shown; nothing is fetched here, so a
		// missing file closes the activity.
		if (file.exists()) {

			if (!mContentDate.getAd_existappisdisplay()) {
				// 不可显示应用列表中已经安装的程序的广告
				if (null != checkProgrameMain(mAppItem.getPackage_name())) {
					// 如果当前应用已经存在，则不显示广告
					finish();
					return;
				}
			}

			// Decoding returns null for an unreadable or partial file, and the activity then
			// closes.
			Bitmap adBitmap = resetImg(fileName);
			if (adBitmap == null) {
				finish();
				return;
			}
			mBigADBg.setImageBitmap(adBitmap);
			// Action type 0 (ACTIONTYPE_NO_ACTION) leaves the image unclickable, so only the
			// cancel button reacts.
			if (mAppItem.getApp_actiontype() != 0) {
				mBigADBg.setOnClickListener(this);
			}
		} else {
			finish();
		}
	}

	/**
	 * Scales the bitmap uniformly so its width is 90% of the screen width, keeping the aspect
	 * ratio: on a 1080-px-wide screen a 600-px image gets scale 972/600 = 1.62 in both directions.
	 * Returns null only when decoding fails.
	 */
	public Bitmap resetImg(String fileName) {
		Bitmap bm = BitmapFactory.decodeFile(fileName);
		if (bm == null) {
			return null;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Matrix matrix = new Matrix();
		float scale_width = (float) (9 * dm.widthPixels / (float) (10)) / bm.getWidth();
		matrix.postScale(scale_width, scale_width);
		Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		return resizeBitmap;
	}

	/**
	 * After an installed-app check, the action URL must be non-empty http(s) with a non-zero
	 * action type. With network, non-APK links or Wi-Fi proceed at once, while APK links on other
	 * networks ask first. Without network, a toast appears and the activity stays open.
	 */
	public void onClick(View v) {

		if (v.getId() == R.id.ad_big_bg) {
			if (ISOPENBI) {
				AnalyticsAgent.onEvent(this, "Bi_spread_click", getADBIData());
			}
			// Launching an already installed app takes precedence over the action URL.
			AppInfo appInfo = checkProgrameMain(mAppItem.getPackage_name());
			if (null != appInfo) {
				// 如果当前应用已经存在，则启动当前应用
				Intent i = new Intent(Intent.ACTION_MAIN);

				i.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(appInfo.AppPackageName, appInfo.AppMainActivity);

				i.setComponent(cn);
				startActivity(i);
				finish();
				return;
			}

			if (TextUtils.isEmpty(mAppItem.getApp_actionurl()) || !checkURL(mAppItem.getApp_actionurl()) || mAppItem.getApp_actiontype() == 0) {
				Log.e(TAG, "Url is unvalid!!!");
				finish();
				return;
			}

			if (NetworkUtils.isNetWorkAvailable(mContext)) {
				// The suffix test trims and lowercases, so " app.APK " counts as an APK; only APK
				// downloads off Wi-Fi need the confirmation dialog.
				if (!mAppItem.getApp_actionurl().trim().toLowerCase().endsWith(".apk") || NetworkUtils.type(mContext) == NetworkUtils.TYPE_WIFI) {
					startOpenUrl(mAppItem);
					finish();
				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle(mContext.getResources().getString(R.string.no_wifi_connected)).setPositiveButton(mContext.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Connectivity is checked again because it can drop while the dialog
							// is shown; on failure the activity stays open with the ad.
							if (NetworkUtils.isNetWorkAvailable(mContext)) {
								startOpenUrl(mAppItem);
								finish();
							} else {
								Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
							}
						}
					}).setNegativeButton(mContext.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

						// Cancel only dismisses the dialog; the ad remains on screen.
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
					alertDialog.show();
				}
			} else {
				Log.i(TAG, "NetWork is unvalid!!!");
				Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}

		} else if (v.getId() == R.id.ad_cancel) {
			if (ISOPENBI) {
				AnalyticsAgent.onEvent(this, "Bi_spread_cancel", getADBIData());
			}
			finish();
		}
	}

	/**
	 * Launcher activity class and package found by checkProgrameMain, used to build the explicit
	 * launch intent in onClick.
	 */
	class AppInfo {
		String AppMainActivity;
		String AppPackageName;
	}

	public static void cancelAllNotification(Context context) {
	}

	/**
	 * Both callers pass mAppItem, so the URL test and the task data refer to the same entry. APK
	 * URLs become one DownloadInfo task for DownloadAppService; other URLs open with ACTION_VIEW.
	 * Exceptions, such as no activity handling the link, are caught so the caller's finish still
	 * runs.
	 */
	private void startOpenUrl(AppListItem item) {
		try {
			if (mAppItem.getApp_actionurl().trim().toLowerCase().endsWith(".apk")) {

				Log.d(TAG, "Start download");
				ArrayList<DownloadInfo> tasks = new ArrayList<DownloadInfo>();
				DownloadInfo task = new DownloadInfo();
				task.setUrl(item.getApp_actionurl());
				task.setTaskName(item.getApp_name());
				tasks.add(task);
				DownloadAppService.download(mContext, tasks);
				Toast.makeText(this, getResources().getString(R.string.toast_download_text) + item.getApp_name(), Toast.LENGTH_SHORT).show();

			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(mAppItem.getApp_actionurl()));
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean checkURL(String actionUrl) {
		return actionUrl.startsWith("http://") || actionUrl.startsWith("https://");
	}

	/**
	 * Scans all launcher activities and returns the first whose package matches; returns null when
	 * the package is not installed or has no launcher entry.
	 */
	public AppInfo checkProgrameMain(String packagename) {
		AppInfo appInfo = null;

		PackageManager pm = this.getPackageManager();

		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo temp : list) {
			if (temp.activityInfo.packageName.equals(packagename)) {
				appInfo = new AppInfo();
				appInfo.AppMainActivity = temp.activityInfo.name;
				appInfo.AppPackageName = temp.activityInfo.packageName;
				break;
			}
		}

		return appInfo;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down outside the window is consumed, so the default Activity handling, which can
		// finish a dialog-style window on an outside tap, never sees it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutOfBounds(this, event)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		// Coordinates are relative to the window and widened by the touch slop: with slop 16 and
		// width 720, x = -20 or 740 is outside, while x = -10 is inside.
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
	}

	@SuppressLint("SimpleDateFormat")
	private HashMap<String, String> getContentBIData() {
		HashMap<String, String> mStrings = new HashMap<String, String>();
		mStrings.put("ad_id", String.valueOf(mContentDate.getAd_id()));
		mStrings.put("ad_type", String.valueOf(mContentDate.getAd_type()));
		return mStrings;
	}

	/**
	 * Needs mAppItem from initData; fields missing in the JSON are put in as null.
	 */
	private HashMap<String, String> getADBIData() {
		HashMap<String, String> mStrings = getContentBIData();
		mStrings.put("app_name", mAppItem.getApp_name());
		mStrings.put("app_actiontype", String.valueOf(mAppItem.getApp_actiontype()));
		mStrings.put("app_actionurl", mAppItem.getApp_actionurl());
		mStrings.put("app_scheme", mAppItem.getApp_scheme());
		return mStrings;
	}
}
