/*
 * Shows a native OK/Cancel dialog and replies on callBack with status 0 and a boolean confirm
 * flag. An empty message is rejected with status -1, and no dialog is shown.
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
import com.quavivik.js.model.UIConfirm;

public class UIConfirmProcessor implements BaseDataProcessor
{
    @Override
    public void process(Context ctx, BaseJSModelData modelData, final String callBack, final JSCallback jsCallback)
    {
        String message = ((UIConfirm) modelData).getMessage();
        if (TextUtils.isEmpty(message))
        {
            String request = JSONUtil.getInstance().addStatus(-1).addMessage(ctx.getString(R.string.ui_toast_message_null)).build();
            JSEvent.callJSMethod(jsCallback, callBack, request);
            return;
        }
        // 回复页面按下的是确定（confirm 为 true）还是取消
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener()
        {
            // One listener serves both buttons; which equals BUTTON_POSITIVE only for OK, so
            // Cancel yields confirm false.
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String request = JSONUtil.getInstance().addStatus(0).addMessage("success")
                        .addExtraData("confirm", which == DialogInterface.BUTTON_POSITIVE).build();
                JSEvent.callJSMethod(jsCallback, callBack, request);
            }
        };
        // setCancelable(false) blocks the back key and outside touches, so the dialog closes only
        // through a button and the page always gets an answer.
        new AlertDialog.Builder(ctx).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, answer).setNegativeButton(android.R.string.cancel, answer).show();
    }
}
