/*
 * Prepares a WebView to load pages with account data. When the user is logged in, it asks
 * AccountIntruder for an auth cookie, writes that cookie and a user-agent cookie into
 * CookieManager for each returned domain, then loads the page with extra request headers. When
 * logged out, only the user-agent cookie is written, to the fixed DOMAINS list. An auth failure
 * whose code equals the invalid-token code starts a token refresh: success restarts the flow, and
 * failure prompts login and clears account cookies. Expired-token pages met while browsing reach
 * interceptUrl, which posts the same refresh logic to the main thread.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.R;
import com.quavivik.browser.account.AccountHandler;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 浏览器关于账户的工具类
 *
 */
public class WebBrowserAccountUtils {

    /**
     * Header name for the user token; loadUrlWithHeaders adds it only when isAccountDomainUrl
     * accepts the URL's host.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String HJ_USER_AGENT = "HJUserAgent";
    public static final String X_USER_DOMAIN = "X-USER-DOMAIN";

    /**
     * Preference keys holding the comma-joined domain list and the cookie name from the last
     * successful auth; isAccountDomainUrl and removeAccountCookie read them back.
     */
    public static final String JS_WEB_VIEW_DOMAINS = "js_web_view_domains";
    public static final String JS_WEB_VIEW_ACCOUNT_COOKIE_NAME = "js_web_view_account_cookie_name";

    //过期token地址
    public static final String INVALID_TOKEN_ERROR_URL = "auth.account-portal.example/m/expired.aspx";

    //获取账户信息需要的域名列表
    public static final String[] DOMAINS = {".site-one.example",
            ".site-two.example", ".site-three.example",
            ".site-four.example", ".site-five.example"};

    /**
     * 处理读储存Cookie相关页面打开
     */
    public static void handleWebAccountInfoCookie(final Activity activity, final WebView webView, final String url, final OnLoadUrlListener onLoadUrlListener) {

        // The auth request is asynchronous, so the page is loaded from inside a callback rather
        // than when this method returns.
        if (AccountIntruder.getInstance().isLogin()) {//如果已登录
            AccountIntruder.getInstance().requestClubAuth(new AccountHandler.RequestClubAuthCallback() {
                @Override
                public void onSuccess(String cookieName, String cookieValue, List<String> domains) {
                    handleClubAuthCookieSuccess(activity, webView, url, cookieName, cookieValue, domains, onLoadUrlListener);
                }

                @Override
                public void onFailure(int failCode) {
                    // The fail code is passed on so that an expired token can be told apart from
                    // any other error.
                    handleInvalidAccessToken(activity, webView, url, failCode, onLoadUrlListener);
                }
            });
        } else {//如果未登录
            // Logged-out path: no account cookie is set, only the user-agent cookie on the fixed
            // domains.
            writeCookie(activity, webView,
                    url, onLoadUrlListener);
        }

    }

    /**
     * Writes the user-agent cookie to every DOMAINS entry, flushes the cookies, then loads the
     * URL.
     */
    private static void writeCookie(final Activity activity, final WebView webView, final String originalUrl, final OnLoadUrlListener onloadUrlListener) {
        if (activity == null || webView == null) return;//Activity已经不存在，或者WebView已经不存在

        // createInstance must run before CookieSyncManager.getInstance() is used for sync further
        // down.
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().setAcceptCookie(true);

        for (String domain : DOMAINS) {
            //添加HJUserAgent
            CookieManager.getInstance().setCookie(domain, HJ_USER_AGENT + "=" + RunTimeManager.instance().getUserAgent());
        }

        // Cookies are flushed before the load so that the request carries them.
        CookieSyncManager.getInstance().sync();

        loadUrlWithHeaders(activity, webView, originalUrl, onloadUrlListener);//设置完cookie，重新加载页面


    }

