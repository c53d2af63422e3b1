/*
 * Holds the display and behaviour settings for a web browser screen: action bar, loading and
 * failure pages, orientation, callbacks and JS events. A WebBrowserOptions can only be made
 * through its nested builder. The builder starts from defaults, some read from app resources, and
 * callers change them with chained setters; build() then copies every builder value into a new
 * options object. A second builder constructor copies an existing options object back into a
 * builder so it can be changed and rebuilt. getWebOptions() passes part of these settings to a
 * separate WebOptions object.
 */
package com.quavivik.browser;

import android.content.pm.ActivityInfo;

import com.quavivik.browser.option.WebOptions;
import com.quavivik.framework.app.RunTimeManager;

/**
 * The constructor is private, so every instance comes from WebBrowserOptionsBuilder.build(). Most
 * fields are not final, and a few setters below change a built instance in place. Code that holds
 * a reference sees those changes, and a builder copied from it later picks them up too.
 */
public class WebBrowserOptions {
    /**
     * 是否显示ActionBar右侧分享按钮
     */
    private final boolean mIsShowShareMenu;
    /**
     * 是否显示ActionBar
     */
    private boolean mIsShowActionBar;
    /**
     * 是否将返回按钮交给页面处理
     */
    private boolean mIsPassBack;
    /**
     * ActionBar的title
     */
    private String mWebBrowserTitle;
    /**
     * 屏幕方向
     */
    private int mRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * 是否显示进度条
     */
    private boolean mIsShowLoadingProgressBar;
    /**
     * 是否支持全屏
     */
    private boolean mIsSupportFullScreen;
    /**
     * 生命周期回调
     */
    private WebBrowserLifeCycleCallback mWebBrowserLifeCycleCallback;
    /**
     * 是否跳过用户登录
     */
    private boolean mIsSkipAccountLogin;
    /**
     * log的标记
     */
    private String mTag;
    /**
     * 请求源
     */
    private String mSource;
    /**
     * ActionBar的Option
     */
    private ActionBarOptions mActionBarOptions;
    /**
     * ActionBar图标的Option
     */
    private ActionBarIconOptions mActionBarIconOptions;
    /**
     * 状态栏颜色
     */
    private int mStatusBarColor;
    /**
     * debug panel是否显示
     */
    private boolean mIsDebugPanelVisible;
    /**
     * 分享回调
     */
    private HJWebBrowserSDK.ShareCallback mShareCallback;
    /**
     * WebView相关回调
     */
    private HJWebBrowserSDK.WebViewCallback mWebViewCallback;
    /**
     * Back键鼠标按下事件的回调
     */
    private HJWebBrowserSDK.BackPressedCallback mBackPressedCallback;
    /**
     * JS事件
     */
    private WebBrowserJSEvent mJSEvent;
    /**
     * 背景是否是透明
     */
    private boolean mIsTransparentBackground;
    /**
     * 加载中显示logo
     */
    private int mLoadingImageResourceID;
    /**
     * 加载失败或者网络异常显示logo
     */
    private int mLoadFailImageResourceID;
    /**
     * 加载中显示文字内容
     */
    private String mLoadingText;
    /**
     * 加载失败显示的文字
     */
    private String mLoadFailText;
    /**
     * 加载失败显示的重新加载的btn
     */
    private int mLoadFailRetryButtonImageResourceID;
    /**
     * 加载失败显示的重新加载的btn文字
     */
    private String mLoadFailRetryButtonText;
    /**
     * 重新加载的btn文字颜色
     */
    private int mLoadFailRetryButtonTextColor;
    /**
     * 加载中文字大小
     */
    private int mLoadingTextSize;
    /**
     * 加载失败文字大小
     */
    private int mLoadFailTextSize;

    /**
     * Has no initializer, because the constructor always sets it. The builder's default is a color
     * value already resolved from a resource, not a resource ID.
     */
    private int mLoadingTextColor;

    /**
     * Set only from the builder or setLoadFailTextColor; the builder default resolves the same
     * color resource as the loading text color.
     */
    private int mLoadFailTextColor;

