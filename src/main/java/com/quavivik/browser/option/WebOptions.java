/*
 * Bundles the settings for one launch of a web browser page: flags for pass-through, progress bar,
 * login skipping, debug panel, loading close button and transparent background, plus a tag, a
 * source, two callbacks and a JS event object. Instances can only be made through the nested
 * Builder, whose build passes its current values to the private constructor. The options class has
 * getters only, so its values are fixed once built.
 */
package com.quavivik.browser.option;

import com.quavivik.browser.HJWebBrowserSDK.BackPressedCallback;
import com.quavivik.browser.HJWebBrowserSDK.WebViewCallback;
import com.quavivik.browser.WebBrowserJSEvent;

public class WebOptions {

    ////////////////////////////////// Instance fields ////////////////////////////////////////////

    // 是否透传
    private boolean mIsPassBack = false;
    // 是否展示进度条
    private boolean mIsShowLoadingProgressBar = true;
    // 是否跳过登录
    private boolean mIsSkipAccountLogin = false;
    // 当次WebView的标示
    private String mTag;
    // 当次WebView的来源
    private String mSource;
    // debug Panel是否展示
    private boolean mIsDebugPanelVisible;
    // loading界面是否展示关闭按钮
    private boolean mIsLoadingShowCloseButton;
    // 是否展示透明背景
    private boolean mIsTransparentBackground;
    // WebView的回调
    private WebViewCallback mWebViewCallback;
    // 返回按钮点击的回调
    private BackPressedCallback mBackPressedCallback;

    // JS Event
    private WebBrowserJSEvent mJSEvent;

    ////////////////////////////////// Constructor ////////////////////////////////////////////////
    private WebOptions(boolean isPassBack, boolean isShowLoadingProgressBar, boolean isSkipAccountLogin, String tag, String source, boolean isDebugVisible, WebViewCallback webViewCallback, BackPressedCallback backPressedCallback, WebBrowserJSEvent jsEvent, boolean isShowCloseButton, boolean isTransparentBackground) {
        // Every field is assigned here from the builder, so the field initializers above never
        // reach the getters; the defaults that take effect are the ones in Builder.
        this.mIsPassBack = isPassBack;
        this.mIsShowLoadingProgressBar = isShowLoadingProgressBar;
        this.mIsSkipAccountLogin = isSkipAccountLogin;
        this.mTag = tag;
        this.mSource = source;
        this.mIsDebugPanelVisible = isDebugVisible;
        this.mWebViewCallback = webViewCallback;
        this.mBackPressedCallback = backPressedCallback;
        this.mJSEvent = jsEvent;
        this.mIsLoadingShowCloseButton = isShowCloseButton;
        this.mIsTransparentBackground = isTransparentBackground;
    }

    ////////////////////////////////// Getter /////////////////////////////////////////////////////

    public boolean isPassBack() {
        return mIsPassBack;
    }

    public boolean isShowLoadingProgressBar() {
        return mIsShowLoadingProgressBar;
    }

    public boolean isSkipAccountLogin() {
        return mIsSkipAccountLogin;
    }

    public String getTag() {
        return mTag;
    }

    public String getSource() {
        return mSource;
    }

    public boolean isDebugPanelVisible() {
        return mIsDebugPanelVisible;
    }

    public WebViewCallback getWebViewCallback() {
        return mWebViewCallback;
    }

    public BackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }

    public WebBrowserJSEvent getJSEvent() {
        return mJSEvent;
    }

    public boolean isLoadingShowCloseButton() {
        return mIsLoadingShowCloseButton;
    }

    public boolean isTransparentBackground() {
        return mIsTransparentBackground;
    }

    /**
     * Starts from these defaults: pass-through off, progress bar shown, login not skipped, close
     * button and transparent background off, and debug panel hidden. Tag, source and both
     * callbacks start as null, and the JS event starts as a new WebBrowserJSEvent. Each setter
     * returns this for chaining and can be called in any order before build.
     */
    public static class Builder {
        private boolean mIsPassBack = false;
        /**
         * This is the only flag that defaults to true, so a caller who wants no progress bar must
         * turn it off explicitly.
         */
        private boolean mIsShowLoadingProgressBar = true;
        private boolean mIsSkipAccountLogin = false;
        private boolean mIsLoadingShowCloseButton = false;
        private boolean mIsTransparentBackgroud = false;
        private String mTag;
        private String mSource;
        private boolean mIsDebugPanelVisible;
        /**
         * Created once per Builder, so every WebOptions built from the same builder shares this
         * one JS event object unless setJSEvent replaces it.
         */
        private WebBrowserJSEvent mJSEvent = new WebBrowserJSEvent();

        private WebViewCallback mWebViewCallback;
        private BackPressedCallback mBackPressedCallback;

        public Builder() {

        }

        public Builder setIsPassBack(boolean isPassBack) {
            this.mIsPassBack = isPassBack;
            return this;
        }

        public Builder setIsShowLoadingProgressBar(boolean isShowLoadingProgressBar) {
            this.mIsShowLoadingProgressBar = isShowLoadingProgressBar;
            return this;
        }

        public Builder setIsSkipAccountLogin(boolean isSkipAccountLogin) {
            this.mIsSkipAccountLogin = isSkipAccountLogin;
            return this;
        }

        public Builder setTag(String tag) {
            this.mTag = tag;
            return this;
        }

        public Builder setSource(String source) {
            this.mSource = source;
            return this;
        }

        public Builder setDebugPanelVisible(boolean isDebugPanelVisible) {
            this.mIsDebugPanelVisible = isDebugPanelVisible;
            return this;
        }

        /**
         * Passing null replaces the default event, and getJSEvent on the built options then
         * returns null.
         */
        public Builder setJSEvent(WebBrowserJSEvent jsEvent) {
            this.mJSEvent = jsEvent;
            return this;
        }

        public Builder setWebViewCallback(WebViewCallback webViewCallback) {
            this.mWebViewCallback = webViewCallback;
            return this;
        }

        public Builder setBackPressedCallback(BackPressedCallback backPressedCallback) {
            this.mBackPressedCallback = backPressedCallback;
            return this;
        }

        public Builder setIsShowLoadingCloseButton(boolean isShowCloseButton) {
            this.mIsLoadingShowCloseButton = isShowCloseButton;
            return this;
        }

        public Builder setIsTransparentBackground(boolean isTransparentBackground) {
            this.mIsTransparentBackgroud = isTransparentBackground;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new WebOptions from the values set so
         * far.
         */
        public WebOptions build() {
            // The arguments are positional and six of the eleven are booleans, so a swap still
            // compiles. The order must match the private constructor, where the close-button and
            // transparent flags come last, after the JS event.
            return new WebOptions(mIsPassBack, mIsShowLoadingProgressBar, mIsSkipAccountLogin, mTag, mSource, mIsDebugPanelVisible, mWebViewCallback, mBackPressedCallback, mJSEvent, mIsLoadingShowCloseButton, mIsTransparentBackgroud);
        }

    }
}
