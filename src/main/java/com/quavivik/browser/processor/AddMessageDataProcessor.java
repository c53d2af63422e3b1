/*
 * Handles a page's request to add a message to the message box. For a logged-in user it builds a
 * Message from the page data and stores it through MessageManager. In both branches it answers the
 * page through JSEvent, with status 0 on success or -1 otherwise.
 */
package com.quavivik.browser.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.R;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.model.AddMessageData;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.msgbox.MessageManager;
import com.quavivik.msgbox.domain.Message;

public class AddMessageDataProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D jsModelData, String actionID, JSCallback callback) {
        if (AccountIntruder.getInstance().isLogin()) {
            AddMessageData data = (AddMessageData) jsModelData;
            // The user id comes from the runtime and replaces any userId the page sent.
            data.setUserID(RunTimeManager.instance().getUserId());
            Message msg = data.toMessage();
            // The context is cast to Activity, so this processor must receive an Activity context
            // or the cast throws ClassCastException.
            MessageManager msgManager = MessageManager.get((Activity) context);
            boolean isAddSuccess = msgManager.add(msg);
            // When add returns true the page gets status 0 with the success text; when it returns
            // false it gets -1 with the failure text.
            String calback = JSONUtil.getInstance().addStatus(isAddSuccess ? 0 : -1).addMessage(isAddSuccess ? context.getString(R.string.web_browser_add_message_success) : context.getString(R.string.web_browser_add_message_fail)).build();
            JSEvent.callJSMethod(callback, actionID, calback);
        } else {
            // When no user is logged in, no Message is built and the page gets -1 with the
            // not-logged-in text.
            String calback = JSONUtil.getInstance().addStatus(-1).addMessage(context.getString(R.string.web_browser_add_message_fail_no_login)).build();
            JSEvent.callJSMethod(callback, actionID, calback);
        }
    }


}
