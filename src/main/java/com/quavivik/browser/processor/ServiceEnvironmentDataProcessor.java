/*
 * Sends a page one status-0 reply describing the app environment: access token, user agent,
 * language, package name, trial flag and user id, each under the key constant declared here.
 */
package com.quavivik.browser.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.R;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

import java.util.Locale;

public class ServiceEnvironmentDataProcessor implements BaseDataProcessor {

    public static final String ACCESS_TOKEN = "access_token";
    public static final String HJ_USER_AGENT = "hj_user_agent";
    public static final String LANGUAGE = "language";
    public static final String PACKAGE_NAME = "package_name";
    public static final String DEFAULT_LANGUAGE_ZH_CN = "zh-CN";
    public static final String IS_TRIAL = "is_trial";
    public static final String HJ_USER_ID = "user_id";

    @Override
    public <D extends BaseJSModelData> void process(Context context, D jsModelData, String actionID, JSCallback callback) {
        // A locale set on the SDK takes priority over the device's configured locale; the zh-CN
        // default is used only when both are null.
        Locale locale = HJWebBrowserSDK.getInstance().getLocale();
        if (locale == null) {
            locale = context.getResources().getConfiguration().locale;
        }

        // A null or empty token is sent as an empty string. The language replaces the locale's
        // underscores with hyphens, so zh_CN becomes zh-CN. is_trial is true only when no user is
        // logged in but a non-empty token exists.
        String callbackResp = JSONUtil.getInstance().addStatus(0).addMessage(context.getString(R.string.web_browser_request_success))
                .addExtraData(ACCESS_TOKEN, TextUtils.isEmpty(AccountIntruder.getInstance().getUserToken()) ? "" : AccountIntruder.getInstance().getUserToken())
                .addExtraData(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent())
                .addExtraData(LANGUAGE, locale != null ? locale.toString().replace("_", "-") : DEFAULT_LANGUAGE_ZH_CN)
                .addExtraData(PACKAGE_NAME, PackageUtils.getPackageName(context))
                .addExtraData(IS_TRIAL, !AccountIntruder.getInstance().isLogin() && !TextUtils.isEmpty(AccountIntruder.getInstance().getUserToken()))
                .addExtraData(HJ_USER_ID, RunTimeManager.instance().getUserId())
                .build();
        JSEvent.callJSMethod(callback, actionID, callbackResp);
    }

}
