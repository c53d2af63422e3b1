/*
 * Deletes the page's key from PreferenceHelper and answers the callback with status 0.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.StorageRemoveData;

public class StorageRemoveDataProcessor implements BaseDataProcessor
{

    @Override
    public void process(Context ctx, BaseJSModelData modelData, String callBack, JSCallback jsCallback)
    {
        StorageRemoveData storageRemoveData = (StorageRemoveData)modelData;

        // The result of the removal is not checked, so the reply is the same whether or not the
        // key existed.
        PreferenceHelper.instance(ctx).remove(storageRemoveData.getKey());
        String success = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        JSEvent.callJSMethod(jsCallback,callBack,success);
    }
}
