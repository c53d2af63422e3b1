/*
 * An eagerly created singleton that maps each Context to one share callback. Setting a callback
 * again for the same Context replaces the earlier one. Null arguments are ignored by all three
 * methods. The map holds strong references, so an entry stays until removeShareCallback is called
 * for that Context.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.model.ShareInfo;

import java.util.HashMap;

public class ShareInstance {
    public interface ShareCallback {
        public void onShare(Activity activity, ShareInfo info, String type);
    }

    private static ShareInstance instance = new ShareInstance();

    private ShareCallback mShareCallback;
    /**
     * Keyed by the Context object, so lookups must pass the same instance that was used in
     * setShareCallback.
     */
    private HashMap<Context, ShareCallback> mShareCallbackHashMap = new HashMap<Context, ShareCallback>();

    public static ShareInstance getInstance() {
        return instance;
    }

    public ShareCallback getShareCallback(Context activity) {
        // A null Context or an unregistered one both give null.
        return (null != activity && null != mShareCallbackHashMap) ? mShareCallbackHashMap.get(activity) : null;
    }

    public void setShareCallback(Context activity, ShareCallback shareCallback) {
        // A null callback is ignored rather than clearing an existing entry; use
        // removeShareCallback for that.
        if (null != activity && null != mShareCallbackHashMap && null != shareCallback) {
            mShareCallbackHashMap.put(activity, shareCallback);
        }
    }

    public void removeShareCallback(Context activity) {
        if (null != activity && null != mShareCallbackHashMap) {
            mShareCallbackHashMap.remove(activity);
        }
    }
}
