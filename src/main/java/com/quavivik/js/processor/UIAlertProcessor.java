/*
 * Shows a native message dialog with one OK button and replies on callBack once the dialog closes.
 * An empty message is rejected immediately with status -1, and no dialog is shown.
 */
package com.quavivik.js.processor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.R;
import com.quavivik.js.model.UIAlert;

public class UIAlertProcessor implements BaseDataProcessor
{

    @Override
    public void process(Context ctx, BaseJSModelData modelData, final String callBack, final JSCallback jsCallback)
    {
        String message = ((UIAlert) modelData).getMessage();
        if (TextUtils.isEmpty(message))
        {
            String request = JSONUtil.getInstance().addStatus(-1).addMessage(ctx.getString(R.string.ui_toast_message_null)).build();
            JSEvent.callJSMethod(jsCallback, callBack, request);
            return;
        }
        // 对话框关闭后才回复页面
        AlertDialog dialog = new AlertDialog.Builder(ctx).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
        // The reply is tied to dismissal rather than to the OK button, whose listener is null, so
        // closing the dialog with the back key or an outside touch also sends the status 0 reply.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                String success = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
                JSEvent.callJSMethod(jsCallback,callBack,success);
            }
        });
        dialog.show();
    }
}
