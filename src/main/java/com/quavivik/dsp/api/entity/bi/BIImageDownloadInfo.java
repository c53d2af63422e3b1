/*
 * Holds the outcome of one image download as a Serializable value that Gson maps to and from JSON:
 * a success flag, plus size and time. Size and time are kept as strings, with getters and setters
 * for each.
 */
package com.quavivik.dsp.api.entity.bi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BIImageDownloadInfo implements Serializable {

	@SerializedName("success")
	boolean mResult;

	/**
	 * Because this is a String, Gson copies the JSON size value as it comes, without parsing it as
	 * a number.
	 */
	@SerializedName("size")
	String mSize;

	@SerializedName("time")
	String mTime;

	public BIImageDownloadInfo(boolean result, String size, String time) {
		this.mResult = result;
		this.mSize = size;
		this.mTime = time;
	}

	public boolean isResult() {
		return mResult;
	}

	public void setResult(boolean result) {
		this.mResult = result;
	}

	public String getSize() {
		return mSize;
	}

	public void setSize(String size) {
		this.mSize = size;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		this.mTime = time;
	}
}
