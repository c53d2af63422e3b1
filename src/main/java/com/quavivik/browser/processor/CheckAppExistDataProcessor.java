/*
 * Answers a page's question of whether an app with a given package name is installed, using
 * AppUtil, and replies through JSEvent under the request's action id.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.R;
import com.quavivik.browser.model.CheckAppExistData;
import com.quavivik.browser.util.AppUtil;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class CheckAppExistDataProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D jsModelData, String actionID, JSCallback callback) {
        CheckAppExistData data = (CheckAppExistData) jsModelData;
        String packageName = data.getPackageName();
        boolean isAppExist = AppUtil.isAppInstalled(context, packageName);
        // Status is 0 whether or not the app exists; the answer is the boolean under "result", so
        // an installed package gives result true.
        String calback = JSONUtil.getInstance().addStatus(0).addMessage(context.getString(R.string.web_browser_request_success)).addExtraData("result", isAppExist).build();
        JSEvent.callJSMethod(callback, actionID, calback);
    }
}
