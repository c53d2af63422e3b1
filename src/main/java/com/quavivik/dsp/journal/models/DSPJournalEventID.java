/*
 * String constants naming the event kinds a DSP journal record can report, such as a request,
 * show, click, close, replay or skip; the class holds only these values and no state.
 */
package com.quavivik.dsp.journal.models;

import android.support.annotation.Keep;

import com.quavivik.basejournal.models.BaseEventID;

@Keep
public class DSPJournalEventID implements BaseEventID {
	public static final String EVENT_ID_REQ = "req";
	public static final String EVENT_ID_SHOW = "show";
	public static final String EVENT_ID_CLICK = "click";
	public static final String EVENT_ID_CLOSE = "close";
	public static final String EVENT_ID_SELECTED = "selected";
	public static final String EVENT_ID_UNSELECTED = "unselected";
	public static final String EVENT_ID_DOWNLOADED = "downloaded";
	public static final String EVENT_ID_REPLAY = "replay";
	public static final String EVENT_ID_IMG = "img";
	public static final String EVENT_ID_SKIP = "skip";
}
