/*
 * Starts a share to a social platform chosen by a web page and reports the outcome to that page.
 * process checks the data and the share callback, then copies the page's ShareInfo into a
 * ShareModel. It picks a ShareManager method by matching the platform string and registers a
 * listener whose callbacks send the final status back under the same action id. The two static
 * helpers turn a share channel number into the platform name and the missing-client text used in
 * those replies.
 */
package com.quavivik.browser.processor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.R;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

public class InstantShareInfoDataProcessor implements BaseDataProcessor {
    //The share platforms
    public static final String SHARE_PLATFORM_QQ = "QQ";
    /**
     * The platform names, QQ included, are what the page sends in its platform field and what
     * replies carry under "platform"; matching is exact and case-sensitive.
     */
    public static final String SHARE_PLATFORM_QZONE = "QZone";
    public static final String SHARE_PLATFORM_SINA_WEIBO = "SinaWeibo";
    public static final String SHARE_PLATFORM_TENCENT_WEIBO = "TencentWeibo";
    public static final String SHARE_PLATFORM_WXFRIENDS = "WXFriends";
    public static final String SHARE_PLATFORM_WXCIRCLE = "WXCircle";

    @Override
    public <D extends BaseJSModelData> void process(final Context context, D jsModelData, final String actionID, final JSCallback callback) {
        // Null data means there is no ShareInfo to use, so the page gets status -1 at once and no
        // share starts.
        if (jsModelData == null) {
            String errorMsg = JSONUtil.getInstance().addStatus(-1).addMessage("share fail,maybe share data json was wrong.").build();
            JSEvent.callJSMethod(callback, actionID, errorMsg);
            return;
        }

        // Without a share callback the request ends with only a log line and no reply to the page.
        if (ShareInstance.getInstance().getShareCallback(context) == null || context == null) {
            LogUtils.e("no share call back");
            return;
        }

        // The cast requires the data to be a ShareInfo, and its extra data travels in the model's
        // mTag.
        ShareInfo shareInfo = (ShareInfo) jsModelData;
        ShareModel model = new ShareModel();
        model.shareTitle = shareInfo.getTitle();
        model.description = shareInfo.getDescription();
        model.link = shareInfo.getLink();
        model.imageUrl = shareInfo.getImageUrl();
        model.mTag = shareInfo.getExtraData();

        // TextUtils.equals accepts null, so a missing platform falls through to the else branch.
        // Each share branch casts the context to Activity, so an Activity context is needed.
        if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_QQ)) {
            ShareManager.instance(context).shareToQQ((Activity) context, model);
            this.setOnShareListener(context, actionID, callback);
        } else if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_SINA_WEIBO)) {
            ShareManager.instance(context).shareToSinaWeibo((Activity) context, model);
            this.setOnShareListener(context, actionID, callback);
        } else if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_QZONE)) {
            ShareManager.instance(context).shareToQZone((Activity) context, model);
            this.setOnShareListener(context, actionID, callback);
        } else if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_WXFRIENDS)) {
            ShareManager.instance(context).shareToWXFriends((Activity) context, model);
            this.setOnShareListener(context, actionID, callback);
        } else if (TextUtils.equals(shareInfo.getPlatform(), SHARE_PLATFORM_WXCIRCLE)) {
            ShareManager.instance(context).shareToWXCircle((Activity) context, model);
            this.setOnShareListener(context, actionID, callback);
        } else {
            // Any platform string not matched above, TencentWeibo included, gets status -1 with
            // the generic no-client text, and no share is attempted.
            String calback = JSONUtil.getInstance().addStatus(-1).addMessage(context.getString(R.string.web_browser_no_client)).build();
            JSEvent.callJSMethod(callback, actionID, calback);
        }

    }

    /**
     * Set the share callback
     *
     * @param context
     * @param actionID action-id
     * @param callback
     */
    private void setOnShareListener(final Context context, final String actionID, final JSCallback callback) {
        // Replies reuse the original action id so the page can match them. onShareStart and
        // onShareCancel send nothing, so a cancelled share leaves the page without a reply.
        ShareManager.instance(context).setOnShareListener2(new ShareManager.OnShareListener2() {

            @Override
            public void onShareStart(ShareModel shareModel, ShareChannel shareChannel) {

            }

            @Override
            public void onShareSuccess(ShareModel shareModel, ShareChannel shareChannel) {
                // The channel number is turned back into a platform string; for example, channel 3
                // gives "SinaWeibo".
                String calback = JSONUtil.getInstance().addStatus(0).addMessage(context.getString(R.string.share_success)).addExtraData("platform", getPlatform(shareChannel.getValue())).build();
                JSEvent.callJSMethod(callback, actionID, calback);
            }

            @Override
            public void onShareFail(ShareModel shareModel, ShareChannel shareChannel) {
                String calback = JSONUtil.getInstance().addStatus(-1).addMessage(context.getString(R.string.share_fail)).addExtraData("platform", getPlatform(shareChannel.getValue())).build();
                JSEvent.callJSMethod(callback, actionID, calback);
            }

            @Override
            public void onShareCancel(ShareModel shareModel, ShareChannel shareChannel) {

            }

            @Override
            public void noClientInstalled(Context context, ShareModel shareModel, ShareChannel shareChannel) {
                // Uses the context passed to this callback, not the one given to process.
                String message = getNoClientInstalledMessage(context, shareChannel.getValue());
                String calback = JSONUtil.getInstance().addStatus(-1).addMessage(message).addExtraData("platform", getPlatform(shareChannel.getValue()))
                        .build();
                JSEvent.callJSMethod(callback, actionID, calback);
            }
        });
    }

    /**
     * Maps a channel number to the text naming the missing client. Channels 0 and 1 (QQ, QZone)
     * share the QQ text, and 4 and 5 (WXFriends, WXCircle) share the WeChat text. A null context
     * gives an empty string, and an unknown number gives the generic no-client text.
     */
    public static String getNoClientInstalledMessage(Context context, int shareChannel) {
        if (context == null)
            return "";

        String message = "";
        switch (shareChannel) {
            case 0:
            case 1:
                message = context.getString(R.string.web_browser_no_qq_client);
                break;
            case 2:
                message = context.getString(R.string.web_browser_no_tencent_weibo_client);
                break;
            case 3:
                message = context.getString(R.string.web_browser_no_weibo_client);
                break;
            case 4:
            case 5:
                message = context.getString(R.string.web_browser_no_wechat_client);
                break;

            default:
                message = context.getString(R.string.web_browser_no_client);
                break;
        }

        return message;
    }

    /**
     * Maps channel numbers to platform names: 0 QQ, 1 QZone, 2 TencentWeibo, 3 SinaWeibo, 4
     * WXFriends, 5 WXCircle; any other number gives an empty string. It uses the same numbering as
     * getNoClientInstalledMessage, so the two must change together.
     */
    public static String getPlatform(int shareChannel) {
        String platform = "";
        switch (shareChannel) {
            case 0:
                platform = SHARE_PLATFORM_QQ;
                break;
            case 1:
                platform = SHARE_PLATFORM_QZONE;
                break;
            case 2:
                platform = SHARE_PLATFORM_TENCENT_WEIBO;
                break;
            case 3:
                platform = SHARE_PLATFORM_SINA_WEIBO;
                break;
            case 4:
                platform = SHARE_PLATFORM_WXFRIENDS;
                break;
            case 5:
                platform = SHARE_PLATFORM_WXCIRCLE;
                break;

            default:
                break;
        }

        return platform;
    }
}
