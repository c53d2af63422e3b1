/*
 * Receives the register action from a page but acts on nothing: it makes no account call and sends
 * no reply.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.processor.BaseDataProcessor;

public class ServiceRegisterDataProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D jsModelData, String actionID, JSCallback callback) {

    }

}
