/*
 * Gson response model whose JSON "status" and "message" values back the base model's code and
 * message accessors; a status equal to STATUS_OK (0) is the success code.
 */
package com.quavivik.dsp.journal.models;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

@Keep
public class BaseDSPJournalResponseData extends RestVolleyModel {
	public static final int STATUS_OK = 0;

	@SerializedName("status")
	private int mStatus;

	/**
	 * getCode and getStatus read the same field, so setCode and setStatus write the same value.
	 */
	@Override
	public int getCode() {
		return mStatus;
	}

	@Override
	public void setCode(int code) {
		mStatus = code;
	}

	@SerializedName("message")
	private String mMessage;

	@Override
	public String getMessage() {
		return mMessage;
	}

	@Override
	public int successCode() {
		return STATUS_OK;
	}

	@Override
	public void setMessage(String message) {
		mMessage = message;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}
}
