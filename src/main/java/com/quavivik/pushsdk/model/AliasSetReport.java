/*
 * Collects identifiers, alias, OS kind, tags and report type for one device, then hand-builds a
 * JSON object from them in toString. Tags can be given as a set or as a delimited string, which is
 * split and added to the current set.
 */
package com.quavivik.pushsdk.model;

import android.annotation.SuppressLint;

import java.util.HashSet;

public class AliasSetReport {
	/**
	 * Written in lower case under "ostype", for example MIUI becomes "miui".
	 */
	public enum OsType{IOS,MIUI,ANDROID};
	private String appId;
	
	private String deviceId;
	
	private String alias;
	
	private OsType osType;
	
	/**
	 * Stays null until a setTags call; toString then writes an empty array [].
	 */
	private HashSet<String> tags;
	
	private String token;
	
	private String registerId;
	
	private String reportType;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public OsType getOsType() {
		return osType;
	}

	public void setOsType(OsType osType) {
		this.osType = osType;
	}

	public HashSet<String> getTags() {
		return tags;
	}

	/**
	 * Adds to any existing set instead of replacing it, and a null string leaves tags unchanged.
	 * The set starts with capacity 8.
	 */
	public void setTags(String tags,String charsplit) {
		if(tags!=null){
			if(null==this.tags){
				this.tags = new HashSet<String>(8);
			}
			// split treats charsplit as a regular expression, so a pipe must be passed as "\\|".
			// For example "a,,b" with "," gives "a", "" and "b", and a repeated tag is stored
			// once.
			String[] tagAll = tags.split(charsplit);
			for(String tag:tagAll){
				this.tags.add(tag);
			}
		}
	}
	
	/**
	 * Stores the caller's set itself, so later changes by the caller show up in the report.
	 */
	public void setTags(HashSet<String> tags) {
		this.tags = tags;
	}

	
	public String getToken() {
		return token;
	}
	

	public void setToken(String token) {
		this.token = token;
	}
	

	public String getRegisterId() {
		return registerId;
	}

	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public String toString() {
		// JSON keys differ from field names: registerId becomes "registration_id" and reportType
		// "report_type". Null strings become "". osType must be set first, since its name() is
		// read with no null check. Values go between quotes unescaped.
		StringBuilder json = new StringBuilder();
		json.append("{").append("\"appid\":")
		.append("\"").append(getAppId() == null ? "" : getAppId()).append("\"")
		.append(",\"deviceid\":")
		.append("\"").append(getDeviceId() == null ? "" : getDeviceId()).append("\"")
		.append(",\"alias\":")
		.append("\"").append(getAlias() == null ? "" : getAlias()).append("\"")
		.append(",\"ostype\":")
		.append("\"").append(getOsType().name().toLowerCase()).append("\"")
		.append(",\"tags\":")
		.append(toString(getTags()))
		.append(",\"token\":")
		.append("\"").append(getToken() == null ? "" : getToken()).append("\"")
		.append(",\"registration_id\":")
		.append("\"").append(getRegisterId() == null ? "" : getRegisterId()).append("\"")
		.append(",\"report_type\":")
		.append("\"").append(getReportType() == null ? "" : getReportType()).append("\"")
		.append("}");
		return json.toString();
	}

	/**
	 * Tags are written as quoted strings, for example {a,b} becomes ["a","b"]. The loop reads the field,
	 * not the argument, which works only because the only caller passes that same field.
	 */
	private String toString(HashSet<String> tagsArr) {
		if(null==tagsArr)
			return "[]";
		StringBuilder str = new StringBuilder();
		str.append("[");
		// Counts written tags so a comma goes before every tag except the first.
		int i = 0;
		for(String tag:tags){
			if(i!=0)
				str.append(",");
			str.append("\"").append(tag).append("\"");
			i++;
		}
		str.append("]");
		return str.toString();
	}
}