    /**
     * 根据客户端鉴权的结果来注入相关内容
     */
    public static void handleClubAuthCookieSuccess(final Activity activity, final WebView webView, final String originalUrl, final String cookieName, final String cookieValue, final List<String> domains,
                                                   final OnLoadUrlListener onloadUrlListener) {
        if (activity == null || webView == null) return;//Activity已经不存在，或者WebView已经不存在

        // Built as a comma-separated list; for domains [".a.example", ".b.example"] it becomes
        // ".a.example,.b.example", with no trailing comma because the separator is added only
        // while i < size - 1.
        String domainStr = "";

        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().setAcceptCookie(true);

        //添加用户token
        for (int i = 0; i < domains.size(); i++) {
            //将需要注入的Cookie值写入Cookie


            CookieManager.getInstance().setCookie(domains.get(i), cookieName + "=" + cookieValue);
            //添加HJUserAgent
            CookieManager.getInstance().setCookie(domains.get(i), HJ_USER_AGENT + "=" + RunTimeManager.instance().getUserAgent());

            domainStr += domains.get(i);
            if (i < domains.size() - 1)
                domainStr += ",";

        }
        CookieSyncManager.getInstance().sync();

        // The load starts before the preferences below are written, so the header check in
        // loadUrlWithHeaders reads the domain list stored by the previous successful auth.
        loadUrlWithHeaders(activity, webView, originalUrl, onloadUrlListener);//设置完cookie，重新加载页面

        //这里写入Cookie的域名列表和cookie的key，在用户注销的时候，可以用来清除Cookie使用
        PreferenceHelper.instance(activity).putString(JS_WEB_VIEW_DOMAINS, domainStr);
        // Both values replace any earlier ones; an empty domains list stores "", which
        // removeAccountCookie treats as nothing to clear.
        PreferenceHelper.instance(activity).putString(JS_WEB_VIEW_ACCOUNT_COOKIE_NAME, cookieName);

    }

    /**
     * 根据错误码处理,如果是token过期就会自动刷新，如果刷新失败则跳转登录，其他情况直接加载
     */
    public static void handleInvalidAccessToken(final Activity activity, final WebView webView, final String originalUrl, final int failCode, final OnLoadUrlListener onloadUrlListener) {
        // Only the exact invalid-token code triggers a refresh; any other code reloads the
        // WebView's current URL, or originalUrl if the WebView has none yet.
        if (AccountIntruder.getInstance().getInvalidAccessTokenCode() == failCode) {//如果是token失效
            final String s = originalUrl;
            AccountIntruder.getInstance().refreshToken(new AccountHandler.Callback() {
                @Override
                public void onSuccess() {
                    // After a refresh, the whole flow restarts, so auth is requested again with
                    // the new token.
                    handleWebAccountInfoCookie(activity, webView, s, onloadUrlListener);
                }

                @Override
                public void onFailure() {
                    // On refresh failure, the user is told, the trial is closed, login is opened
                    // and account cookies are cleared; the page is not reloaded here.
                    if (activity == null || webView == null) return;//Activity已经不存在，或者WebView已经不存在

                    ToastUtils.show(activity, activity.getString(R.string.vaild_token_to_login));
                    AccountIntruder.getInstance().closeTrial();
                    AccountIntruder.getInstance().startLoginActivity(activity);
                    removeAccountCookie(activity);
                }
            });
        } else {
            //否则直接加载
            loadUrlWithHeaders(activity, webView, TextUtils.isEmpty(webView.getUrl()) ? originalUrl : webView.getUrl(),
                    onloadUrlListener);
        }

    }

