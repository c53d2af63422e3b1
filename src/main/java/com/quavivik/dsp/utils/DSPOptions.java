package com.quavivik.dsp.utils;

import com.quavivik.browser.JSWebViewActivityListener;
import com.quavivik.browser.WebBrowserJSEvent;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.dsp.views.listener.OnUrlNeedBeOpenedListener;
import com.quavivik.js.JSEvent;

/**
 * Options for opening a web click. doDSPAction opens the URL with browser defaults when no
 * instance is given.
 */
public class DSPOptions {

    /**
     * support share, default is true
     */
    public boolean supportShare = true;

    /**
     * is actionbar displayed, default is true.
     */
    public boolean isActionBarShown = true;


    /**
     * pass actionbar back to closed web, default is false
     */
    public boolean isPassBack = false;

    /**
     * JSEvent object, default is WebBrowserJSEvent
     */
    public JSEvent jsEvent = new WebBrowserJSEvent();

    /**
     * Listener to open Url, defualt is null.
     */
    public OnUrlNeedBeOpenedListener mOnUrlNeedBeOpenedListener;

    /**
     * Passed on only while mWebBrowserOptions is null. Once that is set, this listener and the
     * three flags above are ignored.
     */
    public JSWebViewActivityListener mWebBrowserListener;

    /**
     * WebBrowserOptions
     */
    public WebBrowserOptions mWebBrowserOptions;

    public boolean dealWithClickingEvent = false;



    public DSPOptions() {
    }


}
