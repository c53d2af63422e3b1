/*
 * Base for Parcelable models: its Parcel constructor calls the subclass's readFromParcel, so a
 * subclass built through super(source) is filled during construction.
 */
package com.quavivik.pushsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelConversionable implements Parcelable{
	
	/**
	 * Integer codes 0 and 1 for booleans.
	 */
	public static final int BOOLEAN_FALSE = 0;
	
	public static final int BOOLEAN_TRUE = 1; 

	public ParcelConversionable() {
		
	}
	
	/**
	 * Runs before the subclass's own field initializers, so an explicit initializer in a subclass
	 * would overwrite what readFromParcel set.
	 */
	public ParcelConversionable(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public int describeContents() {
		// Zero means no special objects such as file descriptors are in the parcel.
		return 0;
	}

	public abstract void readFromParcel(Parcel source);

	@Override
	public abstract void writeToParcel(Parcel dest, int flags);
}
