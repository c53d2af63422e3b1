/*
 * Shared result codes: zero marks success, minus one an unknown error.
 */
package com.quavivik.framework.api.model;

@Deprecated
public interface APIResponseCode {

	int CODE_SUCCESS = 0;
	int CODE_UNKNOWN_ERROR = -1;
}
