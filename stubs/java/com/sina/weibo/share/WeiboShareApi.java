/*
 * Stand-in for the Weibo share SDK, which is not served; the share module reaches it only through
 * SocialSDK. It checks that the Weibo app (com.sina.weibo) is installed and answers a share through the
 * listener on the main thread: onComplete when the share has a title or an image, otherwise
 * onError. It does not talk to the app.
 */
package com.sina.weibo.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class WeiboShareApi {

    public static final String APP_PACKAGE = "com.sina.weibo";

    private final Context mContext;

    private WeiboShareApi(Context context) {
        mContext = context.getApplicationContext();
    }

    public static WeiboShareApi create(Context context, String appId) {
        return new WeiboShareApi(context);
    }

    public boolean isAppInstalled() {
        try {
            mContext.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(Activity activity, final Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (params.getString("title") != null || params.getString("imageUrl") != null) {
                    listener.onComplete(params);
                } else {
                    listener.onError(new UiError(-1, "nothing to share", null));
                }
            }
        });
    }
}
