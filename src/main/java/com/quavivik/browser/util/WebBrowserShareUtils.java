/*
 * Turns share requests from a web page into share actions and records BI events for them. share
 * posts its work to the main looper, builds a ShareModel from the ShareInfo, and hands it to the
 * first share callback it finds: the options' own callback, then the SDK-wide one. When neither
 * exists, it opens the ShareManager half-screen panel and calls setShareListener, whose listener
 * reports the outcome back to the page's JavaScript. handleScreenShot writes a screenshot file on
 * a background task and then shares its path through the ShareInstance callback registered for the
 * activity.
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
import com.quavivik.browser.view.HJWebViewActivity;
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

public class WebBrowserShareUtils {
    /**
     * Relative to the external storage root; handleScreenShot appends a timestamped ".jpg" file
     * name under this directory.
     */
    public static final String PATH = "HJApp/web/cache/screenshot";

    //Constant values for BI
    public static final String BI_WEB_VIEW_SHARE_EVENT_NAME = "Bi_webView_share";
    /**
     * SOURCE, TITLE and URL key the map in setBIEventForShare; PLATFORM, LINK and SOURCE key the
     * map built in onShareStart.
     */
    public static final String SOURCE = "source";
    public static final String TITLE = "title";
    public static final String PLATFORM = "platform";
    public static final String LINK = "link";
    public static final String URL = "url";

    /**
     * The body runs later on the main thread, so this returns before the model is built or any
     * panel is shown, and it may be called from any thread.
     */
    public static void share(final Activity activity, final ShareInfo shareInfo, final String source,
                             final String jsCallback, final WebBrowserOptions webBrowserOptions) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShareModel shareModel = new ShareModel();
                shareModel.shareTitle = shareInfo.getTitle();
                shareModel.description = shareInfo.getDescription();
                shareModel.link = shareInfo.getLink();
                shareModel.imageUrl = shareInfo.getImageUrl();
                shareModel.mTag = shareInfo.getExtraData();

                // Per-page options win over the SDK-wide callback; a null webBrowserOptions simply
                // falls through to the SDK-wide one.
                HJWebBrowserSDK.ShareCallback shareCallback;
                if (webBrowserOptions != null && webBrowserOptions.getShareCallback() != null) {
                    shareCallback = webBrowserOptions.getShareCallback();
                } else {
                    shareCallback = HJWebBrowserSDK.getInstance().getShareCallback();
                }

                // Only the built-in panel path installs the share listener, so with a custom
                // callback this class never calls jsCallback back with a result.
                if (shareCallback != null) {
                    shareCallback.onShare(activity, shareModel);
                } else {
                    ShareManager.instance(activity).showHalfScreenSharePanel(activity, shareModel, shareInfo.getTitle());
                    setShareListener(activity, source, jsCallback);
                }
                // Logged in both branches, when the share is dispatched rather than when it
                // finishes.
                setBIEventForShare(activity, shareModel, source);
            }
        });
    }

    /**
     * set BI event for share  action
     *
     * @param activity   activity
     * @param shareModel shareModel
     * @param source     source
     */
    public static void setBIEventForShare(Activity activity, ShareModel shareModel, String source) {
        // The link is stored under the "url" key here, while onShareStart uses "link" for the same
        // value.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(URL, shareModel.link);
        map.put(TITLE, shareModel.shareTitle);
        map.put(SOURCE, source);
        BIIntruder.instance().onEvent(activity, BI_WEB_VIEW_SHARE_EVENT_NAME, map);
    }


    /**
     * 截屏,取得图片路径然后分享
     *
     * @param activity activity
     * @param url      url
     */
    public static void handleScreenShot(final ActionBarActivity activity, final String url, final ShareScreenShotCallback callback) {

        // 回调开始截屏
        callback.onScreenShotStart();

        //截屏，显示截屏提示
        ToastUtils.show(activity, activity.getString(R.string.screen_shot_share_ing));
        LoadingDialog.getInstance().show(activity);

        // The file is written off the main thread, and the share happens in
        // onPostExecuteForeground with the returned absolute path.
        TaskScheduler.execute(new TaskScheduler.Task<Void, String>(null) {
            @Override
            protected String onDoInBackground(Void baseParams) {
                // 拍照并返回文件路径
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + PATH
                        + File.separator + TimeUtils.getCurrentYearMonthDayMinuteSecondTime() + ".jpg";

                File file = new File(filePath);

                ScreenShotUtil.takeScreenShotToMemory(activity, file);

                return file.getAbsolutePath();
            }

            @Override
            protected void onPostExecuteForeground(String screenShotImagePath) {

                // The loading dialog shown before the task started is closed before the share is
                // dispatched.
                LoadingDialog.getInstance().dismiss();

                ShareInfo shareInfo = new ShareInfo();
                // The title is read from the action bar's current text, and the page url serves as
                // both the description and the link.
                shareInfo.setTitle(activity.getHJActionBar().getTitle().getText().toString());
                shareInfo.setDescription(url);
                shareInfo.setLink(url);
                shareInfo.setImageUrl(screenShotImagePath);

                // Nothing is shared unless a callback is registered for this activity; the empty
                // string is passed as the JS callback name.
                if (ShareInstance.getInstance().getShareCallback(activity) != null) {
                    ShareInstance.getInstance().getShareCallback(activity)
                            .onShare(activity, shareInfo, ""); // 分享
                }

                // Runs whether or not a share callback was found.
                callback.onScreenShotFinish();
            }
        });
    }

    /**
     * 设置分享监听接口
     */
    public static void setShareListener(final Context activity, final String source, final String jsCallback) {
        // Context is cast to HJWebViewActivity in the success and fail callbacks, so it must be
        // one, or those callbacks throw ClassCastException.
        ShareManager.instance(activity).setOnShareListener2(new ShareManager.OnShareListener2() {
            // Builds the BI map from the model's extra data, then adds the fixed platform, link
            // and source entries.
            @Override
            public void onShareStart(ShareModel shareModel, ShareChannel channel) {
                HashMap<String, String> shareeExtraDataMap = new HashMap<>();
                try {
                    // The cast needs mTag to be null or a String; only JSON parse errors are
                    // caught below.
                    Object tag = shareModel.mTag;
                    String jsonExtraData = (String) tag;
                    if (!TextUtils.isEmpty(jsonExtraData)) {
                        JSONObject jsonObject = new JSONObject(jsonExtraData);
                        Iterator<String> keys = jsonObject.keys();
                        // Each value is read with getString, so numbers and nested objects are
                        // stored as their string form.
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = jsonObject.getString(key);
                            shareeExtraDataMap.put(key, value);
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error, the keys copied before the failure stay in the map and the
                    // fixed keys are still added.
                    e.printStackTrace();
                }
                // These puts come after the extra data, so they overwrite same-name keys; for
                // example, extra data {"platform":"x","a":"1"} ends with platform set from the
                // channel and a kept as "1".
                shareeExtraDataMap.put(PLATFORM, InstantShareInfoDataProcessor.getPlatform(channel.getValue()));
                shareeExtraDataMap.put(LINK, shareModel.link);
                shareeExtraDataMap.put(SOURCE, source);
                BIIntruder.instance().onSocialShareEvent(activity, InstantShareInfoDataProcessor.getPlatform(channel.getValue()), shareModel.link, shareeExtraDataMap);
            }

            @Override
            public void onShareSuccess(ShareModel shareModel, ShareChannel channel) {
                // Success reports status 0 and failure reports -1, each with the channel's
                // platform name as extra data.
                String shareStatus = JSONUtil.getInstance()
                        .addStatus(0)
                        .addMessage(activity.getString(R.string.share_success))
                        .addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(channel.getValue()))
                        .build();
                // Calls the page's JavaScript function named by jsCallback with the status JSON.
                JSEvent.callJSMethod((JSCallback) ((HJWebViewActivity) activity).getWebView(), jsCallback, shareStatus);
            }


            @Override
            public void onShareFail(ShareModel shareModel, ShareChannel channel) {
                String shareStatus = JSONUtil.getInstance()
                        .addStatus(-1)
                        .addMessage(activity.getString(R.string.share_fail))
                        .addExtraData("platform", InstantShareInfoDataProcessor.getPlatform(channel.getValue()))
                        .build();
                JSEvent.callJSMethod((JSCallback) ((HJWebViewActivity) activity).getWebView(), jsCallback, shareStatus);
            }

            // Cancelling sends nothing back to the page.
            @Override
            public void onShareCancel(ShareModel shareModel, ShareChannel channel) {
            }

            @Override
            public void noClientInstalled(Context context, ShareModel shareModel, ShareChannel channel) {
                super.noClientInstalled(context, shareModel, channel);
            }
        });
    }


    /**
     * onScreenShotStart is called synchronously before the toast and dialog; onScreenShotFinish is
     * called after the share is dispatched.
     */
    public static interface ShareScreenShotCallback {
        /**
         * 开始截屏
         */
        public void onScreenShotStart();

        /**
         * 截屏完成
         */
        public void onScreenShotFinish();
    }
}
