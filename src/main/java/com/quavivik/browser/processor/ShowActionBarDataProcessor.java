/*
 * Handles a JavaScript bridge request that shows the title bar through the shared
 * WebBrowserManager. It then answers the page's named callback with status 0 and the localized
 * success message.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.R;
import com.quavivik.browser.WebBrowserManager;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * 显示标题栏
 *
 */
public class ShowActionBarDataProcessor implements BaseDataProcessor
{
	@Override
	public <D extends BaseJSModelData> void process(Context context, D jsEntity, String callback, JSCallback jsCallback)
	{
		// Requests without a context or callback, or not sent by an HJWebView, return without
		// showing the bar or answering the page.
		if (context == null || jsCallback == null || !(jsCallback instanceof HJWebView))
		{
			return;
		}

		WebBrowserManager.getInstance().setActionBarVisible(true);

		String jsonData = JSONUtil.getInstance().addStatus(0).addMessage(context.getString(R.string.web_browser_request_success)).build();
		JSEvent.callJSMethod(jsCallback, callback, jsonData);
	}
}
