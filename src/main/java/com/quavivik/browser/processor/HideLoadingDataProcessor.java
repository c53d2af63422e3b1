/*
 * Hides the loading view of the HJWebView that sent the request and replies to the page with
 * status 0.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.R;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class HideLoadingDataProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D jsModelData, String actionID, JSCallback callback) {
        // The callback doubles as the web view. Any other callback type, or a null context, gets
        // no action and no reply.
        if (context != null && callback != null && callback instanceof HJWebView) {
            HJWebView webView = (HJWebView) callback;
            webView.setLoadingVisible(false);
            String calback = JSONUtil.getInstance().addStatus(0).addMessage(context.getString(R.string.web_browser_request_success)).build();
            JSEvent.callJSMethod(callback, actionID, calback);
        }
    }
}