    /**
     * 重新加载的btn文字大小
     */
    private int mLoadFailRetryButtonTextSize = 16;

    /**
     * 是否支持长按
     */
    private boolean mIsSupportLongPress;

    /**
     * Defaults to true in the builder; it is one of the settings getWebOptions does not pass on.
     */
    private boolean mIsShowLoadingPage;

    /**
     * Copies every builder field one to one, so the field initializers above (portrait
     * orientation, retry text size 16) are always overwritten here. To change a default, edit the
     * builder's initializer instead. Object fields are copied by reference, so the action bar
     * options, JS event and callbacks are shared with the builder and with every other instance
     * built from it. mIsShowShareMenu is final and can only be set here.
     */
    private WebBrowserOptions(WebBrowserOptionsBuilder builder) {
        mIsShowShareMenu = builder.mNestedIsShowShareMenu;
        mIsShowActionBar = builder.mNestedIsShowActionBar;
        mIsPassBack = builder.mNestedIsPassBack;
        mWebBrowserTitle = builder.mNestedWebBrowserTitle;
        mIsShowLoadingProgressBar = builder.mNestedIsShowLoadingProgressBar;
        mIsSupportFullScreen = builder.mNestedIsSupportFullScreen;
        mWebBrowserLifeCycleCallback = builder.mNestedWebBrowserLifeCycleCallback;
        mIsSkipAccountLogin = builder.mNestedIsSkipAccountLogin;
        mTag = builder.mNestedTag;
        mSource = builder.mNestedSource;
        mActionBarOptions = builder.mNestedActionBarOptions;
        mActionBarIconOptions = builder.mNestedActionBarIconOptions;
        mStatusBarColor = builder.mNestedStatusBarColor;
        mIsDebugPanelVisible = builder.mNestedIsDebugPanelVisible;
        mShareCallback = builder.mNestedShareCallback;
        mWebViewCallback = builder.mNestedWebViewCallback;
        mBackPressedCallback = builder.mNestedBackPressedCallback;
        mJSEvent = builder.mNestedJSEvent;
        mIsTransparentBackground = builder.mNestedIsTransparentBackground;
        mRequestedOrientation = builder.mRequestedOrientation;
        mLoadingImageResourceID = builder.mLoadingImageResourceID;
        mLoadFailImageResourceID = builder.mLoadFailImageResourceID;
        mLoadingText = builder.mLoadingText;
        mLoadFailText = builder.mLoadFailText;
        mLoadFailRetryButtonImageResourceID = builder.mLoadFailRetryButtonImageResourceID;
        mLoadFailRetryButtonText = builder.mLoadFailRetryButtonText;
        mLoadFailRetryButtonTextColor = builder.mLoadFailRetryButtonTextColor;
        mLoadingTextSize = builder.mLoadingTextSize;
        mLoadingTextColor = builder.mLoadingTextColor;
        mLoadFailTextSize = builder.mLoadFailTextSize;
        mLoadFailTextColor = builder.mLoadFailTextColor;
        mLoadFailRetryButtonTextSize = builder.mLoadFailRetryButtonTextSize;
        mIsSupportLongPress = builder.mIsSupportLongPress;
        mIsShowLoadingPage = builder.mIsShowLoadingPage;
    }

    /**
     * Read-only here; to change it, copy this instance into a new builder and rebuild.
     */
    public boolean isShowLoadingPage() {
        return mIsShowLoadingPage;
    }

    public boolean isShowShareMenu() {
        return mIsShowShareMenu;
    }

    public boolean isShowActionBar() {
        return mIsShowActionBar;
    }

    public boolean isPassBack() {
        return mIsPassBack;
    }

    /**
     * Non-null by default, because the builder starts it as an empty string; it is null only if
     * setWebBrowserTitle(null) was called.
     */
    public String getWebBrowserTitle() {
        return mWebBrowserTitle;
    }

    /**
     * May differ from the value given at build time, because setRequestedOrientation below changes
     * this instance directly.
     */
    public int getRequestedOrientation() {
        return mRequestedOrientation;
    }

