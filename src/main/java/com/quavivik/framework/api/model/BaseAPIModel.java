/*
 * Serializable API model base whose int code is compared against the shared success code.
 */
package com.quavivik.framework.api.model;

import java.io.Serializable;

@Deprecated
public abstract class BaseAPIModel implements Serializable {

	public boolean isSuccessCode(int code) {
		return code == APIResponseCode.CODE_SUCCESS;
	}

	public abstract int getCode();

	public abstract void setCode(int code);

}
