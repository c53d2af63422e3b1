/*
 * Pairs a share model with the channel it targets as a Serializable value; serializing it requires
 * both fields' runtime types to be serializable too.
 */
package com.quavivik.share;

import com.quavivik.share.model.ShareModel;

import java.io.Serializable;

public class ShareSession implements Serializable {

	private ShareModel mShareModel;

	private ShareChannel mShareChannel;

	public ShareSession(ShareModel shareModel, ShareChannel channel) {
		mShareModel = shareModel;
		mShareChannel = channel;
	}

	public ShareModel getShareModel() {
		return mShareModel;
	}

	public ShareChannel getShareChannel() {
		return mShareChannel;
	}
}
