package com.quavivik.imageselector.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Handle some ui methods available only in JellyBean API 16.
 * 
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

	/**
	 * View.postOnAnimation exists only from API 16; callers must check the version first.
	 */
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
