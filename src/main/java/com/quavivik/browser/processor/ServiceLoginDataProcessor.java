/*
 * Opens the login screen for a page when no user is logged in. If a user already is logged in, it
 * answers with status -1 and an already-logged-in message.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.R;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class ServiceLoginDataProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D jsModelData, String actionID, JSCallback callback) {
        if (!AccountIntruder.getInstance().isLogin()) {
            // No reply is sent on this path, so the page gets no callback from this request.
            AccountIntruder.getInstance().startLoginActivity(context);
        } else {
            String calback = JSONUtil.getInstance().addStatus(-1).addMessage(context.getString(R.string.user_already_login)).build();
            JSEvent.callJSMethod(callback, actionID, calback);
        }
    }
}
