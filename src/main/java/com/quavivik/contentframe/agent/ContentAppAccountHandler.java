/*
 * Adapts the app's AccountManager singleton to the browser's AccountHandler interface. Login
 * state, the user token and the login screen come from AccountManager, while refresh tokens,
 * trials and club authorization get fixed answers.
 */
package com.quavivik.contentframe.agent;

import android.content.Context;

import com.quavivik.account.AccountManager;
import com.quavivik.browser.account.AccountHandler;

/**
 * 浏览器的登录代理：交给应用的 AccountManager
 */
public class ContentAppAccountHandler implements AccountHandler {

	/**
	 * 账号没有可刷新的令牌：已登录即成功
	 */
	@Override
	public void refreshToken(Callback callback) {
		if (AccountManager.instance().isLogin()) {
			callback.onSuccess();
		} else {
			callback.onFailure();
		}
	}

	@Override
	public void closeTrial() {
	}

	@Override
	public boolean isLogin() {
		return AccountManager.instance().isLogin();
	}

	/**
	 * 应用没有社区授权
	 */
	@Override
	public void requestClubAuth(RequestClubAuthCallback callback) {
		// Every request fails at once with code 0.
		callback.onFailure(0);
	}

	@Override
	public String getUserToken() {
		return AccountManager.instance().getUserToken();
	}

	@Override
	public String getRefreshToken() {
		// Always empty, since no refresh token is kept here.
		return "";
	}

	@Override
	public int getInvalidAccessTokenCode() {
		return -1;
	}

	@Override
	public void startLoginActivity(Context context) {
		AccountManager.instance().checkLogin(context);
	}
}
