/*
 * Gson-mapped value pairing a HasUpdate flag with a ServerTime string, which can render itself
 * back as JSON text.
 */
package com.quavivik.contentframe.module.generalize;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassGeneralizeValue implements Serializable {
	
	@SerializedName("HasUpdate")
	private boolean hasUpdate;
	
	@SerializedName("ServerTime")
	private String serverTime;

	public boolean isHasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}
	
	@Override
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		
		// The flag is written as a quoted string, and an empty or null server time falls back to
		// "1970-01-01 00:00:00".
		builder.append("{")
		.append("\"").append("HasUpdate").append("\":\"").append(this.isHasUpdate()).append("\",")
		.append("\"").append("ServerTime").append("\":\"").append(TextUtils.isEmpty(getServerTime())?"1970-01-01 00:00:00":getServerTime()).append("\"")
		.append("}");
		
		return builder.toString();
	}

}
