/*
 * Handles a JavaScript bridge request that makes the web view background transparent through the
 * shared WebBrowserManager. It then answers the page's named callback with status 0 and the
 * localized success message.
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
 * 将HJWebview设置为透明，即背景由白色变为透明
 *
 */
public class SetBackgroundTransparentDataProcessor implements BaseDataProcessor
{
	@Override
	public <D extends BaseJSModelData> void process(Context context, D jsEntity, String callback, JSCallback jsCallback)
	{
		if (context == null || jsCallback == null || !(jsCallback instanceof HJWebView))
		{
			return;
		}
		
		// The setting goes through the WebBrowserManager singleton, not through the HJWebView that
		// sent the request; the sender is only type-checked above.
		WebBrowserManager.getInstance().setBackgroundTransparent(true);
		
		String jsonData = JSONUtil.getInstance().addStatus(0).addMessage(context.getString(R.string.web_browser_request_success)).build();
		JSEvent.callJSMethod(jsCallback, callback, jsonData);
	}
}
