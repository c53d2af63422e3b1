/*
 * Queues captured data and optional extra values onto a worker built on the first captureData
 * call, where onCaptureEvent later receives them. This work is not recorded by any TaskCounter.
 */
package com.quavivik.basejournal.capture;

import android.content.Context;
import android.os.Message;

import com.quavivik.common.concurrent.WorkThreadHandler;

import java.io.Serializable;

public abstract class BaseJournalCapture<DATA extends Serializable, EXT> {

    private WorkThreadHandler mWorkThreadHandler;

    protected void captureData(final Context context, DATA data, EXT... extDatas) {
        if (mWorkThreadHandler == null) {
            // The worker is built only once, so every event is delivered with the context from the
            // first call, not with each call's own context.
            mWorkThreadHandler = new WorkThreadHandler("journal_capture") {
                @Override
                protected void onHandleMessage(Message msg) {
                    JournalDataWrapper dataWrapper = (JournalDataWrapper) msg.obj;
                    onCaptureEvent(context, dataWrapper.data, dataWrapper.extDatas);
                }
            };
        }

        Message msg = mWorkThreadHandler.obtainMessage();
        msg.obj = new JournalDataWrapper(data, extDatas);
        mWorkThreadHandler.sendMessage(msg);
    }

    protected abstract void onCaptureEvent(Context context, DATA data, EXT... extDatas);

    private class JournalDataWrapper {
        DATA data;
        EXT[] extDatas;

        JournalDataWrapper(DATA d, EXT[] ds) {
            data = d;
            extDatas = ds;
        }
    }
}