    /**
     * 加载带有头部信息的URL(注入header)
     */
    public static void loadUrlWithHeaders(final Activity activity, final WebView webView, final String url, final OnLoadUrlListener onloadUrlListener) {
        // Sends the user-agent and user-domain headers on every load; the access token is sent
        // only to account hosts.
        if (activity == null || webView == null) return;//Activity已经不存在，或者WebView已经不存在

        try {

            HashMap<String, String> mapHeader = new HashMap<>();
            // null is passed as originalUrl, so the match rests only on DOMAINS and the stored
            // domain list.
            if (url != null && isAccountDomainUrl(activity, url, null))
                mapHeader.put(ACCESS_TOKEN, AccountIntruder.getInstance().getUserToken());
            mapHeader.put(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent());
            mapHeader.put(X_USER_DOMAIN, HJWebBrowserSDK.getxUserDomain());

            /**
             * 给UserAgent添加App标记
             */
            if (webView.getSettings() != null) {
                String userAgent = webView.getSettings().getUserAgentString();

                LogUtils.i("old_userAgent: " + userAgent);
                // The marker is built from the package name; the contains check keeps it from
                // being appended again on each reload.
                String jsWebViewJsFlag = "/HJApp 1.0/" + activity.getPackageName();
                if (userAgent != null && !userAgent.contains(jsWebViewJsFlag)) {
                    userAgent += jsWebViewJsFlag;

                    // The settings are changed only while the activity is still running.
                    if (ActivityLifecycleStatusManager.getInstance().isRunning(activity)) {//如果Activity已经被销毁，则不需要再设置了
                        webView.getSettings().setUserAgentString(userAgent);
                    }
                }

            }

            // The listener is notified even when the activity is no longer running and no load
            // follows.
            if (onloadUrlListener != null) onloadUrlListener.onLoadUrlStart();
            if (ActivityLifecycleStatusManager.getInstance().isRunning(activity)) {//如果Activity已经被销毁，则不需要再设置了
                // The header map goes out as extra HTTP headers on this request only.
                webView.loadUrl(url, mapHeader);
            }
            if (webView.getSettings() != null)
                LogUtils.i("new_userAgent: " + webView.getSettings().getUserAgentString());
        } catch (Exception ex) {
            // Any exception is printed and swallowed; the listener may already have been notified
            // by then.
            ex.printStackTrace();
        }
    }

