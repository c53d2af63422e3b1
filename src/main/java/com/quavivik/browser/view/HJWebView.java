/*
 * Sets up a WebView with JavaScript and DOM storage turned on. Every WebViewClient and
 * WebChromeClient event it overrides is forwarded to one replaceable SimpleWebViewCallback, whose
 * defaults leave normal WebView behaviour in place. Owners install their handler with
 * setJSWebSettingsCallback and a loading-indicator handler with setLoadingVisibleCallback. The JS
 * bridge calls onCallJS with javascript: URLs, and these are always loaded on the main thread. The
 * clients installed in init read mCallback each time an event fires, so a callback swapped in
 * later receives the next event.
 */
package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavivik.js.JSCallback;

/**
 * 浏览器的 WebView：开启 JS，把 WebViewClient / WebChromeClient 的事件交给
 * {@link SimpleWebViewCallback}，并作为 JS 桥的 {@link JSCallback} 在主线程执行回复页面的 javascript: URL
 */
public class HJWebView extends WebView implements JSCallback {

    /**
     * 页面通过 JS 要求显示或隐藏加载界面
     */
    public interface LoadingVisibleCallback {
        void setLoadingVisible(boolean visible);
    }

    /**
     * WebView 事件的回调，默认什么都不做（拦截请求返回 null，即按常规加载）
     */
    public static class SimpleWebViewCallback {

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        public void onPageFinished(WebView view, String url) {
        }

        public void onProgressChanged(WebView view, int progress) {
        }

        public void onReceivedTitle(WebView view, String title) {
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        /**
         * Returning null lets the WebView fetch the resource normally; a non-null response is
         * served to the page instead.
         */
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return null;
        }

        /**
         * On API 21 and newer the system calls the request overload, and HJWebView forwards it
         * only to this method. A subclass that overrides just the URL overload therefore sees
         * requests only on older systems.
         */
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return null;
        }

        /**
         * False lets the WebView load the URL itself; true means the callback has handled it.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        }

        public void onHideCustomView() {
        }

        /**
         * Returning true tells the WebView that the client has handled the message.
         */
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return false;
        }

        public void openFileChooser(ValueCallback callback) {
        }

        public void openFileChooser(ValueCallback callback, String acceptType) {
        }

        public void openFileChooser(ValueCallback callback, String acceptType, String capture) {
        }

        /**
         * The result is returned from onShowFileChooser. True means the callback has taken
         * filePathCallback and must eventually call it.
         */
        public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                       WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }
    }

    /**
     * Never null: it starts as a default instance, and setJSWebSettingsCallback replaces null with
     * a new default, so the forwarding clients call it without checks.
     */
    private SimpleWebViewCallback mCallback = new SimpleWebViewCallback();
    private LoadingVisibleCallback mLoadingVisibleCallback;

    public HJWebView(Context context) {
        super(context);
        init();
    }

    public HJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        // JavaScript must be on for page scripts and for the javascript: URLs sent by onCallJS to
        // run. DOM storage lets pages use localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mCallback.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mCallback.onPageFinished(view, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only this older error signature is forwarded to the callback.
                mCallback.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return mCallback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return mCallback.shouldInterceptRequest(view, url);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return mCallback.shouldInterceptRequest(view, request);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is passed on unchanged.
                mCallback.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mCallback.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The callback receives the full-screen view and must call
                // callback.onCustomViewHidden when leaving it.
                mCallback.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                mCallback.onHideCustomView();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return mCallback.onConsoleMessage(consoleMessage);
            }

            // 以下三个为 Android 5.0 以前的系统调用的隐藏方法
            public void openFileChooser(ValueCallback<Uri> callback) {
                // These have no @Override because their signatures are not public in
                // WebChromeClient. Renaming them or changing their parameters would stop the
                // system from reaching them.
                mCallback.openFileChooser(callback);
            }

            public void openFileChooser(ValueCallback callback, String acceptType) {
                mCallback.openFileChooser(callback, acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                mCallback.openFileChooser(callback, acceptType, capture);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Android 5.0 and newer use this public method in place of the three above, and
                // the callback's boolean result is passed straight back.
                return mCallback.openFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    public void setJSWebSettingsCallback(SimpleWebViewCallback callback) {
        // Takes effect from the next WebView event, because the clients look up the field each
        // time.
        mCallback = callback == null ? new SimpleWebViewCallback() : callback;
    }

    public void setLoadingVisibleCallback(LoadingVisibleCallback callback) {
        mLoadingVisibleCallback = callback;
    }

    public void setLoadingVisible(boolean visible) {
        // With no handler registered the request is dropped, so calls made before
        // setLoadingVisibleCallback have no effect.
        if (mLoadingVisibleCallback != null) {
            mLoadingVisibleCallback.setLoadingVisible(visible);
        }
    }

    /**
     * 执行回复页面的 javascript: URL；不在主线程时转到主线程
     */
    @Override
    public void onCallJS(final String javascriptUrl) {
        // On the main thread the URL loads at once. From any other thread it is posted to the main
        // Looper, because WebView methods must run on the thread that created the view, normally
        // the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(javascriptUrl);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(javascriptUrl);
                }
            });
        }
    }
}
