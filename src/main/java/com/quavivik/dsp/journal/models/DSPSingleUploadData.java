/*
 * Upload payload for a single journal record: it has every DSPJournalInfo field plus the app and
 * device fields that DSPBatchUploadData carries once per batch, and Gson writes them all as one
 * flat JSON object. The copy constructor takes the journal fields from an existing record. The
 * device setters then chain on this type.
 */
package com.quavivik.dsp.journal.models;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.common.anotation.Must;

@Keep
public class DSPSingleUploadData extends DSPJournalInfo {
	@SerializedName("bf")
	@Must
	private String mAppKey;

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
	 * Starts as "and", and no setter here changes it.
	 */
	@SerializedName("bs")
	@Must
	private String mPlatform = "and";

	@SerializedName("be")
	@Must
	private String mResolution;

	@SerializedName("bu")
	private String mUserAgent;

	public DSPSingleUploadData() {
	}

	/**
	 * A null info gives an empty record. The BIADInfo list and the ExtJsonData are shared by
	 * reference with info, so a change made through either object shows in both. The size text is
	 * rebuilt through DSPSize: "320*50" stays "320*50", while a null, empty or malformed size
	 * becomes "0*0".
	 */
	public DSPSingleUploadData(DSPJournalInfo info) {
		if (info != null) {
			setHJId(info.getHJId())
					.setChannel(info.getChannel())
					.setCarrier(info.getCarrier())
					.setActivity(info.getActivity())
					.setAType(info.getAType())
					.setEID(info.getEID())
					.setBIADInfoList(info.getBIADInfoList())
					.setSID(info.getSID())
					.setDateTime(info.getDateTime())
					.setEXTJsonData(info.getEXTJsonData())
					.setIsDefault(info.getIsDefault())
					.setLatitude(info.getLatitude())
					.setLongitude(info.getLongitude())
					.setNetwork(info.getNetwork())
					.setOSVersion(info.getOSVersion())
					.setReqId(info.getReqId())
					.setSize(new DSPSize(info.getSize()))
					.setTimeStamp(info.getTimeStamp())
					.setSDKVersion(info.getSDKVersion())
					.setVersion(info.getVersion());
		}
	}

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

	public DSPSingleUploadData setAppKey(String appKey) {
		this.mAppKey = appKey;
		return this;
	}

	public DSPSingleUploadData setBrand(String brand) {
		this.mBrand = brand;
		return this;
	}

	public DSPSingleUploadData setDID(String DID) {
		this.mDID = DID;
		return this;
	}

	public DSPSingleUploadData setIMEI(String IMEI) {
		this.mIMEI = IMEI;
		return this;
	}

	public DSPSingleUploadData setMac(String mac) {
		this.mMac = mac;
		return this;
	}

	public DSPSingleUploadData setModel(String model) {
		this.mModel = model;
		return this;
	}

	/**
	 * Uses the same width*height text as the batch payload; a null resolution keeps the current
	 * value.
	 */
	public DSPSingleUploadData setResolution(DSPResolution resolution) {
		if (resolution != null) {
			this.mResolution = resolution.toString();
		}
		return this;
	}

	public DSPSingleUploadData setUserAgent(String userAgent) {
		this.mUserAgent = userAgent;
		return this;
	}
}