    public boolean isShowLoadingProgressBar() {
        return mIsShowLoadingProgressBar;
    }

    public boolean isSupportFullScreen() {
        return mIsSupportFullScreen;
    }

    public boolean isSkipAccountLogin() {
        return mIsSkipAccountLogin;
    }

    public ActionBarIconOptions getActionBarIconOptions() {
        return mActionBarIconOptions;
    }

    public WebBrowserLifeCycleCallback getWebBrowserLifeCycleCallback() {
        return mWebBrowserLifeCycleCallback;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Null unless setSource was called on the builder, since that builder field has no
     * initializer.
     */
    public String getSource() {
        return mSource;
    }

    public ActionBarOptions getActionBarOptions() {
        return mActionBarOptions;
    }

    /**
     * Returns 0 when setStatusBarColor was never called, because the builder field has no
     * initializer.
     */
    public int getStatusBarColor() {
        return mStatusBarColor;
    }

    public boolean isDebugPanelVisible() {
        return mIsDebugPanelVisible;
    }

    public HJWebBrowserSDK.ShareCallback getShareCallback() {
        return mShareCallback;
    }

    public HJWebBrowserSDK.WebViewCallback getWebViewCallback() {
        return mWebViewCallback;
    }

    public HJWebBrowserSDK.BackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }

    /**
     * Returns the JS event instance shared with the builder unless setJSEvent replaced it on this
     * object. getWebOptions reads this getter, so it passes the current value.
     */
    public WebBrowserJSEvent getJSEvent() {
        return mJSEvent;
    }

    public void setJSEvent(WebBrowserJSEvent JSEvent) {
        // Replaces the reference only in this instance; the builder and other instances built from
        // it keep the old event object.
        mJSEvent = JSEvent;
    }

    public boolean isTransparentBackground() {
        return mIsTransparentBackground;
    }

    public int getLoadingImageResourceID() {
        return mLoadingImageResourceID;
    }

    public int getLoadFailImageResourceID() {
        return mLoadFailImageResourceID;
    }

    public String getLoadingText() {
        return mLoadingText;
    }

    public String getLoadFailText() {
        return mLoadFailText;
    }

    public int getLoadFailRetryButtonImageResourceID() {
        return mLoadFailRetryButtonImageResourceID;
    }

    public String getLoadFailRetryButtonText() {
        return mLoadFailRetryButtonText;
    }

    public int getLoadFailRetryButtonTextColor() {
        return mLoadFailRetryButtonTextColor;
    }

    public int getLoadingTextSize() {
        return mLoadingTextSize;
    }

    public void setLoadingTextSize(int loadingTextSize) {
        // Changes a built instance after the fact; the loading page reads whatever value is
        // current when it calls the getter.
        mLoadingTextSize = loadingTextSize;
    }

    public int getLoadFailTextSize() {
        return mLoadFailTextSize;
    }

    public void setLoadFailTextSize(int loadFailTextSize) {
        // Same as the loading text size setter: it changes only this instance and not its builder.
        mLoadFailTextSize = loadFailTextSize;
    }

    public int getLoadingTextColor() {
        return mLoadingTextColor;
    }

    public void setLoadingTextColor(int loadingTextColor) {
        // Expects a resolved color value, the same kind of value the builder default gets from
        // getColor.
        mLoadingTextColor = loadingTextColor;
    }

    public int getLoadFailTextColor() {
        return mLoadFailTextColor;
    }

    public void setLoadFailTextColor(int loadFailTextColor) {
        mLoadFailTextColor = loadFailTextColor;
    }

    public int getLoadFailRetryButtonTextSize() {
        // Has no setter on this class, so after build() the value can only change by copying into
        // a builder and calling setLoadFailRetryButtonTextSize.
        return mLoadFailRetryButtonTextSize;
    }

    public boolean isSupportLongPress() {
        return mIsSupportLongPress;
    }

    /**
     * 设置要求屏幕格式
     *
     * @param requestedOrientation
     * @return
     */
    public WebBrowserOptions setRequestedOrientation(int requestedOrientation) {
        // Changes this instance in place and returns the same object, not a copy, so a chained
        // call still works on the shared instance.
        mRequestedOrientation = requestedOrientation;
        return this;
    }

