/*
 * Keeps the WebView cookie store in step with the app's login state, through AccountIntruder.
 * syncAccount clears the old account cookie. For a logged-in user it reuses the cookie name, value
 * and domains cached in preferences when the cached token still matches, and otherwise asks the
 * provider for a fresh club auth cookie. A logged-out user only gets a user-agent cookie on the
 * fixed DOMAINS. Each successful write caches token, domains, name and value, which
 * removeAccountCookie later reads to blank the cookie. An invalid-token failure code, or
 * navigation to the expired-token page, triggers a token refresh and a rewrite, or sends the user
 * to login if the refresh fails.
 */
package com.quavivik.browser.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.quavivik.browser.R;
import com.quavivik.browser.account.AccountHandler;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class HJAccountHelper {

    /**
     * These preference keys hold the values cached by handleClubAuthCookieSuccess and read back by
     * syncAccount and removeAccountCookie.
     */
    public final static String JS_WEB_VIEW_ACCOUNT_COOKIE_NAME = "js_web_view_account_cookie_name";
    public final static String JS_WEB_VIEW_DOMAINS = "js_web_view_domains";
    public static final String HJ_USER_AGENT = "HJUserAgent";
    private final static String JS_WEB_VIEW_TOKEN = "js_web_view_token";
    private final static String JS_WEB_VIEW_ACCOUNT_COOKIE_VALUE = "js_web_view_account_cookie_value";
    /**
     * Used both to join and to split the cached domain list; String.split treats it as a regex,
     * and a comma is a literal there.
     */
    public final static String REGULAR_EXPRESSION_COMMA = ",";
    public final static String INVALID_TOKEN_ERROR_URL = "pass.portal.example/m/expired.aspx";

    /**
     * The leading dots make these suffixes: writeCookie sets the user-agent cookie on each one,
     * and isDomainUrl accepts hosts ending in one.
     */
    public static final String[] DOMAINS = new String[] { ".portal.example", ".courses.example",
            ".chat.example", ".news.example", ".lessons.example" };

    public interface OnRefreshTokenListener {
        /**
         * refreshtoken过程结束
         */
        void onComplete();
    }

    /**
     * Within this class only finish() is ever invoked.
     */
    public interface Callback {
        void success();
        void finish();
    }

    /**
     * Lets callers implement just finish(); success() is a no-op.
     */
    public abstract static class SimpleCallback implements Callback {

        @Override
        public void success() {
        }

        @Override
        public abstract void finish();
    }

    public void syncAccount(final Context context, final HJWebView webView,
            final SimpleCallback callback) {
        // Clears session cookies and blanks the previously cached account cookie first, so no
        // stale account cookie survives whichever branch runs next.
        removeAccountCookie(context);
        if (AccountIntruder.getInstance().isLogin()) {
            String webViewDomains = PreferenceHelper.instance(context).getString(
                    JS_WEB_VIEW_DOMAINS, "");
            String webViewAccountCookieName = PreferenceHelper.instance(context).getString(
                    JS_WEB_VIEW_ACCOUNT_COOKIE_NAME, "");
            final String preToken = PreferenceHelper.instance(context).getString(JS_WEB_VIEW_TOKEN,
                    "");
            String webViewAccountCookieValue = PreferenceHelper.instance(context).getString(
                    JS_WEB_VIEW_ACCOUNT_COOKIE_VALUE, "");
            // An empty stored string splits into one empty entry, so this list always has at least
            // one element.
            String[] domains = webViewDomains.split(REGULAR_EXPRESSION_COMMA);
            List<String> mCookieValueDomain = new ArrayList<String>();
            Collections.addAll(mCookieValueDomain, domains);
            // The cache is reused only if the token saved at the last write equals the current
            // user token; after a token refresh the strings differ and a new club auth request is
            // made.
            if (TextUtils.equals(preToken, AccountIntruder.getInstance().getUserToken())) {
                handleClubAuthCookieSuccess(context, webView, webViewAccountCookieName,
                        webViewAccountCookieValue, mCookieValueDomain, callback);
            }
            else {
                requestClubAuth(context, webView, callback);
            }
        } else {
            writeCookie(context, webView, callback);
        }
    }

    /**
     * A successful request writes and caches the returned cookie; a failure goes to
     * handleInvalidAccessToken, which may refresh the token and try again.
     */
    private void requestClubAuth(final Context context, final HJWebView webView,
            final SimpleCallback callback) {

        AccountIntruder.getInstance().requestClubAuth(new AccountHandler.RequestClubAuthCallback() {

            @Override
            public void onSuccess(String cookieName, String cookieValue,
                    List<String> mCookieValueDomain) {
                handleClubAuthCookieSuccess(context, webView, cookieName, cookieValue,
                        mCookieValueDomain, callback);
            }

            @Override
            public void onFailure(int failCount) {
                handleInvalidAccessToken(context, webView, failCount, callback);
            }
        });
    }

    private static void handleClubAuthCookieSuccess(Context context, WebView webView,
            String cookieName, String cookieValue, List<String> mCookieValueDomain,
            final Callback callback) {
        // With a null context or webView, nothing is written or cached and the callback is not
        // called.
        if (context != null && webView != null) {
            String domainsString = "";
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().setAcceptCookie(true);

            // Sets the account cookie and the user-agent cookie on each domain while joining the
            // domains, e.g. [".a", ".b"] becomes ".a,.b" because the comma is skipped after the
            // last entry.
            for (int i = 0; i < mCookieValueDomain.size(); i++) {
                // 写二级域名Cookie
                CookieManager.getInstance().setCookie(mCookieValueDomain.get(i),
                        cookieName + "=" + cookieValue);
                //写user-agent
                CookieManager.getInstance().setCookie(mCookieValueDomain.get(i),
                        HJ_USER_AGENT + "=" + RunTimeManager.instance().getUserAgent());
                domainsString += mCookieValueDomain.get(i);
                if (i < mCookieValueDomain.size() - 1) {
                    domainsString += REGULAR_EXPRESSION_COMMA;
                }
            }
            CookieSyncManager.getInstance().sync();
            // finish() runs before the values are cached below.
            if (callback != null) {
                callback.finish();
            }
            // Storing the current token is what lets syncAccount later reuse this cookie without a
            // new request.
            PreferenceHelper.instance(context).putString(JS_WEB_VIEW_TOKEN,
                    AccountIntruder.getInstance().getUserToken());
            PreferenceHelper.instance(context).putString(JS_WEB_VIEW_DOMAINS, domainsString);
            PreferenceHelper.instance(context)
                    .putString(JS_WEB_VIEW_ACCOUNT_COOKIE_NAME, cookieName);
            PreferenceHelper.instance(context).putString(JS_WEB_VIEW_ACCOUNT_COOKIE_VALUE,
                    cookieValue);
        }
    }

    public static void handleInvalidAccessToken(final Context context, final WebView webView,
            int failCount, final Callback callback) {
        // Only a failCount equal to the provider's invalid-token code leads to a refresh; any
        // other count simply finishes the callback.
        if (AccountIntruder.getInstance().getInvalidAccessTokenCode() == failCount) {
            AccountIntruder.getInstance().refreshToken(new AccountHandler.Callback() {

                @Override
                public void onSuccess() {
                    // Requests the cookie again; if that fails with the same code, control comes
                    // back here for another refresh.
                    handleWebAccountInfoCookie(context, webView, callback);
                }

                @Override
                public void onFailure() {
                    // In this branch the callback is never finished; the user is sent to log in
                    // and the account cookie is blanked.
                    if (context != null && webView != null) {
                        ToastUtils.show(context, context.getString(R.string.vaild_token_to_login));
                        AccountIntruder.getInstance().closeTrial();
                        AccountIntruder.getInstance().startLoginActivity(context);
                        removeAccountCookie(context);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.finish();
            }
        }
    }

    /**
     * Logged-out path: writes only the user-agent cookie on each fixed domain, with no account
     * cookie.
     */
    private static void writeCookie(Context context, WebView webView, Callback callback) {
        if (context != null && webView != null) {
            CookieSyncManager.createInstance(context);

            CookieManager.getInstance().setAcceptCookie(true);

            // 写二级域名Cookie
            for (String domain : DOMAINS) {
                CookieManager.getInstance().setCookie(domain,
                        HJ_USER_AGENT + "=" + RunTimeManager.instance().getUserAgent());
            }

            CookieSyncManager.getInstance().sync();

            if (callback != null) {
                callback.finish();
            }
        }
    }

    /**
     * Same request path as syncAccount, but without clearing cookies first and without the
     * cached-token check.
     */
    public static void handleWebAccountInfoCookie(final Context context, final WebView webView,
            final Callback callback) {
        if (AccountIntruder.getInstance().isLogin()) {
            AccountIntruder.getInstance().requestClubAuth(
                    new AccountHandler.RequestClubAuthCallback() {

                        @Override
                        public void onSuccess(String cookieName, String cookieValue,
                                List<String> mCookieValueDomain) {
                            handleClubAuthCookieSuccess(context, webView, cookieName, cookieValue,
                                    mCookieValueDomain, callback);
                        }

                        @Override
                        public void onFailure(int failCount) {
                            handleInvalidAccessToken(context, webView, failCount, callback);
                        }

                    });
        } else {
            writeCookie(context, webView, callback);
        }
    }

    /**
     * removeSessionCookie drops cookies that have no expiry; the cached account cookie is then
     * overwritten as "name=" on each cached domain. The preferences are left in place.
     */
    public static void removeAccountCookie(Context context) {
        if (context != null) {
            CookieSyncManager.createInstance(context);

            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieManager.getInstance().setAcceptCookie(true);

            String webViewDomains = PreferenceHelper.instance(context).getString(
                    JS_WEB_VIEW_DOMAINS, "");
            String webViewAccountCookieName = PreferenceHelper.instance(context).getString(
                    JS_WEB_VIEW_ACCOUNT_COOKIE_NAME, "");

            if (!TextUtils.isEmpty(webViewDomains)) {
                String[] domains = webViewDomains.split(REGULAR_EXPRESSION_COMMA);
                for (int i = 0; i < domains.length; i++) {
                    CookieManager.getInstance().setCookie(domains[i],
                            webViewAccountCookieName + "=");
                }
            }
        }
    }

    public void interceptUrl(final Context activity, final WebView webView, final String url,
            final String originalUrl, final OnRefreshTokenListener onRefreshTokenListener,
            final SimpleCallback callback) {

        // The activity must not be null because its main looper is read here; posting runs the
        // handling on the UI thread, and this method returns straight away.
        Handler handler = new Handler(activity.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handleOverdueTokenPage(activity, webView, url, originalUrl, onRefreshTokenListener,
                        callback);
            }
        };
        handler.post(runnable);
    }

    /*
     * 处理token过期的页面
     */
    public static void handleOverdueTokenPage(final Context context, final WebView webView,
            final String url, final String originalUrl,
            final OnRefreshTokenListener onRefreshTokenListener, final SimpleCallback callback) {
        // Anything other than the expired-token page is ignored, and the callback is not called.
        if (context != null && webView != null && url != null
                && isInvalidTokenPage(url)) {

            String returnUrl = "";
            // The return URL is the raw text after the first "returnurl=", with no URL-decoding.
            // An encoded value such as https%3A%2F%2F... has no scheme, so its host is null and it
            // is rejected.
            String[] split = url.split("returnurl=");

            if (split.length > 1 && isDomainUrl(split[1])) {
                returnUrl = split[1];
            }

            final String finalReturnUrl = returnUrl;
            AccountIntruder.getInstance().refreshToken(new AccountHandler.Callback() {
                @Override
                public void onSuccess() {
                    if (onRefreshTokenListener != null) {
                        onRefreshTokenListener.onComplete();
                    }
                    // Cookie sync starts asynchronously, so the reload below may run before the
                    // new account cookie is written; the reload after it goes to the same page.
                    handleWebAccountInfoCookie(context, webView, TextUtils.isEmpty(finalReturnUrl) ? callback
                            : new SimpleCallback() {
                                @Override
                                public void finish() {
                                    WebViewUtils.loadUrlWithHeaders(context, webView, finalReturnUrl);
                                }
                            });
                    // Without a usable return URL, the page that was originally requested is
                    // reloaded instead.
                    if (TextUtils.isEmpty(finalReturnUrl)) {
                        WebViewUtils.loadUrlWithHeaders(context, webView, originalUrl);
                    } else {
                        WebViewUtils.loadUrlWithHeaders(context, webView, finalReturnUrl);
                    }
                }

                @Override
                public void onFailure() {
                    // The outer check guarantees context is non-null here.
                    ToastUtils.show(context, context.getString(R.string.vaild_token_to_login));
                    AccountIntruder.getInstance().closeTrial();
                    AccountIntruder.getInstance().startLoginActivity(context);
                    handleWebAccountInfoCookie(context, webView, callback);
                    removeAccountCookie(context);
                    // The listener is notified in both the success and failure paths, so whoever
                    // waits on it is always released once refreshToken reports back.
                    if (onRefreshTokenListener != null) {
                        onRefreshTokenListener.onComplete();
                    }
                }
            });
        }
    }

    private static boolean isInvalidTokenPage(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        // Relative or malformed URLs have no host or path and are never treated as the expired
        // page.
        if (host == null || path == null) {
            return false;
        }
        return (host + path).equalsIgnoreCase(INVALID_TOKEN_ERROR_URL);
    }

    public static boolean isDomainUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device locale.
        host = host.toLowerCase(Locale.US);
        for (String domain : DOMAINS) {
            // "m.portal.example" ends with ".portal.example", and a bare "portal.example" matches
            // through the added dot. "evilportal.example" matches neither test.
            if (host.endsWith(domain) || ("." + host).equals(domain)) {
                return true;
            }
        }
        return false;
    }
}
