/*
 * Capture handler for DSPJournalInfo records: it hands its task counter and listener to
 * BaseJournalCaptureHandler, and its capture hook leaves each record unchanged.
 */
package com.quavivik.dsp.journal.capture;

import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.dsp.journal.models.DSPJournalInfo;

public class DSPJournalCaptureHandler
		extends BaseJournalCaptureHandler<DSPJournalInfo> {

	public DSPJournalCaptureHandler(TaskCounter taskCounter, OnJournalCaptureListener<DSPJournalInfo> listener) {
		super(taskCounter, listener);
	}

	@Override
	protected void onHandleCaptureEvent(DSPJournalInfo info) {

	}
}
