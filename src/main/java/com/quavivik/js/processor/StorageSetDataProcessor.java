/*
 * Stores the page's value under its key in PreferenceHelper as a string and answers with status 0.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.StorageSetData;

public class StorageSetDataProcessor implements BaseDataProcessor
{
    @Override
    public void process(Context ctx, BaseJSModelData modelData, String callBack, JSCallback jsCallback)
    {
        StorageSetData storageSetData = (StorageSetData)modelData;

        // The value is stored in its toString() form, so a number 5 is saved as the string 5, and
        // StorageGetDataProcessor hands back that string.
        String value = storageSetData.getValue().toString();

        PreferenceHelper.instance(ctx).putString(storageSetData.getKey(),value);
        String success = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        JSEvent.callJSMethod(jsCallback,callBack,success);
    }
}
