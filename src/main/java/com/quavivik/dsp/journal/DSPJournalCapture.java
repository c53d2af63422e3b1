/*
 * Singleton entry point that records DSP journal events. Each named event method calls onEvent
 * with a fixed event name, and onEvent passes the info to the inherited captureData with that name
 * as the extra data. onCaptureEvent reads the name back as its first extra value, writes it and
 * the current SDK user id onto the info, and sends the info to DSPJournalService as a capture
 * intent.
 */
package com.quavivik.dsp.journal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quavivik.basejournal.capture.BaseJournalCapture;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.journal.models.DSPJournalInfo;

import junit.framework.Assert;

/**
 * DSP平台数据埋点类
 * 
 */
public final class DSPJournalCapture extends BaseJournalCapture<DSPJournalInfo, String> {

	/**
	 * Created eagerly when the class loads, so instance needs no locking.
	 */
	private static DSPJournalCapture instance = new DSPJournalCapture();

	public static DSPJournalCapture instance() {
		return instance;
	}

	private DSPJournalCapture() {

	}

	/**
	 * Passes on the application context, so any code that keeps the context beyond this call holds
	 * the application, not an Activity.
	 */
	public void onEvent(@NonNull Context context, @NonNull DSPJournalInfo journalEventInfo, @NonNull String eId) {
		captureData(context.getApplicationContext(), journalEventInfo, eId);
	}

	public void onShowEvent(@NonNull Context context, @NonNull DSPJournalInfo journalEventInfo) {
		onEvent(context, journalEventInfo, "show");
	}

	public void onClickEvent(@NonNull Context context, @NonNull DSPJournalInfo journalEventInfo) {
		onEvent(context, journalEventInfo, "click");
	}
	
	public void onCloseEvent(@NonNull Context context, @NonNull DSPJournalInfo journalEventInfo) {
		onEvent(context, journalEventInfo, "close");
	}
	
	public void onReplayEvent(@NonNull Context context, @NonNull DSPJournalInfo journalEventInfo) {
		onEvent(context, journalEventInfo, "replay");
	}	
	
	public void onSkipEvent(@NonNull Context context, @NonNull DSPJournalInfo journalEventInfo) {
		onEvent(context, journalEventInfo, "skip");
	}	
	
	public void onReqEvent(@NonNull Context context, @NonNull DSPJournalInfo journalEventInfo) {
		onEvent(context, journalEventInfo, "req");
	}

	@Override
	protected void onCaptureEvent(Context context, DSPJournalInfo dspJournalInfo, String... extDatas) {
		// Missing extras fail the JUnit assertion with an AssertionFailedError, and an empty event
		// name throws IllegalArgumentException, so every caller must pass a non-empty id.
		Assert.assertTrue(extDatas != null && extDatas.length > 0);
		String eId = extDatas[0];
		if (TextUtils.isEmpty(eId)) {
			throw new IllegalArgumentException("eId should not be null or empty");
		}
		// Once the throw above has run, the eId check always passes, so only a null info skips the
		// tagging; a null info is still handed on, and captureJournalData then sends nothing.
		if (dspJournalInfo != null && !TextUtils.isEmpty(eId)) {
			dspJournalInfo.setEID(eId);
			dspJournalInfo.setHJId(DSPSDK.getUserId());
		}
		DSPJournalService.captureJournalData(context, dspJournalInfo);
	}

}
