/*
 * Routes a tapped ad item to its action and supplies the helpers around that step. doAction
 * switches on the item's action type. Web items open HJWebViewActivity, download items pass
 * network checks and an optional confirmation dialog before AdsDownloadManager queues the file,
 * and scheme items fire a view intent; a hosting InnerPageActivity is finished after each launch.
 * getLocalAdsData and isAdsEffective read a cached ad entity and test its time window,
 * getDialogMsg picks the prompt text, and init and destroy attach and detach the download
 * observer.
 */
package com.quavivik.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.ads.module.innerpage.InnerPageActivity;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.common.util.DateUtil;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.RunTimeManager;

public class HJAdsManager {

    /**
     * Values compared against HJAdsItem.getActionType in getDialogMsg and doAction; any other
     * value takes the default branch and does nothing.
     */
    public static final int ACTION_TYPE_WEB = 1;
    public static final int ACTION_TYPE_DOWNLOAD = 2;
    public static final int ACTION_TYPE_SCHEME = 3;
    public static final int ACTION_TYPE_NO_ACTION = 4;

    public static final String DIALOG_MSG_DOWNLOAD = "是否前往下载应用？";
    public static final String DIALOG_MSG_SCHEMA_WEB = "是否前往活动页面？";

    private static HJAdsManager sHJAdsModel = new HJAdsManager();
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    public static HJAdsManager getInstance() {
        return sHJAdsModel;
    }

    /**
     * The dialog last built by showDialog, kept so that a second request while it is showing
     * reuses it.
     */
    private AdsDialog adsDialog;

