/*
 * Stand-in for the Tencent open SDK (not served). It does not talk to QQ: a share whose bundle has
 * a title and a target url (or a local image for an image-only share) is answered with
 * onComplete, anything else with onError. Every answer is posted to the main thread, as the real
 * client answers after returning to the app.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {

    public static final int ERROR_INVALID_PARAMS = -6;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final String mAppId;

    /** Every share bundle handed to this stand-in, for inspection. */
    public static final List<Bundle> SHARED = new ArrayList<Bundle>();

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(params, listener);
    }

    private void answer(final Bundle params, final IUiListener listener) {
        SHARED.add(params);
        final boolean valid = params.getString("imageLocalUrl") != null
                || (params.getString("title") != null && params.getString("targetUrl") != null);
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!valid) {
                    listener.onError(new UiError(ERROR_INVALID_PARAMS, "invalid share params", params.toString()));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0).put("appid", mAppId));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
    }
}