    /**
     * Each field initializer below runs whenever a builder is created, including through the copy
     * constructor. Several of them read strings and colors through RunTimeManager's application
     * context, so that context must be available before any builder is made. Every setter returns
     * this for chaining and does no validation; null and out-of-range values are stored as given.
     * build() can be called more than once, and each result shares the same object-typed values.
     */
    public static class WebBrowserOptionsBuilder {
        /**
         * The share menu is on by default; setIsShareDefaultMenu is the only setter that changes
         * it.
         */
        private boolean mNestedIsShowShareMenu = true;
        private boolean mNestedIsShowActionBar = true;
        private boolean mNestedIsPassBack = false;
        private String mNestedWebBrowserTitle = "";
        private boolean mNestedIsShowLoadingProgressBar = true;
        private boolean mNestedIsSupportFullScreen = false;
        private boolean mNestedIsSkipAccountLogin = false;
        /**
         * A default action bar of height 48 with the given ARGB colors. It is built once per
         * builder, so every options object built from one builder shares this same
         * ActionBarOptions instance unless setActionBarOptions replaces it.
         */
        private ActionBarOptions mNestedActionBarOptions = new ActionBarOptions.ActionBarOptionsBuilder()
                .setHeight(48)
                .setIconColor(0xffffffff)
                .setBackgroundColor(0xff4caf50)
                .setTitleColor(0xffffffff)
                .build();
        /**
         * Icon options with all of their own builder defaults; note that the nested builder class
         * is named ActionBarOptionsBuilder even here.
         */
        private ActionBarIconOptions mNestedActionBarIconOptions = new ActionBarIconOptions.ActionBarOptionsBuilder().build();
        /**
         * A fresh JS event object for each builder. All options built from this builder, and any
         * builder copied from them, hold this same instance.
         */
        private WebBrowserJSEvent mNestedJSEvent = new WebBrowserJSEvent();
        private boolean mNestedIsTransparentBackground = false;
        /**
         * This is the orientation default that takes effect, because the outer class constructor
         * overwrites its own initializer with this value.
         */
        private int mRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        /**
         * Loading and failure states default to the same logo drawable; set either one to make
         * them differ.
         */
        private int mLoadingImageResourceID = R.drawable.web_browser_quavivik_logo;
        private int mLoadFailImageResourceID = R.drawable.web_browser_quavivik_logo;
        /**
         * Loading, failure and retry texts are read from string resources when the builder is
         * created, using the configuration at that moment. The copy constructor performs these
         * lookups too and then overwrites the results.
         */
        private String mLoadingText = RunTimeManager.instance().getApplicationContext().getString(R.string.web_browser_loading);
        private String mLoadFailText = RunTimeManager.instance().getApplicationContext().getString(R.string.web_browser_loading_fail);
        private int mLoadFailRetryButtonImageResourceID = R.drawable.wb_retry_button_background;
        private String mLoadFailRetryButtonText = RunTimeManager.instance().getApplicationContext().getString(R.string.web_browser_refresh);
        /**
         * This default is an R.drawable resource ID, unlike the loading and failure text colors,
         * which hold resolved color values from getColor.
         */
        private int mLoadFailRetryButtonTextColor = R.drawable.wb_retry_button_text_color;
        /**
         * Loading and failure text sizes both default to 18, and the retry button text to 16;
         * their unit depends on the view code that reads them.
         */
        private int mLoadingTextSize = 18;
        private int mLoadFailTextSize = 18;

        /**
         * Resolved to a concrete color value through Resources.getColor when the builder is
         * created, so later theme changes do not affect a builder that already exists.
         */
        private int mLoadingTextColor = RunTimeManager.instance().getApplicationContext().getResources().getColor(R.color.web_browser_loadingView_text_color);

        private int mLoadFailTextColor = RunTimeManager.instance().getApplicationContext().getResources().getColor(R.color.web_browser_loadingView_text_color);