    public HJAdsEntity getLocalAdsData(String adsID) {
        // The ad entity is cached as a JSON string in preferences under its ad id. A missing key
        // yields the empty default, and the method returns null.
        String jsonString = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).getString(adsID, "");
        if (!TextUtils.isEmpty(jsonString)) {
            HJAdsEntity localAdsData = JSONUtils.fromJsonString(jsonString, HJAdsEntity.class);
            return localAdsData;
        }
        return null;
    }

    public boolean isAdsEffective(HJAdsItem firstData) {
        boolean isEffective = false;
        if (null != firstData) {

            long startTime = DateUtil.formatDateStringToLong(firstData.getStartTime(), DATE_FORMAT);
            long endTime = DateUtil.formatDateStringToLong(firstData.getEndTime(), DATE_FORMAT);
            long nowTime = System.currentTimeMillis();

            // Both bounds are exclusive: with a start of 10:00 and an end of 12:00, the item is
            // live from just after 10:00 until just before 12:00. A null item is never effective.
            if (startTime < nowTime && endTime > nowTime) {
                isEffective = true;
            }
        }

        return isEffective;
    }

    public String getDialogMsg(HJAdsItem hjAdsItem) {
        String dialogMsg = "";

        // hjAdsItem must be non-null. Web and scheme items share one prompt, while no-action and
        // unknown types return the empty string.
        switch (hjAdsItem.getActionType()) {
            case HJAdsManager.ACTION_TYPE_WEB:
                dialogMsg = DIALOG_MSG_SCHEMA_WEB;
                break;

            case HJAdsManager.ACTION_TYPE_DOWNLOAD:
                dialogMsg = DIALOG_MSG_DOWNLOAD;
                break;

            case HJAdsManager.ACTION_TYPE_SCHEME:
                dialogMsg = DIALOG_MSG_SCHEMA_WEB;
                break;

            case HJAdsManager.ACTION_TYPE_NO_ACTION:

                break;
            default:

                break;
        }
        return dialogMsg;
    }

    /**
     * Returns false when the app is already installed, the network is down or the scheme intent
     * throws. It returns true otherwise, including when a dialog is left waiting for the user and
     * for no-action or unknown types.
     */
    public boolean doAction(final Context context, final HJAdsItem hjAdsItem, final HJAdsOptions options) {

        switch (hjAdsItem.getActionType()) {

            case HJAdsManager.ACTION_TYPE_WEB:
                // With no options the default page is opened. A non-null mWebBrowserOptions object
                // takes the place of the separate flags and listener.
                if (null == options) {
                    HJWebViewActivity.start(context, hjAdsItem.getActionUrl());
                } else {
                    if (null == options.mWebBrowserOptions) {
                        HJWebViewActivity.start(context, hjAdsItem.getActionUrl(), options.jsEvent, options.isActionBarShown, options.isPassBack, options.supportShare, options.mWebBrowserListener);
                    } else {
                        HJWebViewActivity.start(context, hjAdsItem.getActionUrl(), options.jsEvent, options.mWebBrowserOptions);
                    }
                }

                // Finishing an InnerPageActivity host closes the page the ad was shown on once the
                // target has launched.
                if (context instanceof InnerPageActivity) {
                    ((InnerPageActivity) context).finish();
                }

                break;
            case HJAdsManager.ACTION_TYPE_DOWNLOAD:

                // An already installed app returns false at once, without starting any download.
                if (!HJAdsUtils.isAppInstalled(context, hjAdsItem.getAppIdentifier())) {
                    if (!NetworkUtils.isNetWorkAvailable(context)) {
                        ToastUtils.show(context, "网络不可用");
                        return false;
                    }

                    // For any network type other than 10, the user must confirm first, and the
                    // host page is finished whichever button is pressed. Type 10 starts the
                    // download at once.
                    if (NetworkUtils.type(context) != 10) {
                        showDialog(context, DIALOG_MSG_DOWNLOAD, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startDownloadService(hjAdsItem);
                                if (context instanceof InnerPageActivity) {
                                    ((InnerPageActivity) context).finish();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (context instanceof InnerPageActivity) {
                                    ((InnerPageActivity) context).finish();
                                }
                            }
                        });
                    } else {
                        startDownloadService(hjAdsItem);
                        if (context instanceof InnerPageActivity) {
                            ((InnerPageActivity) context).finish();
                        }
                    }

                } else {
                    return false;
                }

                break;
            case HJAdsManager.ACTION_TYPE_SCHEME:

                // startActivity throws when no activity handles the URI. The failure is then
                // logged and reported as false, and the host page stays open.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(hjAdsItem.getActionUrl()));
                    context.startActivity(intent);

                    if (context instanceof InnerPageActivity) {
                        ((InnerPageActivity) context).finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("open scheme intent error:" + e.getMessage());
                    return false;
                }

                break;
            case HJAdsManager.ACTION_TYPE_NO_ACTION:

                break;
            default:

                break;
        }
        return true;
    }

    private void startDownloadService(HJAdsItem hjAdsItem) {
        AdsDownloadManager.getInstance().addDownloadTask(hjAdsItem);
    }

    public Dialog showDialog(final Context context, String message, final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        // While a dialog is showing, later calls return it unchanged and ignore their message and
        // listeners.
        if (this.adsDialog != null && this.adsDialog.isShowing()) {
            return this.adsDialog;
        }

        this.adsDialog = new AdsDialog(context, R.style.DialogTheme);
        this.adsDialog.setMessage(message);

        this.adsDialog.setBtnOK(context.getString(R.string.splash_dialog_btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the dismiss, so both buttons close the dialog
                // even when no listener is given.
                if (okListener != null) {
                    okListener.onClick(v);
                }
                HJAdsManager.this.adsDialog.dismiss();
            }
        });

        this.adsDialog.setBtnCancel(context.getString(R.string.splash_dialog_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }

                HJAdsManager.this.adsDialog.dismiss();
            }
        });
        this.adsDialog.show();
        return this.adsDialog;
    }

    public void init(Context context) {
        AdsDownloadManager.getInstance().init(context);
    }

    public void destroy() {
        AdsDownloadManager.getInstance().release();
    }
}
