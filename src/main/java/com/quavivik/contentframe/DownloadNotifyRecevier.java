/*
 * Logs the action of each received broadcast at error level and does nothing else.
 */
package com.quavivik.contentframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

@Deprecated
public class DownloadNotifyRecevier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("DownloadNotifyReceiver", intent.getAction().toString());
	}
}
