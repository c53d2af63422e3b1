/*
 * Shows or hides the shared LoadingDialog singleton depending on the page's action; no callback is
 * ever made.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.LoadingDialog;
import com.quavivik.js.model.UILoading;

public class UILoadingProcessor implements BaseDataProcessor
{
    @Override
    public void process(Context ctx, BaseJSModelData modesData, String callBack, JSCallback jsCallback)
    {
        UILoading uiLoadingData = (UILoading)modesData;
        // Only the exact, case-sensitive value show displays the dialog; null or any other value
        // dismisses it.
        boolean isShow = TextUtils.equals(uiLoadingData.getAction(),"show");
        if(isShow)
        {
            LoadingDialog.getInstance().show(ctx);
        }
        else
        {
            LoadingDialog.getInstance().dismiss();
        }
    }
}
