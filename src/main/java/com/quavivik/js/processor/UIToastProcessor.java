/*
 * Shows a toast with the page's message and replies on callBack exactly once. The reply is status
 * 0 after showing the toast, or status -1 with a localized message when the text is empty.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.ToastUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.R;
import com.quavivik.js.model.UIToast;

public class UIToastProcessor implements BaseDataProcessor
{
    @Override
    public void process(Context ctx, BaseJSModelData modesData, String callBack, JSCallback jsCallback)
    {
        UIToast uiToast =  (UIToast)modesData;

        String request;
        String message = uiToast.getMessage();
        // TextUtils.isEmpty treats null and empty alike, so both take the error branch and no
        // toast appears.
        if(!TextUtils.isEmpty(message))
        {
            ToastUtils.show(ctx,message);
            request = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        }
        else
        {
            request = JSONUtil.getInstance().addStatus(-1).addMessage(ctx.getString(R.string.ui_toast_message_null)).build();
        }

        JSEvent.callJSMethod(jsCallback, callBack ,request);
    }
}
