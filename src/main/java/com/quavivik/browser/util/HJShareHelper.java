/*
 * Runs web-page sharing. share builds a ShareModel from a ShareInfo on the main thread and hands
 * it either to a custom share callback or to the default half-screen share panel. For the default
 * panel, a ShareManager listener sends BI share events and forwards success or failure to the
 * page's JavaScript callback. handleScreenShot saves a screenshot in a background task and then
 * shares it, with the action bar title and page URL, through the ShareInstance callback. Each call
 * to share also records a BI event with link, title and source.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.R;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.processor.InstantShareInfoDataProcessor;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.TimeUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.LoadingDialog;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HJShareHelper
{
	/**
	 * Relative to the external storage root; each screenshot file is named from the current time
	 * with a .jpg suffix.
	 */
	public static final String PATH = "HJApp/web/cache/screenshot";
	/**
	 * Keys of the BI parameter maps. In onShareStart, PLATFORM, LINK and SOURCE are written after
	 * the page's extra data, so they override keys with the same names.
	 */
	public static final String SOURCE = "source";
	public static final String URL = "url";
	public static final String TITLE = "title";
	public static final String LINK = "link";
	public static final String PLATFORM = "platform";
	
	public static final String BI_WEB_VIEW_SHARE_EVENT_NAME = "Bi_webView_share";
	
	public static void share(final Activity activity, final ShareInfo shareInfo, final String source, final String callback, final WebBrowserOptions webBrowserOptions,
			final JSCallback jsCallback)
	{
		// Posting to the main looper makes the share UI run on the UI thread even when share is
		// called from another thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				ShareModel shareModel = new ShareModel();
				shareModel.shareTitle = shareInfo.getTitle();
				shareModel.description = shareInfo.getDescription();
				shareModel.link = shareInfo.getLink();
				shareModel.imageUrl = shareInfo.getImageUrl();
				shareModel.mTag = shareInfo.getExtraData();
				
				HJWebBrowserSDK.ShareCallback shareCallback;
				// A callback on the per-browser options takes precedence over the SDK-wide one;
				// only when neither exists does the default panel appear.
				if (webBrowserOptions != null && webBrowserOptions.getShareCallback() != null)
				{
					shareCallback = webBrowserOptions.getShareCallback();
				}
				else
				{
					shareCallback = HJWebBrowserSDK.getInstance().getShareCallback();
				}
				if (shareCallback != null)
				{
					// 自定义分享
					shareCallback.onShare(activity, shareModel);
				}
				else
				{
					// 默认分享
					ShareManager.instance(activity).showHalfScreenSharePanel(activity, shareModel, shareInfo.getTitle());
					// The result listener is set only for the default panel, so a custom share
					// callback gets no JavaScript result from here.
					setShareListener(activity, source, callback, jsCallback);
				}
				
				// The BI event is sent whichever branch ran.
				setBIEventForShare(activity, shareModel, source);
			}
		});
	}
	
	public static void setBIEventForShare(Activity activity, ShareModel shareModel, String source)
	{
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put(URL, shareModel.link);
		hashMap.put(TITLE, shareModel.shareTitle);
		hashMap.put(SOURCE, source);
		BIIntruder.instance().onEvent(activity, BI_WEB_VIEW_SHARE_EVENT_NAME, hashMap);
	}
	
	// 处理截屏分享
	public static void handleScreenShot(final ActionBarActivity activity, final String url, final ShareScreenShotCallback callback)
	{
		// callback must be non-null; onScreenShotStart runs on the calling thread before the toast
		// and the loading dialog.
		callback.onScreenShotStart();
		
		// 设置截屏分享
		ToastUtils.show(activity, activity.getString(R.string.screen_shot_share_ing));
		
		LoadingDialog.getInstance().show(activity);
		
		TaskScheduler.execute(new TaskScheduler.Task<Void, String>(null)
		{
			
			@Override
			protected String onDoInBackground(Void bean)
			{
				// The capture runs in the background task, and the file's absolute path goes to
				// the foreground step whatever takeScreenShotToMemory did.
				String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + PATH + File.separator
						+ TimeUtils.getCurrentYearMonthDayMinuteSecondTime() + ".jpg";
				
				File file = new File(filePath);
				ScreenShotUtil.takeScreenShotToMemory(activity, file);
				return file.getAbsolutePath();
			}
			
			@Override
			protected void onPostExecuteForeground(String screenShotImagePath)
			{
				LoadingDialog.getInstance().dismiss();
				
				ShareInfo shareInfo = new ShareInfo();
				// The title comes from the HJ action bar's title view, while the page URL serves
				// as both the description and the link.
				shareInfo.setTitle(((ActionBarActivity) activity).getHJActionBar().getTitle().getText().toString());
				shareInfo.setDescription(url);
				shareInfo.setLink(url);
				
				shareInfo.setImageUrl(screenShotImagePath);
				// Without a ShareInstance callback nothing is shared, but the dialog is still
				// dismissed and onScreenShotFinish still runs.
				if (ShareInstance.getInstance().getShareCallback(activity) != null)
				{
					ShareInstance.getInstance().getShareCallback(activity).onShare(activity, shareInfo, "");
				}
				
				callback.onScreenShotFinish();
			}
		});
	}
	
	public static void setShareListener(final Context activity, final String source, final String callback, final JSCallback jsCallback)
	{
		ShareManager.instance(activity).setOnShareListener2(new ShareManager.OnShareListener2()
		{
			@Override
			public void onShareStart(ShareModel shareModel, ShareChannel platform)
			{
				HashMap<String, String> hashMap = new HashMap<String, String>();
				JSONObject jsonObject;
				
				try
				{
					// mTag carries the page's extra data as a JSON string; its top-level keys are
					// copied into the BI map as strings, and a JSON parse error only drops those
					// keys.
					Object object = shareModel.mTag;
					String dataStr = (String) object;
					if (!TextUtils.isEmpty(dataStr))
					{
						jsonObject = new JSONObject(dataStr);
						Iterator<String> iterator = jsonObject.keys();
						while (iterator.hasNext())
						{
							String key = iterator.next();
							String value = jsonObject.getString(key);
							hashMap.put(key, value);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				hashMap.put(PLATFORM, InstantShareInfoDataProcessor.getPlatform(platform.getValue()));
				hashMap.put(LINK, shareModel.link);
				hashMap.put(SOURCE, source);
				// The platform name is passed as its own argument and also inside the map.
				BIIntruder.instance().onSocialShareEvent(activity, InstantShareInfoDataProcessor.getPlatform(platform.getValue()), shareModel.link, hashMap);
			}
			
			@Override
			public void onShareSuccess(ShareModel model, ShareChannel platform)
			{
				// The page's callback gets status 0, the localized success text and the platform
				// name; onShareFail sends status -1 in the same shape.
				String jsonData = JSONUtil.getInstance()
						.addStatus(0)
						.addMessage(activity.getString(R.string.share_success))
						.addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(platform.getValue()))
						.build();
				JSEvent.callJSMethod(jsCallback, callback, jsonData);
			}
			
			@Override
			public void onShareFail(ShareModel model, ShareChannel platform)
			{
				String jsonData = JSONUtil.getInstance()
						.addStatus(-1)
						.addMessage(activity.getString(R.string.share_fail))
						.addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(platform.getValue()))
						.build();
				JSEvent.callJSMethod(jsCallback, callback, jsonData);
			}
			
			// Cancelling sends nothing to the page, so its callback stays unanswered.
			@Override
			public void onShareCancel(ShareModel model, ShareChannel platform)
			{
			}
			
			@Override
			public void noClientInstalled(Context context, ShareModel model, ShareChannel platform)
			{
				super.noClientInstalled(context, model, platform);
			}
		});
	}
	
	public interface ShareScreenShotCallback
	{
		public void onScreenShotStart();
		
		public void onScreenShotFinish();
	}
}
