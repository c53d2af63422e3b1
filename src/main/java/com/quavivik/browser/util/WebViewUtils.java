/*
 * Static helpers for the browser's WebViews: loading a URL with app headers and a tagged
 * User-Agent, pausing or resuming playback, tearing a WebView down, and clearing the SDK's global
 * callbacks.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.manager.HJAccountHelper;
import com.quavivik.framework.app.RunTimeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView 的加载与释放
 */
public class WebViewUtils {

    public static final String HEADER_ACCESS_TOKEN = "access_token";
    public static final String HEADER_HJ_USER_AGENT = "HJUserAgent";
    public static final String HEADER_X_USER_DOMAIN = "X-USER-DOMAIN";

    /**
     * 带账号和应用信息的请求头加载页面，并在 WebView 的 User-Agent 末尾加上 "/HJApp 1.0/包名"
     */
    public static void loadUrlWithHeaders(Context context, WebView webView, String url) {
        if (webView == null || url == null) {
            return;
        }
        // For example, package com.example.app gives "/HJApp 1.0/com.example.app".
        String flag = "/HJApp 1.0/" + context.getPackageName();
        String userAgent = webView.getSettings().getUserAgentString();
        // The contains check appends the tag only once, so loading several pages in one WebView
        // does not repeat it.
        if (userAgent == null || !userAgent.contains(flag)) {
            webView.getSettings().setUserAgentString((userAgent == null ? "" : userAgent) + flag);
        }
        Map<String, String> headers = new HashMap<String, String>();
        // 账号令牌只发给账号相关域名的页面
        if (HJAccountHelper.isDomainUrl(url)) {
            String token = AccountIntruder.getInstance().getUserToken();
            // A null token still sends the header, with an empty value.
            headers.put(HEADER_ACCESS_TOKEN, token == null ? "" : token);
        }
        // These two headers go with every page, whatever its domain.
        headers.put(HEADER_HJ_USER_AGENT, RunTimeManager.instance().getUserAgent());
        headers.put(HEADER_X_USER_DOMAIN, HJWebBrowserSDK.getxUserDomain());
        webView.loadUrl(url, headers);
    }

    /**
     * 页面不可见时暂停 WebView（停止音视频播放），回到前台时恢复
     *
     * @param methodName "onPause" 或 "onResume"
     */
    public static void resolveWebViewPlayVideoBug(WebView webView, String methodName) {
        if (webView == null) {
            return;
        }
        // Any other method name is ignored.
        if ("onPause".equals(methodName)) {
            webView.onPause();
        } else if ("onResume".equals(methodName)) {
            webView.onResume();
        }
    }

    public static void releaseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // Loading is stopped and the view detached from its parent first, so destroy runs on a
        // WebView that is no longer in the view hierarchy.
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * 清除浏览器SDK上设置的全局回调，避免它们持有已关闭的页面
     */
    public static void releaseAllWebViewCallback() {
        HJWebBrowserSDK sdk = HJWebBrowserSDK.getInstance();
        sdk.setShareCallback(null);
        sdk.setWebViewCallback(null);
        sdk.setBackPressedCallback(null);
    }
}
