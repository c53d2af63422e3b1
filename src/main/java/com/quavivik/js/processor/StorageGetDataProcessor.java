/*
 * Reads the string stored under the page's key in PreferenceHelper and returns it as extra data
 * with status 0.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.StorageGetData;

public class StorageGetDataProcessor implements BaseDataProcessor
{

    @Override
    public void process(Context ctx, BaseJSModelData modelData, String callBack, JSCallback jsCallback)
    {
        StorageGetData storageGetData = (StorageGetData) modelData;
        // A key that was never stored yields an empty string, so the page still gets status 0
        // rather than an error.
        String cacheValue = PreferenceHelper.instance(ctx).getString(storageGetData.getKey(), "");
        String success = JSONUtil.getInstance().addStatus(0).addMessage("success").addExtraData(cacheValue).build();
        JSEvent.callJSMethod(jsCallback,callBack,success);
    }
}
