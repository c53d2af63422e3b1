/*
 * Declares callbacks named after Activity lifecycle stages, each given a Context and an HJWebView,
 * plus an abstract adapter with empty bodies; WebBrowserInstanceManager can hold one
 * implementation per browser tag through putLifeCycleCallback.
 */
package com.quavivik.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.browser.view.HJWebView;

/**
 * Class Name: WebBrowserLifeCycleCallback.java <br>
 * Package: com.quavivik.browser <br>
 * Description: WebBrowser绑定的Activity生命周期管理回调类<br>
 */
public interface WebBrowserLifeCycleCallback {

    public void onWebCreate(Context context, HJWebView webView);

    public void onWebPause(Context context, HJWebView webView);

    public void onWebStop(Context context, HJWebView webView);

    public void onWebResume(Context context, HJWebView webView);

    public void onWebDestroy(Context context, HJWebView webView);

    /**
     * Hands over the request code, result code and result Intent with the view, so an
     * implementation can tell which request a result answers.
     */
    public void onWebActivityResult(Context context, HJWebView webView, int requestCode,
                                    int resultCode, Intent data);

    /**
     * outState is the Bundle being filled for saved state, passed alongside the view.
     */
    public void onSaveInstanceState(Context context, HJWebView webView, Bundle outState);

    /**
     * Each method here does nothing, so a subclass overrides only the stages it reacts to; being
     * abstract, it must be subclassed before use.
     */
    public static abstract class SimpleWebBrowserLifeCycleCallback implements
            WebBrowserLifeCycleCallback {

        @Override
        public void onWebCreate(Context context, HJWebView webView) {

        }

        @Override
        public void onWebPause(Context context, HJWebView webView) {

        }

        @Override
        public void onWebStop(Context context, HJWebView webView) {

        }

        @Override
        public void onWebResume(Context context, HJWebView webView) {

        }

        @Override
        public void onWebDestroy(Context context, HJWebView webView) {

        }

        @Override
        public void onWebActivityResult(Context context, HJWebView webView, int requestCode,
                int resultCode, Intent data) {

        }

        @Override
        public void onSaveInstanceState(Context context, HJWebView webView, Bundle outState) {

        }

    }

}
