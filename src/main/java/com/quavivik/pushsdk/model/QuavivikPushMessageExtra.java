/*
 * Parcelable with no fields: it writes nothing and reads nothing, so its parcel form holds no
 * bytes.
 */
package com.quavivik.pushsdk.model;

import android.os.Parcel;

public class QuavivikPushMessageExtra extends ParcelConversionable {

	public QuavivikPushMessageExtra() {
		
	}
	
	/**
	 * super(source) calls readFromParcel, which reads nothing here.
	 */
	public QuavivikPushMessageExtra(Parcel source) {
		super(source);
	}
	
	/**
	 * Empty to match readFromParcel; any field added must be written and read in the same order in
	 * both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

	@Override
	public void readFromParcel(Parcel source) {
		
	}

	/**
	 * Required by Parcelable; each created object comes through the Parcel constructor.
	 */
	public static final Creator<QuavivikPushMessageExtra> CREATOR = new Creator<QuavivikPushMessageExtra>() {

		@Override
		public QuavivikPushMessageExtra createFromParcel(Parcel source) {
			return new QuavivikPushMessageExtra(source);
		}

		@Override
		public QuavivikPushMessageExtra[] newArray(int size) {
			return new QuavivikPushMessageExtra[size];
		}
	};
}