    /**
     * 拦截部分内容进行处理
     */
    public static void interceptUrl(final Activity activity, final WebView webView, final String url, final String originalUrl,
                                    final OnLoadUrlListener onloadUrlListener, final OnRefreshTokenListener onRefreshTokenListener) {
        // Posts to the activity's main looper so that the WebView and the toasts are touched on
        // the UI thread. activity is used here before any null check.
        Handler mHandler = new Handler(activity.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleOverdueTokenPage(activity, webView, url, originalUrl, onloadUrlListener, onRefreshTokenListener);
            }
        });
    }

    /**
     * 处理登录过期页面
     */
    public static void handleOverdueTokenPage(final Activity activity, final WebView webView, final String url, final String originalUrl,
                                              final OnLoadUrlListener onloadUrlListener, final OnRefreshTokenListener onRefreshTokenListener) {
        if (activity == null || webView == null || url == null) return;//Activity已经不存在，或者WebView已经不存在

        // Plain substring match, so the expired-page address is recognised anywhere in the URL.
        if (url.contains(INVALID_TOKEN_ERROR_URL)) {//如果是登录过期页面

            String returnUrl = "";
            String[] urls = url.split("returnurl=");

            // The return URL is used only if its host matches originalUrl's host or an account
            // domain; otherwise it stays empty and originalUrl is loaded instead.
            if (urls.length > 1 && isAccountDomainUrl(activity, urls[1], originalUrl))
                returnUrl = urls[1];


            final String finalReturnUrl = returnUrl;
            AccountIntruder.getInstance().refreshToken(new AccountHandler.Callback() {
                @Override
                public void onSuccess() {
                    // The listener fires before cookies are rebuilt and the page is reloaded.
                    if (onRefreshTokenListener != null)
                        onRefreshTokenListener.onComplete();

                    //先更新Cookie
                    handleWebAccountInfoCookie(activity, webView, TextUtils.isEmpty(finalReturnUrl) ? originalUrl : finalReturnUrl, onloadUrlListener);
                    //再刷新页面
                    loadUrlWithHeaders(activity, webView, TextUtils.isEmpty(finalReturnUrl) ? originalUrl : finalReturnUrl,
                            onloadUrlListener);


                }

                // The failure path clears account cookies after handleWebAccountInfoCookie, whose
                // auth request runs asynchronously.
                @Override
                public void onFailure() {
                    ToastUtils.show(activity, activity.getString(R.string.vaild_token_to_login));
                    AccountIntruder.getInstance().closeTrial();
                    AccountIntruder.getInstance().startLoginActivity(activity);

                    if (onRefreshTokenListener != null)
                        onRefreshTokenListener.onComplete();

                    //重新处理Cookie
                    handleWebAccountInfoCookie(activity, webView, originalUrl, onloadUrlListener);
                    //清空账户Cookie
                    removeAccountCookie(activity);
                    //再刷新页面
                    loadUrlWithHeaders(activity, webView, TextUtils.isEmpty(finalReturnUrl) ? originalUrl : finalReturnUrl, onloadUrlListener);
                }
            });

        }


    }

    /**
     * 判断地址是否属于当前页面或账户相关的域名
     */
    private static boolean isAccountDomainUrl(final Activity activity, final String candidate, final String originalUrl) {
        // A candidate with no parsable host is rejected at once.
        String host = Uri.parse(candidate).getHost();
        if (TextUtils.isEmpty(host)) return false;
        host = host.toLowerCase(Locale.US);
        // When originalUrl is given, the same host counts as a match even outside the account
        // domains.
        if (originalUrl != null && host.equalsIgnoreCase(Uri.parse(originalUrl).getHost())) return true;

        List<String> accountDomains = new ArrayList<>(Arrays.asList(DOMAINS));
        String domainStr = PreferenceHelper.instance(activity).getString(JS_WEB_VIEW_DOMAINS, "");
        // Domains stored by the last successful auth are checked alongside the fixed DOMAINS list.
        if (!TextUtils.isEmpty(domainStr)) accountDomains.addAll(Arrays.asList(domainStr.split(",")));

        for (String domain : accountDomains) {
            String d = domain.trim().toLowerCase(Locale.US);
            // A leading dot is stripped, so ".site-one.example" matches "site-one.example" and
            // "m.site-one.example" but not "othersite-one.example", because the suffix test needs
            // the dot.
            if (d.startsWith(".")) d = d.substring(1);
            if (d.length() > 0 && (host.equals(d) || host.endsWith("." + d))) return true;
        }
        return false;
    }

    /**
     * 清除所有用户的Cookie
     */
    public static void removeAccountCookie(final Activity activity) {
        if (activity == null) return;//Activity已经不存在

        //清空所有Cookie
        CookieSyncManager.createInstance(activity);
        // removeSessionCookie drops only session cookies; persistent account cookies are cleared
        // by the loop below, which sets them to an empty value.
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();

        CookieManager.getInstance().setAcceptCookie(true);

        String domainStr = PreferenceHelper.instance(activity).getString(JS_WEB_VIEW_DOMAINS, "");
        String cookieName = PreferenceHelper.instance(activity).getString(JS_WEB_VIEW_ACCOUNT_COOKIE_NAME, "");
        // An empty string means no auth has been stored. The preference keys are not reset
        // afterwards, so later calls overwrite the same domains again.
        if (!TextUtils.isEmpty(domainStr)) {//如果已写入域名列表（说明已经被赋值）
            String[] domains = domainStr.split(",");

            //清空用户token
            for (int i = 0; i < domains.length; i++) {
                //将账户Cookie的值置空
                CookieManager.getInstance().setCookie(domains[i], cookieName + "=");
            }

        }

    }

    /**
     * Called just before loadUrlWithHeaders tries to load a page.
     */
    public static interface OnLoadUrlListener {

        public void onLoadUrlStart();

    }

    /**
     * Called once a refresh in handleOverdueTokenPage finishes, whether it succeeded or failed.
     */
    public static interface OnRefreshTokenListener {
        public void onComplete();
    }

}
