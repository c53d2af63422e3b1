/*
 * Closes the screen that hosts the page by finishing its Activity.
 */
package com.quavivik.js.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * @描述 closeWindow 操作代理类
 */
public class CloseWindowDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData updateModel, String callbackName, JSCallback callback) {
        // Only an Activity can be finished; any other Context is ignored, and in both cases no
        // reply is sent.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
