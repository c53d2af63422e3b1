/*
 * Defines the single sign-on operations the browser needs from an account provider, with two
 * callback types for the asynchronous calls. NULL is a do-nothing provider: its queries return
 * false, null or 0 and its actions do nothing, so a caller can always hold some handler.
 */
package com.quavivik.browser.account;

import android.content.Context;

import java.util.List;

/**
 * 单点登录的代理接口
 */

public interface AccountHandler {

    /**
     * 空实现
     */
    AccountHandler NULL = new AccountHandler() {
        @Override
        public void refreshToken(Callback callback) {

        }

        @Override
        public void closeTrial() {

        }

        @Override
        public boolean isLogin() {
            return false;
        }

        @Override
        public void requestClubAuth(RequestClubAuthCallback callback) {

        }

        @Override
        public String getUserToken() {
            return null;
        }

        @Override
        public String getRefreshToken() {
            return null;
        }

        @Override
        public int getInvalidAccessTokenCode() {
            return 0;
        }

        @Override
        public void startLoginActivity(Context context) {

        }
    };

    void refreshToken(Callback callback);
    void closeTrial();
    boolean isLogin();
    void requestClubAuth(RequestClubAuthCallback callback);
    String getUserToken();
    String getRefreshToken();
    int getInvalidAccessTokenCode();
    void startLoginActivity(Context context);

    interface Callback {
        void onSuccess();
        void onFailure();
    }

    /**
     * onSuccess supplies the account cookie name, its value and the domains to set it on;
     * HJAccountHelper compares the failCount from onFailure with getInvalidAccessTokenCode to
     * decide whether to refresh the token.
     */
    interface RequestClubAuthCallback {

        void onSuccess(String cookieName, String cookieValue, List<String> mCookieValueDomain);
        void onFailure(int failCount);
    }
}
