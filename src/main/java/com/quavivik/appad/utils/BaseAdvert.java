/*
 * Base for advert types. It holds the context and the host-supplied analytics agent for
 * subclasses, and opens links in a browser.
 */
package com.quavivik.appad.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

/***
 * BaseAdvert
 * 各类广告的基类，保存上下文与点击统计的代理
 */
public abstract class BaseAdvert {

	/**
	 * 广告点击、展示的统计代理，由宿主实现
	 */
	public interface ADclickAgent {
		void onEvent(Context context, String eventID, HashMap<String, String> map);

		void onEvent(Context context, String eventID);
	}

	protected Context context;
	protected ADclickAgent clickAgent;

	public BaseAdvert(Context context, ADclickAgent clickAgent, Object[] objs) {
		this.context = context;
		this.clickAgent = clickAgent;
	}

	/***
	 * 方法说明：用浏览器打开链接
	 */
	public void satarBrowser(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a non-Activity context start the browser.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
