package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

public class UIAlertProcessor implements BaseDataProcessor
{

    @Override
    public void process(Context ctx, BaseJSModelData modelData, String callBack, JSCallback jsCallback)
    {
        String success = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        JSEvent.callJSMethod(jsCallback,callBack,success);
    }
}
