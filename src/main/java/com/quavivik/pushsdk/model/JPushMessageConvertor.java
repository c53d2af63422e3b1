/*
 * Builds a JPushMessage from a Bundle by reading six strings under JPushInterface keys and handing
 * them to JPushMessage.Builder.
 */
package com.quavivik.pushsdk.model;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

public class JPushMessageConvertor implements Convertor<JPushMessage, Bundle>{

	@Override
	public JPushMessage convert(Bundle bundle) {
		// Argument order must match the Builder constructor's parameters. A key absent from the
		// bundle gives null from getString.
		JPushMessage obj = 
				new JPushMessage.Builder(bundle.getString(JPushInterface.EXTRA_TITLE), 
									   bundle.getString(JPushInterface.EXTRA_MESSAGE), 
									   bundle.getString(JPushInterface.EXTRA_EXTRA),
									   bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE), 
									   bundle.getString(JPushInterface.EXTRA_RICHPUSH_FILE_PATH), 
									   bundle.getString(JPushInterface.EXTRA_MSG_ID))
				.builder();
		return obj;
	}
}
