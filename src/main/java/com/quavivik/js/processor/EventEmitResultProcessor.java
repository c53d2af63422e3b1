/*
 * Hands an emitted event from the page to JSEventEmitManager by its event name, together with the
 * callback.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEventEmitManager;
import com.quavivik.js.model.EventEmitResult;

/**
 * EventEmit，处理类
 */
public class EventEmitResultProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData eventEmitData, String callback, JSCallback jsCallback) {
        // A model of any other type throws a ClassCastException here; this processor does not
        // catch it.
        EventEmitResult emitResult = (EventEmitResult) eventEmitData;
        // The event name is passed both inside the result object and as a separate argument.
        JSEventEmitManager.getInstance().onJSEventEmit(emitResult, emitResult.getEventName(), jsCallback);
    }
}
