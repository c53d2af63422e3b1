/*
 * Entry point to the QQ, WeChat and Weibo SDKs. The first call reads each channel's app ID from
 * the manifest meta-data and caches it in static fields. Each share method builds that channel's
 * API with its ID and returns false when the client is missing. Otherwise it packs the ShareModel
 * into a Bundle and sends it.
 */
package com.quavivik.social.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.share.model.ShareModel;
import com.sina.weibo.share.WeiboShareApi;
import com.tencent.mm.share.WXShareApi;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 各分享渠道SDK的入口，保存各渠道的应用ID（读自 manifest 的 meta-data QQ_APP_ID、WX_APP_ID、WEIBO_APP_KEY）
 */
public class SocialSDK {

    public static final String META_QQ_APP_ID = "QQ_APP_ID";
    public static final String META_WX_APP_ID = "WX_APP_ID";
    public static final String META_WEIBO_APP_KEY = "WEIBO_APP_KEY";

    /**
     * Set only after a successful lookup. A null context or a failed package lookup leaves it
     * false, so the next call tries again; meanwhile the IDs stay empty strings.
     */
    private static boolean sInited;
    private static String sQQAppId = "";
    private static String sWXAppId = "";
    private static String sWeiboAppKey = "";

    /**
     * 第一次调用时读取各渠道的应用ID
     */
    public static synchronized void initIfNecessity() {
        // synchronized, so concurrent first calls read the meta-data once.
        if (sInited) {
            return;
        }
        Context context = RunTimeManager.instance().getApplicationContext();
        if (context == null) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app without a meta-data block still counts as initialized, keeping the empty IDs
            // from then on.
            if (info.metaData != null) {
                // get plus String.valueOf instead of getString, because an all-digit manifest
                // value is stored as an Integer rather than a String.
                sQQAppId = String.valueOf(info.metaData.get(META_QQ_APP_ID));
                sWXAppId = String.valueOf(info.metaData.get(META_WX_APP_ID));
                sWeiboAppKey = String.valueOf(info.metaData.get(META_WEIBO_APP_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        sInited = true;
    }

    public static Tencent getTencent(Activity activity) {
        initIfNecessity();
        // The QQ SDK instance is tied to the application context, not to the activity passed in.
        return Tencent.createInstance(sQQAppId, activity.getApplicationContext());
    }

    /**
     * 分享到微信好友或朋友圈
     *
     * @return 没有安装微信时为 false，此时不分享
     */
    public static boolean shareToWX(Activity activity, ShareModel model, boolean timeline, IUiListener listener) {
        initIfNecessity();
        WXShareApi api = WXShareApi.create(activity, sWXAppId);
        if (!api.isAppInstalled()) {
            return false;
        }
        Bundle params = toBundle(model);
        // The "timeline" flag is the only difference between a WeChat friend share and a Moments
        // share.
        params.putBoolean("timeline", timeline);
        api.share(activity, params, listener);
        return true;
    }

    /**
     * 分享到新浪微博
     *
     * @return 没有安装微博时为 false，此时不分享
     */
    public static boolean shareToWeibo(Activity activity, ShareModel model, IUiListener listener) {
        initIfNecessity();
        WeiboShareApi api = WeiboShareApi.create(activity, sWeiboAppKey);
        if (!api.isAppInstalled()) {
            return false;
        }
        api.share(activity, toBundle(model), listener);
        return true;
    }

    /**
     * Copies title, description, link and image URL under fixed keys; shareMedia is not included.
     */
    private static Bundle toBundle(ShareModel model) {
        Bundle params = new Bundle();
        params.putString("title", model.shareTitle);
        params.putString("description", model.description);
        params.putString("link", model.link);
        params.putString("imageUrl", model.imageUrl);
        return params;
    }
}
