/*
 * Lists the four loading-view states, each holding a fixed int code from 0 to 3 that getStatus
 * returns.
 */
package com.quavivik.browser.view.loading;

/**
 * 页面状态
 * 
 */
public enum LoadingStatus
{
	STATUS_GONE(0), STATUS_LOADING(1), STATUS_ERROR(2), STATUS_FULL_ERROR(3);

	private int mStatus;

	private LoadingStatus(int status)
	{
		this.mStatus = status;
	}

	public int getStatus()
	{
		return mStatus;
	}
}