        private int mLoadFailRetryButtonTextSize = 16;

        /**
         * The fields from here on without an initializer default to null, 0 or false, so their
         * getters return those values unless the matching setter was called.
         */
        private WebBrowserLifeCycleCallback mNestedWebBrowserLifeCycleCallback;
        private String mNestedTag;
        private String mNestedSource;
        private int mNestedStatusBarColor;
        private boolean mNestedIsDebugPanelVisible;
        private HJWebBrowserSDK.ShareCallback mNestedShareCallback;
        private HJWebBrowserSDK.WebViewCallback mNestedWebViewCallback;
        private HJWebBrowserSDK.BackPressedCallback mNestedBackPressedCallback;
        /**
         * Long press is off by default; setSupportLongPress turns it on.
         */
        private boolean mIsSupportLongPress = false;

        private boolean mIsShowLoadingPage = true;

        /**
         * Controls whether the loading page is shown; the default is true.
         */
        public WebBrowserOptionsBuilder setIsShowLoadingPage(boolean isShowLoadingPage) {
            mIsShowLoadingPage = isShowLoadingPage;
            return this;
        }

        /**
         * Relies only on the field initializers above for its defaults.
         */
        public WebBrowserOptionsBuilder() {

        }

        /**
         * The field initializers, resource lookups included, run before this body, and every value
         * is then overwritten from the options. Copying goes through the getters, so it captures
         * changes made to the options after build(), such as setRequestedOrientation or
         * setJSEvent. Object values are copied by reference, so changing a shared ActionBarOptions
         * or JS event affects both the source options and anything built from this builder.
         */
        public WebBrowserOptionsBuilder(WebBrowserOptions options) {
            this.mNestedIsShowShareMenu = options.isShowShareMenu();
            this.mNestedIsShowActionBar = options.isShowActionBar();
            this.mNestedIsPassBack = options.isPassBack();
            this.mNestedWebBrowserTitle = options.getWebBrowserTitle();
            this.mNestedIsShowLoadingProgressBar = options.isShowLoadingProgressBar();
            this.mNestedIsSupportFullScreen = options.isSupportFullScreen();
            this.mNestedWebBrowserLifeCycleCallback = options.getWebBrowserLifeCycleCallback();
            this.mNestedIsSkipAccountLogin = options.isSkipAccountLogin();
            this.mNestedTag = options.getTag();
            this.mNestedSource = options.getSource();
            this.mNestedActionBarOptions = options.getActionBarOptions();
            this.mNestedActionBarIconOptions = options.getActionBarIconOptions();
            this.mNestedStatusBarColor = options.getStatusBarColor();
            this.mNestedIsDebugPanelVisible = options.isDebugPanelVisible();
            this.mNestedShareCallback = options.getShareCallback();
            this.mNestedWebViewCallback = options.getWebViewCallback();
            this.mNestedBackPressedCallback = options.getBackPressedCallback();
            this.mNestedJSEvent = options.getJSEvent();
            this.mNestedIsTransparentBackground = options.isTransparentBackground();
            this.mRequestedOrientation = options.getRequestedOrientation();
            this.mLoadingImageResourceID = options.getLoadingImageResourceID();
            this.mLoadFailImageResourceID = options.getLoadFailImageResourceID();
            this.mLoadingText = options.getLoadingText();
            this.mLoadFailText = options.getLoadFailText();
            this.mLoadFailRetryButtonImageResourceID = options.getLoadFailRetryButtonImageResourceID();
            this.mLoadFailRetryButtonText = options.getLoadFailRetryButtonText();
            this.mLoadFailRetryButtonTextColor = options.getLoadFailRetryButtonTextColor();
            this.mLoadingTextSize = options.getLoadingTextSize();
            this.mLoadFailTextSize = options.getLoadFailTextSize();
            this.mLoadingTextColor = options.getLoadingTextColor();
            this.mLoadFailTextColor = options.getLoadFailTextColor();
            this.mLoadFailRetryButtonTextSize = options.getLoadFailRetryButtonTextSize();
            this.mIsSupportLongPress = options.isSupportLongPress();
            this.mIsShowLoadingPage = options.isShowLoadingPage();
        }

