/*
 * Batch upload payload that carries one set of app and device fields next to a list of
 * DSPJournalInfo records, and Gson writes each field under the short JSON key in its annotation.
 * Every setter returns this, so a payload can be filled in one chain. The log list starts empty,
 * so records can be appended at once through addLog or swapped in whole through setLogs.
 */
package com.quavivik.dsp.journal.models;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.basejournal.models.BaseJournalData;
import com.quavivik.common.anotation.Must;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DSPBatchUploadData implements BaseJournalData {
	@SerializedName("bf")
	@Must
	private String mAppKey;

	@SerializedName("f7")
	private String mSDKVersion;

	@SerializedName("bg")
	@Must
	private String mBrand;

	@SerializedName("b1")
	@Must
	private String mDID;

	@SerializedName("bm")
	private String mIMEI;

	@SerializedName("bl")
	private String mMac;

	@SerializedName("bh")
	@Must
	private String mModel;

	/**
	 * Starts as "and" and keeps that unless setPlatform replaces it; setPlatform(null) leaves it
	 * null.
	 */
	@SerializedName("bs")
	@Must
	private String mPlatform = "and";

	@SerializedName("be")
	@Must
	private String mResolution;

	@SerializedName("bu")
	private String mUserAgent;

	@SerializedName("log")
	private List<DSPJournalInfo> mLogs = new ArrayList<>();

	public String getAppKey() {
		return mAppKey;
	}

	public String getBrand() {
		return mBrand;
	}

	public String getDID() {
		return mDID;
	}

	public String getIMEI() {
		return mIMEI;
	}

	public String getMac() {
		return mMac;
	}

	public String getModel() {
		return mModel;
	}

	public String getPlatform() {
		return mPlatform;
	}

	public String getResolution() {
		return mResolution;
	}

	public String getUserAgent() {
		return mUserAgent;
	}

	public String getSDKVersion() {
		return mSDKVersion;
	}

	/**
	 * Returns the live list, so changes made by the caller show in the payload.
	 */
	public List<DSPJournalInfo> getLogs() {
		return mLogs;
	}

	public DSPBatchUploadData setAppKey(String appKey) {
		this.mAppKey = appKey;
		return this;
	}

	public DSPBatchUploadData setSDKVersion(String SDKVersion) {
		this.mSDKVersion = SDKVersion;
		return this;
	}

	public DSPBatchUploadData setBrand(String brand) {
		this.mBrand = brand;
		return this;
	}

	public DSPBatchUploadData setDID(String DID) {
		this.mDID = DID;
		return this;
	}

	public DSPBatchUploadData setIMEI(String IMEI) {
		this.mIMEI = IMEI;
		return this;
	}

	public DSPBatchUploadData setMac(String mac) {
		this.mMac = mac;
		return this;
	}

	public DSPBatchUploadData setModel(String model) {
		this.mModel = model;
		return this;
	}

	public DSPBatchUploadData setPlatform(String platform) {
		this.mPlatform = platform;
		return this;
	}

	/**
	 * Stored as the resolution's width*height text, so a 1080 by 1920 resolution becomes
	 * "1080*1920"; a null resolution keeps whatever value was there before.
	 */
	public DSPBatchUploadData setResolution(DSPResolution resolution) {
		if (resolution != null) {
			this.mResolution = resolution.toString();
		}
		return this;
	}

	public DSPBatchUploadData setUserAgent(String userAgent) {
		this.mUserAgent = userAgent;
		return this;
	}

	/**
	 * A null list is ignored, so mLogs keeps its old list; a non-null list is stored by reference,
	 * and later changes to it show in this payload.
	 */
	public DSPBatchUploadData setLogs(List<DSPJournalInfo> logs) {
		if (logs != null) {
			this.mLogs = logs;
		}
		return this;
	}

	/**
	 * Null records are dropped; the list is created again if the field has become null, so a
	 * record added here is never lost.
	 */
	public DSPBatchUploadData addLog(DSPJournalInfo log) {
		if (log != null) {
			if (mLogs == null) {
				mLogs = new ArrayList<>();
			}
			mLogs.add(log);
		}
		return this;
	}
}
