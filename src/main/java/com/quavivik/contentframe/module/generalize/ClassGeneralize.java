/*
 * Gson-mapped update check for course promotion. The JSON keys are capitalized, so SerializedName
 * maps Status and Value onto the lowercase fields.
 */
package com.quavivik.contentframe.module.generalize;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 课程推广的更新信息：{"Status":0,"Value":{"HasUpdate":true,"ServerTime":"..."}}
 */
public class ClassGeneralize implements Serializable {
	@SerializedName("Status")
	private int status;
	@SerializedName("Value")
	private ClassGeneralizeValue value;

	public int getStatus() {
		return status;
	}

	public ClassGeneralizeValue getValue() {
		return value;
	}
}