        /**
         * 配置是否显示右侧分享按钮
         *
         * @param isShowShareMenu
         * @return
         */
        public WebBrowserOptionsBuilder setIsShareDefaultMenu(boolean isShowShareMenu) {
            // Despite the method name, it sets the same flag that isShowShareMenu reads.
            this.mNestedIsShowShareMenu = isShowShareMenu;
            return this;
        }

        /**
         * 配置是否回传返回键
         *
         * @param isPassBack
         * @return
         */
        public WebBrowserOptionsBuilder setIsPassBack(boolean isPassBack) {
            // Stored as given and passed to WebOptions through getWebOptions.
            this.mNestedIsPassBack = isPassBack;
            return this;
        }

        /**
         * 设置是否显示ActionBar
         *
         * @param isShowActionBar
         * @return
         */
        public WebBrowserOptionsBuilder setIsShowActionBar(boolean isShowActionBar) {
            // Also decides the loading close button: getWebOptions enables that button only when
            // the action bar is hidden.
            this.mNestedIsShowActionBar = isShowActionBar;
            return this;
        }

        /**
         * 配置ActionBar的Title
         *
         * @param nestedWebBrowserTitle
         * @return
         */
        public WebBrowserOptionsBuilder setWebBrowserTitle(String nestedWebBrowserTitle) {
            // A null title is stored as is and replaces the empty-string default.
            this.mNestedWebBrowserTitle = nestedWebBrowserTitle;
            return this;
        }

        /**
         * 设置是否显示页面加载进度条
         *
         * @param isShowLoadingProgressBar
         * @return
         */
        public WebBrowserOptionsBuilder setIsShowLoadingProgressBar(boolean isShowLoadingProgressBar) {
            this.mNestedIsShowLoadingProgressBar = isShowLoadingProgressBar;
            return this;
        }

        /**
         * 配置生命周期回调
         *
         * @param webBrowserLifeCycleCallback
         * @return
         */
        public WebBrowserOptionsBuilder setWebBrowserLifeCycleCallback(WebBrowserLifeCycleCallback webBrowserLifeCycleCallback) {
            this.mNestedWebBrowserLifeCycleCallback = webBrowserLifeCycleCallback;
            return this;
        }

        /**
         * 设置是否支持打开全屏
         *
         * @param isSupportFullScreen
         * @return
         */
        public WebBrowserOptionsBuilder setIsSupportFullScreen(boolean isSupportFullScreen) {
            this.mNestedIsSupportFullScreen = isSupportFullScreen;
            return this;
        }

        /**
         * 配置是否跳过登陆
         *
         * @param isSkipAccountLogin
         * @return
         */
        public WebBrowserOptionsBuilder setIsSkipAccountLogin(boolean isSkipAccountLogin) {
            this.mNestedIsSkipAccountLogin = isSkipAccountLogin;
            return this;
        }

        /**
         * 设置log的标记，主要是用于跟踪定位时TAG
         *
         * @param tag
         * @return
         */
        public WebBrowserOptionsBuilder setTag(String tag) {
            this.mNestedTag = tag;
            return this;
        }

        /**
         * 设置请求源
         *
         * @param source
         * @return
         */
        public WebBrowserOptionsBuilder setSource(String source) {
            this.mNestedSource = source;
            return this;
        }

        /**
         * 设置ActionBar的主题
         *
         * @param actionBarOptions
         * @return
         */
        public WebBrowserOptionsBuilder setActionBarOptions(ActionBarOptions actionBarOptions) {
            // Replaces the shared default action bar options; a null value is stored without a
            // check.
            this.mNestedActionBarOptions = actionBarOptions;
            return this;
        }

        /**
         * 设置ActionBar图标的配置
         *
         * @param actionBarOptions
         * @return
         */
        public WebBrowserOptionsBuilder setActionBarIconOptions(ActionBarIconOptions actionBarOptions) {
            // Replaces the icon options created in the field initializer; no null check is made.
            this.mNestedActionBarIconOptions = actionBarOptions;
            return this;
        }

