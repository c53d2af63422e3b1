/*
 * Asks the account layer to refresh the user token and reports the result to the page
 * asynchronously, once the AccountHandler callback fires.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.account.AccountHandler;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class ServiceRefreshTokenDataProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D jsModelData, final String actionID, final JSCallback callback) {
        // process returns before the refresh finishes. actionID and callback are final so the
        // anonymous callback can capture them. The reply uses JSEvent's success and fail constants
        // rather than literal 0 and -1.
        AccountIntruder.getInstance().refreshToken(new AccountHandler.Callback() {
            @Override
            public void onSuccess() {
                JSEvent.callJSMethod(callback, actionID, JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS)
                        .addMessage(JSEvent.SUCCESS).build());
            }

            @Override
            public void onFailure() {
                JSEvent.callJSMethod(callback, actionID, JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL)
                        .addMessage(JSEvent.FAIL).build());
            }
        });
    }
}
