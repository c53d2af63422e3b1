/*
 * Forwards a BI event from the page to BIIntruder, using the event's data, type id and event id,
 * and sends nothing back through the callback.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.BIEvent;

/**
 * @描述 上传BI数据
 */
public class BIEventProcessor implements BaseDataProcessor {

    /**
     * Used as the type id whenever the event supplies none.
     */
    public static final String COMMON_CLICK_EVENT_TYPE_ID = "1100";

    @Override
    public void process(Context context, BaseJSModelData updateModel, String callbackName, JSCallback callback) {
        // Any exception, including a ClassCastException when the model is not a BIEvent, is
        // printed and dropped, so the event is lost silently.
        try {
            BIEvent biEvent = (BIEvent) updateModel;
            // An event with a null or empty type id is recorded as type "1100"; one with "2001"
            // keeps "2001".
            String typeId = TextUtils.isEmpty(biEvent.getTypeID()) ? COMMON_CLICK_EVENT_TYPE_ID : biEvent.getTypeID();
            BIIntruder.instance().onEvent(context, biEvent.getData(), typeId, biEvent.getEventID());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