        /**
         * 设置状态栏颜色
         *
         * @param statusBarColor
         * @return
         */
        public WebBrowserOptionsBuilder setStatusBarColor(int statusBarColor) {
            this.mNestedStatusBarColor = statusBarColor;
            return this;
        }

        /**
         * 设置debug panel显示与否
         *
         * @param isDebugPanelVisible
         * @return
         */
        public WebBrowserOptionsBuilder setDebugPanelVisible(boolean isDebugPanelVisible) {
            // Passed on to WebOptions by getWebOptions.
            this.mNestedIsDebugPanelVisible = isDebugPanelVisible;
            return this;
        }

        /**
         * JS事件
         *
         * @param jsEvent
         * @return
         */
        public WebBrowserOptionsBuilder setJSEvent(WebBrowserJSEvent jsEvent) {
            // Replaces the per-builder JS event instance, so options built before this call keep
            // the old one.
            this.mNestedJSEvent = jsEvent;
            return this;
        }

        /**
         * 配置分享回调
         *
         * @param shareCallback
         * @return
         */
        public WebBrowserOptionsBuilder setShareCallback(HJWebBrowserSDK.ShareCallback shareCallback) {
            // A share callback that is never set stays null in the built options.
            this.mNestedShareCallback = shareCallback;
            return this;
        }

        /**
         * 配置WebView回调
         *
         * @param webViewCallback
         * @return
         */
        public WebBrowserOptionsBuilder setWebViewCallback(HJWebBrowserSDK.WebViewCallback webViewCallback) {
            this.mNestedWebViewCallback = webViewCallback;
            return this;
        }

        /**
         * 配置Back键鼠标按下事件的回调
         *
         * @param backPressedCallback
         * @return
         */
        public WebBrowserOptionsBuilder setBackPressedCallback(HJWebBrowserSDK.BackPressedCallback backPressedCallback) {
            this.mNestedBackPressedCallback = backPressedCallback;
            return this;
        }

        /**
         * 配置背景是否透明
         *
         * @param isTransparentBackground
         * @return
         */
        public WebBrowserOptionsBuilder setIsTransparent(boolean isTransparentBackground) {
            // Sets the same flag that isTransparentBackground reads, despite the shorter name;
            // getWebOptions forwards it.
            this.mNestedIsTransparentBackground = isTransparentBackground;
            return this;
        }

        /**
         * 设置屏幕样式
         *
         * @param requestedOrientation
         * @return
         */
        public WebBrowserOptionsBuilder setRequestedOrientation(int requestedOrientation) {
            // Takes the raw ActivityInfo orientation constant; the value is not checked against
            // the allowed constants.
            this.mRequestedOrientation = requestedOrientation;
            return this;
        }

        /**
         * 设置加载中LogoImage
         *
         * @param loadingImageResourceID
         * @return
         */
        public WebBrowserOptionsBuilder setLoadingImageResourceID(int loadingImageResourceID) {
            this.mLoadingImageResourceID = loadingImageResourceID;
            return this;
        }

        /**
         * 设置失败时的Logo
         *
         * @param loadFailImageResourceID
         * @return
         */
        public WebBrowserOptionsBuilder setLoadFailImageResourceID(int loadFailImageResourceID) {
            this.mLoadFailImageResourceID = loadFailImageResourceID;
            return this;
        }

        /**
         * 设置加载中文字描述
         *
         * @param loadingText
         * @return
         */
        public WebBrowserOptionsBuilder setLoadingText(String loadingText) {
            this.mLoadingText = loadingText;
            return this;
        }

        /**
         * 配置加载失败文字描述
         *
         * @param loadFailText
         * @return
         */
        public WebBrowserOptionsBuilder setLoadFailText(String loadFailText) {
            this.mLoadFailText = loadFailText;
            return this;
        }

        /**
         * 配置失败时按钮的背景
         *
         * @param loadFailRetryButtonImageResourceID
         * @return
         */
        public WebBrowserOptionsBuilder setLoadFailRetryButtonImageResourceID(int loadFailRetryButtonImageResourceID) {
            this.mLoadFailRetryButtonImageResourceID = loadFailRetryButtonImageResourceID;
            return this;
        }

