/*
 * Process-wide singleton that forwards every AccountHandler call to a delegate. The delegate
 * starts as AccountHandler.NULL and is replaced by setAccountHandler. Code such as HJAccountHelper
 * calls getInstance() and works even before a real provider is installed, getting false, null or 0
 * back.
 */
package com.quavivik.browser.account;

import android.content.Context;

/**
 * 对Account的接口单例,代理真实的接口 used AccountHandler to proxy call the real login methods.
 */

public class AccountIntruder implements AccountHandler {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AccountIntruder sInstance;

    /**
     * Starts as the no-op handler, so forwarded calls are harmless before a provider is
     * registered.
     */
    private AccountHandler mAccountHandler = AccountHandler.NULL;

    private AccountIntruder() {
    }

    public static AccountIntruder getInstance() {
        if (sInstance == null) {
            synchronized (AccountIntruder.class) {
                if (sInstance == null) {
                    sInstance = new AccountIntruder();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null argument is ignored and the current delegate is kept, so this method cannot switch
     * back to NULL.
     */
    public void setAccountHandler(AccountHandler accountHandler) {
        if (accountHandler != null) {
            mAccountHandler = accountHandler;
        }
    }

    @Override
    public void refreshToken(Callback callback) {
        mAccountHandler.refreshToken(callback);
    }

    @Override
    public void closeTrial() {
        mAccountHandler.closeTrial();
    }

    @Override
    public boolean isLogin() {
        return mAccountHandler.isLogin();
    }

    @Override
    public void requestClubAuth(RequestClubAuthCallback callback) {
        mAccountHandler.requestClubAuth(callback);
    }

    @Override
    public String getUserToken() {
        return mAccountHandler.getUserToken();
    }

    @Override
    public String getRefreshToken() {
        return mAccountHandler.getRefreshToken();
    }

    @Override
    public int getInvalidAccessTokenCode() {
        return mAccountHandler.getInvalidAccessTokenCode();
    }

    @Override
    public void startLoginActivity(Context context) {
        mAccountHandler.startLoginActivity(context);
    }

}
