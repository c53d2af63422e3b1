package com.quavivik.browser.sonic;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.quavivik.browser.util.WebBrowserAccountUtils;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

/**
 * Routes Sonic's load requests through the account utilities, so pages get account cookies or
 * headers instead of a plain load.
 */
public class SonicSessionClientImpl extends SonicSessionClient
{
	private WebView webView;
	private Activity mAct;
	private Boolean mIsSkipAccountLogin;
	private WebBrowserAccountUtils.OnLoadUrlListener mOnLoadUrlListener;
	
	/**
	 * Must be called before any load; otherwise the fields are null and loadUrl fails when it
	 * unboxes mIsSkipAccountLogin.
	 */
	public void bindWebView(Activity act, Boolean isSkipAccountLogin, WebBrowserAccountUtils.OnLoadUrlListener onLoadUrlListener, WebView webView)
	{
		this.webView = webView;
		mIsSkipAccountLogin = isSkipAccountLogin;
		mOnLoadUrlListener = onLoadUrlListener;
		mAct = act;
	}
	
	public WebView getWebView()
	{
		return webView;
	}
	
	/**
	 * call webview loadUrl when it is going to run it.
	 *
	 * @param url
	 */
	@Override
	public void loadUrl(String url, Bundle extraData)
	{
		if (mIsSkipAccountLogin)
		{
			WebBrowserAccountUtils.loadUrlWithHeaders(mAct, webView, url, mOnLoadUrlListener);
		}
		else
		{
			// The old account cookie is removed before the account info is written again, so a
			// stale login is never sent with the new page.
			WebBrowserAccountUtils.removeAccountCookie(mAct);
			WebBrowserAccountUtils.handleWebAccountInfoCookie(mAct, webView, url, mOnLoadUrlListener);
		}
	}
	
	/**
	 * call webview when it is going to run loadDataWithBaseUrl function.
	 *
	 * @param baseUrl
	 * @param data
	 * @param mimeType
	 * @param encoding
	 * @param historyUrl
	 */
	@Override
	public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
	{
		// The inline data is ignored and historyUrl is loaded by URL instead, so a null historyUrl
		// reaches the account utilities.
		if (mIsSkipAccountLogin)
		{
			WebBrowserAccountUtils.loadUrlWithHeaders(mAct, webView, historyUrl, mOnLoadUrlListener);
		}
		else
		{
			WebBrowserAccountUtils.removeAccountCookie(mAct);
			WebBrowserAccountUtils.handleWebAccountInfoCookie(mAct, webView, historyUrl, mOnLoadUrlListener);
		}
	}
	
	/**
	 * call webview when it is going to run loadDataWithBaseURL function.
	 *
	 * @param baseUrl
	 * @param data
	 * @param mimeType
	 * @param encoding
	 * @param historyUrl
	 * @param headers
	 */
	@Override
	public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers)
	{
		// Headers from Sonic are dropped; the account utilities choose their own headers or
		// cookies.
		loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
	}
	
	/**
	 * After destroy, getWebView returns null and any later load is passed a null view.
	 */
	public void destroy()
	{
		if (webView != null)
		{
			webView.destroy();
			webView = null;
		}
	}
}
