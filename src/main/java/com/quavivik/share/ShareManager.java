/*
 * Central singleton of the share module: it launches the share UIs, fans share lifecycle events
 * out to the registered listeners, and supplies the user-facing toast texts. Entry points either
 * open a panel (a full-screen activity or SharePanelDialog) or start DummyActivity with a fixed
 * channel. Result callbacks then forward to the deprecated OnShareListener and to
 * OnShareListener2, when each is set. Each toast getter returns the custom text if one was set,
 * otherwise a string resource. Building the instance sets the default title from the app label and
 * caches the app icon on a background task.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.share.model.ShareModel;

import java.io.File;

public class ShareManager {
    private static final String APP_ID_KEY = "APP_ID";
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private static final int THUMB_SIZE = 150;

    private static ShareManager sInstance;
    /**
     * These static defaults are shared by every caller. setDefaultUrl replaces the URL only with a
     * non-empty value that ShareUtils.isNetworkAddress accepts.
     */
    public static String sDefaultUrl = "http://m.share.example";
    /**
     * Overwritten with the application label when the singleton is built.
     */
    public static String sDefaultTitle ="";
    /**
     * Null until the background task in parseAppIcon assigns the path, so code that reads it
     * earlier sees null.
     */
    public static String sDefaultImageLocal;

    /**
     * Both listeners may be set at once, and each receives every event. cleanShareListener clears
     * both.
     */
    @Deprecated
    OnShareListener mOnShareListener;
    OnShareListener2 mOnShareListener2;

    /**
     * Custom toast texts. Each stays null until a non-empty value is set, and until then the
     * matching getter falls back to a string resource.
     */
    private CharSequence mToastShareRefuse;
    private CharSequence mToastShareSuccess;
    private CharSequence mToastShareCancel;
    private CharSequence mToastShareFail;
    private CharSequence mToastNoQQ;
    private CharSequence mToastPrepare;
    private CharSequence mToastClientNotSupport;
    private CharSequence mToastNoWX;
    private CharSequence mToastNoQZone;
    private CharSequence mToastNoWeibo;
    private CharSequence mToastContentNotSupport;
    private CharSequence mToastRequestImageError;

    /**
     * Lazy creation with a double null check: the context from the first call builds the instance,
     * and the contexts passed on later calls are not used for construction.
     */
    public static ShareManager instance(Context context) {
        if (sInstance == null) {
            synchronized (ShareManager.class) {
                if (sInstance == null) {
                    sInstance = new ShareManager(context);
                }
            }
        }
        return sInstance;
    }

    private ShareManager(Context context) {
        sDefaultTitle = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        parseAppIcon(context);
    }

    /**
     * 此接口准备废弃
     */
    @Deprecated
    public void setOnShareListener(final OnShareListener listener) {
        mOnShareListener = listener;
    }

    public void setOnShareListener2(OnShareListener2 listener) {
        mOnShareListener2 = listener;
    }

    public void cleanShareListener() {
        mOnShareListener = null;
        mOnShareListener2 = null;
    }

    /**
     * Writes the app icon as a PNG into the external image cache on a background task. An existing
     * file is reused as it is, so the icon is written only when no file is found at the path. The
     * bitmap is recycled after saving because it is needed only for the write. A missing package
     * is only logged; the path has already been assigned by then, but no file is written.
     */
    private void parseAppIcon(final Context context) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sDefaultImageLocal = HJStorageHelper.getExternalImageCachePath(context) + File.separator
                            + context.getPackageName() + "_share.png";
                    File file = new File(sDefaultImageLocal);
                    if (!file.exists()) {
                        Drawable drawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
                        Bitmap bitmap = ShareUtils.convertDrawable2Bitmap(drawable);
                        ShareUtils.saveBitmapToFile(bitmap, sDefaultImageLocal);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empty or non-network input leaves the previous default in place, and no error is reported.
     */
    public void setDefaultUrl(String defaultUrl) {
        if (!TextUtils.isEmpty(defaultUrl) && ShareUtils.isNetworkAddress(defaultUrl)) {
            sDefaultUrl = defaultUrl;
        }
    }

    public void showFullScreenSharePanel(Context context, ShareModel shareModel) {
        FullScreenShareActivity.start(context, shareModel);
    }

    /**
     * Forwards the optional ShareConfig to FullScreenShareActivity; the overload above passes
     * none.
     */
    public void showFullScreenSharePanel(Context context, ShareModel shareModel, ShareConfig shareConfig) {
        FullScreenShareActivity.start(context, shareModel, shareConfig);
    }

    /**
     * Passes a null ShareConfig, which SharePanelDialog hands on to its panel view.
     */
    public void showHalfScreenSharePanel(Activity activity, ShareModel model, CharSequence title) {
        showHalfScreenSharePanel(activity, model, null ,title);
    }

    /**
     * Creates a new dialog on each call. SharePanelDialog.show returns early while another panel
     * is showing, so a second call during that time shows nothing.
     */
    public void showHalfScreenSharePanel(Activity activity, ShareModel model, ShareConfig shareConfig, CharSequence title) {
        SharePanelDialog dialog = new SharePanelDialog(activity ,model, shareConfig);
        dialog.setTitle(title);
        dialog.show();
    }

    /**
     * Each shareTo method starts DummyActivity with a fixed channel. Tencent Weibo has no direct
     * entry here.
     */
    public void shareToWXFriends(Activity activity, ShareModel model) {
        DummyActivity.start(activity, model, ShareChannel.CHANNEL_WX_FRIEND);
    }

    public void shareToWXCircle(Activity activity, ShareModel model) {
        DummyActivity.start(activity, model, ShareChannel.CHANNEL_WX_CIRCLE);
    }

    public void shareToSinaWeibo(Activity activity, ShareModel model) {
        DummyActivity.start(activity, model, ShareChannel.CHANNEL_SINA_WEIBO);
    }

    public void shareToQQ(Activity activity, ShareModel model) {
        DummyActivity.start(activity, model, ShareChannel.CHANNEL_QQ_FRIEND);
    }

    public void shareToQZone(Activity activity, ShareModel model) {
        DummyActivity.start(activity, model, ShareChannel.CHANNEL_QQ_ZONE);
    }

    /**
     * The legacy listener is notified first, through onShare, and then OnShareListener2 through
     * onShareStart.
     */
    public void onShareStart(ShareModel model, ShareChannel channel) {
        if (mOnShareListener != null) {
            mOnShareListener.onShare(model, channel);
        }
        if (mOnShareListener2 != null) {
            mOnShareListener2.onShareStart(model, channel);
        }
    }

    public void onShareSuccess(ShareModel model, ShareChannel channel) {
        if (mOnShareListener != null) {
            mOnShareListener.onShareSuccess(model, channel);
        }
        if (mOnShareListener2 != null) {
            mOnShareListener2.onShareSuccess(model, channel);
        }
    }

    public void onShareFail(ShareModel model, ShareChannel channel) {
        if (mOnShareListener != null) {
            mOnShareListener.onShareFail(model, channel);
        }
        if (mOnShareListener2 != null) {
            mOnShareListener2.onShareFail(model, channel);
        }
    }

    /**
     * OnShareListener has no cancel callback, so a cancel reaches it as onShareFail, while
     * OnShareListener2 receives onShareCancel.
     */
    public void onShareCanceled(ShareModel model, ShareChannel channel) {
        if (mOnShareListener != null) {
            mOnShareListener.onShareFail(model, channel);
        }
        if (mOnShareListener2 != null) {
            mOnShareListener2.onShareCancel(model, channel);

        }
    }

    /**
     * A toast is shown here only when the legacy listener alone is set. When OnShareListener2 is
     * set, its noClientInstalled decides what happens, and its default implementation also toasts,
     * so the default path shows one toast. With no listener set, no toast appears, but the BI
     * record is always written.
     */
    public void noClientInstalled(Context context, ShareModel model, ShareChannel channel) {
        if (mOnShareListener != null) {
            if (mOnShareListener2 == null) {
                toastNoClient(context, channel);
            }
            mOnShareListener.onShareFail(model, channel);
        }
        if (mOnShareListener2 != null) {
            mOnShareListener2.noClientInstalled(context, model, channel);
        }
        // 无客户端
        Journal.record(Journal.BI_KEY_NO_CLIENT, model, channel);
    }

    /**
     * Switching on a null channel throws NullPointerException. CHANNEL_TENCENT_WEIBO falls to
     * default and shows nothing.
     */
    private static void toastNoClient(Context context, ShareChannel channel) {
        switch (channel) {
            case CHANNEL_QQ_FRIEND:
                // Goes through instance(context) because this method is static, so it reads the
                // singleton's custom text or the resource fallback.
                ToastUtils.show(context, instance(context).getToastNoQQ(context));
                break;
            case CHANNEL_QQ_ZONE:
                ToastUtils.show(context, instance(context).getToastNoQZone(context));
                break;
            case CHANNEL_SINA_WEIBO:
                ToastUtils.show(context, instance(context).getToastNoWeibo(context));
                break;
            // Both WeChat channels share the same message.
            case CHANNEL_WX_FRIEND:
            case CHANNEL_WX_CIRCLE:
                ToastUtils.show(context, instance(context).getToastNoWX(context));
                break;
            default:
                break;
        }
    }

    /**
     * Each setter ignores null or empty text, so a custom message cannot be reset to the resource
     * default by passing an empty value.
     */
    public void setToastNoQQ(CharSequence toastNoQQ) {
        if (!TextUtils.isEmpty(toastNoQQ)) {
            mToastNoQQ = toastNoQQ;
        }
    }

    /**
     * The fallback is resolved on each call from the passed context's resources.
     */
    public CharSequence getToastNoQQ(Context context) {
        return TextUtils.isEmpty(mToastNoQQ) ? context.getString(R.string.share_toast_no_qq) : mToastNoQQ;
    }

    public void setToastShareRefuse(CharSequence toastShareRefuse) {
        if (!TextUtils.isEmpty(toastShareRefuse)) {
            mToastShareRefuse = toastShareRefuse;
        }
    }

    public CharSequence getToastShareRefuse(Context context) {
        return TextUtils.isEmpty(mToastShareRefuse) ? context.getString(R.string.share_result_toast_refused) : mToastShareRefuse;
    }

    public void setToastShareSuccess(CharSequence toastShareSuccess) {
        if (!TextUtils.isEmpty(toastShareSuccess)) {
            mToastShareSuccess = toastShareSuccess;
        }
    }

    public CharSequence getToastShareSuccess(Context context) {
        return TextUtils.isEmpty(mToastShareSuccess) ? context.getString(R.string.share_result_toast_success) : mToastShareSuccess;
    }

    public void setToastShareCancel(CharSequence toastShareCancel) {
        if (!TextUtils.isEmpty(toastShareCancel)) {
            mToastShareCancel = toastShareCancel;
        }
    }

    public CharSequence getToastShareCancel(Context context) {
        return TextUtils.isEmpty(mToastShareCancel) ? context.getString(R.string.share_result_toast_cancel) : mToastShareCancel;
    }
    
    public void setToastShareFail(CharSequence toastShareFail) {
        if (!TextUtils.isEmpty(toastShareFail)) {
            mToastShareFail = toastShareFail;
        }
    }

    public CharSequence getToastShareFail(Context context) {
        return TextUtils.isEmpty(mToastShareFail) ? context.getString(R.string.share_result_toast_fail) : mToastShareFail;
    }

    public void setToastContentNotSupport(CharSequence toastShareFail) {
        if (!TextUtils.isEmpty(toastShareFail)) {
            mToastContentNotSupport = toastShareFail;
        }
    }

    public CharSequence getToastContentNotSupport(Context context) {
        return TextUtils.isEmpty(mToastContentNotSupport) ? context.getString(R.string.share_result_toast_not_support) : mToastContentNotSupport;
    }

    public void setToastClientNotSupport(CharSequence toastShareFail) {
        if (!TextUtils.isEmpty(toastShareFail)) {
            mToastClientNotSupport = toastShareFail;
        }
    }

    public CharSequence getToastClientNotSupport(Context context) {
        return TextUtils.isEmpty(mToastClientNotSupport) ? context.getString(R.string.share_result_toast_no_share_function) : mToastClientNotSupport;
    }


    public void setToastPrepare(CharSequence toastPrepare) {
        if (!TextUtils.isEmpty(toastPrepare)) {
            mToastPrepare = toastPrepare;
        }
    }

    public CharSequence getToastPrepare(Context context) {
        return TextUtils.isEmpty(mToastPrepare) ? context.getString(R.string.share_toast_prepare) : mToastPrepare;
    }

    public void setToastRequestImageError(CharSequence toastRequestImageError) {
        if (!TextUtils.isEmpty(toastRequestImageError)) {
            mToastRequestImageError = toastRequestImageError;
        }
    }

    public CharSequence getToastRequestImageError(Context context) {
        return TextUtils.isEmpty(mToastRequestImageError) ? context.getString(R.string.share_toast_request_img_error)
                : mToastRequestImageError;
    }

    public void setToastNoWX(CharSequence toastNoWX) {
        if (!TextUtils.isEmpty(toastNoWX)) {
            mToastNoWX = toastNoWX;
        }
    }

    public CharSequence getToastNoWX(Context context) {
        return TextUtils.isEmpty(mToastNoWX) ? context.getString(R.string.share_toast_no_wx) : mToastNoWX;
    }

    public void setToastNoQZone(CharSequence toastNoQZone) {
        if (!TextUtils.isEmpty(toastNoQZone)) {
            mToastNoQZone = toastNoQZone;
        }
    }

    public CharSequence getToastNoQZone(Context context) {
        return TextUtils.isEmpty(mToastNoQZone) ? context.getString(R.string.share_toast_no_qzone) : mToastNoQZone;
    }

    public void setToastNoWeibo(CharSequence toastNoWeibo) {
        if (!TextUtils.isEmpty(toastNoWeibo)) {
            mToastNoWeibo = toastNoWeibo;
        }
    }

    public CharSequence getToastNoWeibo(Context context) {
        return TextUtils.isEmpty(mToastNoWeibo) ? context.getString(R.string.share_toast_no_weibo) : mToastNoWeibo;
    }

    /**
     * OnShareListener has no cancel or missing-client callback, so ShareManager routes both of
     * those events to onShareFail.
     */
    @Deprecated
    public interface OnShareListener {
        void onShare(ShareModel model, ShareChannel channel);

        void onShareFail(ShareModel model, ShareChannel channel);

        void onShareSuccess(ShareModel model, ShareChannel channel);
    }

    /**
     * noClientInstalled is the only non-abstract method, and overriding it replaces the default
     * toast.
     */
    public static abstract class OnShareListener2 {
        public abstract void onShareStart(ShareModel model, ShareChannel channel);

        public abstract void onShareSuccess(ShareModel model, ShareChannel channel);

        public abstract void onShareFail(ShareModel model, ShareChannel channel);

        public abstract void onShareCancel(ShareModel model, ShareChannel channel);

        /**
         * Calls the private static toastNoClient, which is reachable because this class is nested
         * inside ShareManager.
         */
        public void noClientInstalled(Context context, ShareModel model, ShareChannel channel) {
            // default: show a toast for the missing client
            ShareManager.toastNoClient(context, channel);
        }
    }

}
