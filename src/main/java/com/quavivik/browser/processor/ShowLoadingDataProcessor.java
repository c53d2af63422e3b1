/*
 * Handles a JavaScript bridge request that shows the loading indicator on the requesting HJWebView
 * itself. It then answers the page's named callback with status 0 and the localized success
 * message.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.R;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * 显示加载中提示
 *
 */
public class ShowLoadingDataProcessor implements BaseDataProcessor
{
	@Override
	public <D extends BaseJSModelData> void process(Context context, D jsEntity, String callback, JSCallback jsCallback)
	{
		// The instanceof check lets the cast below succeed; any other sender gets no reply.
		if (context == null || jsCallback == null || !(jsCallback instanceof HJWebView))
		{
			return;
		}
		
		((HJWebView) jsCallback).setLoadingVisible(true);
		
		String jsonData = JSONUtil.getInstance().addStatus(0).addMessage(context.getString(R.string.web_browser_request_success)).build();
		JSEvent.callJSMethod(jsCallback, callback, jsonData);
	}
}