        /**
         * 配置失败时按钮上的文字
         *
         * @param loadFailRetryButtonText
         * @return
         */
        public WebBrowserOptionsBuilder setLoadFailRetryButtonText(String loadFailRetryButtonText) {
            this.mLoadFailRetryButtonText = loadFailRetryButtonText;
            return this;
        }

        /**
         * 配置失败时按钮上的文字颜色
         *
         * @param loadFailRetryButtonTextColor
         * @return
         */
        public WebBrowserOptionsBuilder setLoadFailRetryButtonTextColor(int loadFailRetryButtonTextColor) {
            // Should be given the same kind of value as the default, a resource ID and not a
            // resolved color.
            this.mLoadFailRetryButtonTextColor = loadFailRetryButtonTextColor;
            return this;
        }

        /**
         * 设置加载中文字描述的大小
         *
         * @param loadingTextSize
         * @return
         */
        public WebBrowserOptionsBuilder setLoadingTextSize(int loadingTextSize) {
            this.mLoadingTextSize = loadingTextSize;
            return this;
        }

        /**
         * 设置加载失败的文字描述的大小
         *
         * @param loadFailTextSize
         * @return
         */
        public WebBrowserOptionsBuilder setLoadFailTextSize(int loadFailTextSize) {
            this.mLoadFailTextSize = loadFailTextSize;
            return this;
        }

        /**
         * 设置加载中文字描述的文字颜色
         *
         * @param loadingTextColor
         * @return
         */
        public WebBrowserOptionsBuilder setLoadingTextColor(int loadingTextColor) {
            this.mLoadingTextColor = loadingTextColor;
            return this;
        }

        /**
         * 设置加载失败的文字描述的文字颜色
         *
         * @param loadFailTextColor
         * @return
         */
        public WebBrowserOptionsBuilder setLoadFailTextColor(int loadFailTextColor) {
            this.mLoadFailTextColor = loadFailTextColor;
            return this;
        }

        /**
         * 设置重新加载的文字大小
         *
         * @param loadFailRetryButtonTextSize
         * @return
         */
        public WebBrowserOptionsBuilder setLoadFailRetryButtonTextSize(int loadFailRetryButtonTextSize) {
            // The only way to change the retry button text size, because the options class has a
            // getter for it and no setter.
            this.mLoadFailRetryButtonTextSize = loadFailRetryButtonTextSize;
            return this;
        }

        /**
         * 设置是否支持长按
         *
         * @param supportLongPress
         * @return
         */
        public WebBrowserOptionsBuilder setSupportLongPress(boolean supportLongPress) {
            this.mIsSupportLongPress = supportLongPress;
            return this;
        }

        /**
         * Returns a new instance on each call. Primitive and String values are copied, so later
         * builder changes leave earlier results alone, but object values stay shared.
         */
        public WebBrowserOptions build() {
            return new WebBrowserOptions(this);
        }

    }

    /**
     * Builds a new WebOptions on each call from the current getter values, so changes made through
     * this class's setters show up. Only part of the settings is passed on; title, orientation,
     * action bar styling, share settings, loading page content and long press are left out. The
     * loading close button is enabled exactly when the action bar is hidden: with
     * isShowActionBar() true it is false, and with it false it is true.
     */
    public WebOptions getWebOptions() {
        return new WebOptions.Builder()
                .setTag(getTag())
                .setSource(getSource())
                .setBackPressedCallback(getBackPressedCallback())
                .setDebugPanelVisible(isDebugPanelVisible())
                .setIsPassBack(isPassBack())
                .setIsShowLoadingProgressBar(isShowLoadingProgressBar())
                .setIsSkipAccountLogin(isSkipAccountLogin())
                .setJSEvent(getJSEvent())
                .setWebViewCallback(getWebViewCallback())
                .setIsShowLoadingCloseButton(!isShowActionBar())
                .setIsTransparentBackground(isTransparentBackground())
                .build();

    }
}
