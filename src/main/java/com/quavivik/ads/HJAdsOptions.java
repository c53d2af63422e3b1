/*
 * Carries caller choices for opening a web ad in HJAdsManager.doAction. When mWebBrowserOptions is
 * set, it is passed with jsEvent in place of the share, action bar and pass-back flags and the
 * listener.
 */
package com.quavivik.ads;

import com.quavivik.browser.JSWebViewActivityListener;
import com.quavivik.browser.WebBrowserJSEvent;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.js.JSEvent;

public class HJAdsOptions {

    public WebBrowserOptions mWebBrowserOptions;
    public boolean supportShare = true;
    public boolean isActionBarShown = true;
    public boolean isPassBack = false;

    public JSEvent jsEvent = new WebBrowserJSEvent();
    public JSWebViewActivityListener mWebBrowserListener;

    public boolean dealWithClickingEvent = false;

}
