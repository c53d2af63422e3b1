/*
 * Process-wide entry point for the web container: a lazily created singleton holds the default
 * WebBrowserOptions and ActionBarOptions, share, back and WebView callbacks, a locale, and a
 * static X-USER-DOMAIN value. init should run before start or preload. It sets up the image loader
 * and the Sonic engine if needed, injects the HTTP layer, swaps in caller options, re-reads the
 * action-bar options from them, picks the domain from the package name and installs an upload
 * handler. start copies the defaults into per-page options tagged with the URI when none are
 * passed, then opens HJWebViewActivity. The tag-taking methods reach open pages through
 * WebBrowserInstanceManager.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quavivik.acionbar.AbsActionBarActivity;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.sonic.SonicRuntimeImpl;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.imagerequest.HJImageLoader;
import com.quavivik.interfaces.http.hj.HJHttpHammer;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.intruder.UploadHandler;
import com.quavivik.js.intruder.UploadIntruder;
import com.quavivik.restvolley.RestVolleyHttpRequest;
import com.quavivik.share.model.ShareModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.util.Locale;
import java.util.Set;

public class HJWebBrowserSDK implements IWebBrowserJSEvent {
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    private static volatile HJWebBrowserSDK sInstance = null;

    /**
     * Null until setLocale is called; nothing else in this class writes it.
     */
    private Locale mLocale;

    /**
     * Null until setShareCallback; the constructor passes this null into the default options, so
     * setting it later doesn't change those options.
     */
    private ShareCallback mShareCallback = null;

    private BackPressedCallback mBackPressedCallback = null;

    private WebViewCallback mWebViewCallback = null;

    /**
     * Starts as the constructor's defaults and is replaced in init by whatever action-bar options
     * the active WebBrowserOptions carry.
     */
    private ActionBarOptions mActionBarOptions = null;

    private WebBrowserOptions mWebBrowserOptions = null;

    /**
     * Static, so getxUserDomain and setxUserDomain work without the singleton and share one value
     * across the process.
     */
    private static String mXUserDomain = null;


    /**
     * Package names compared with the running application's package in configXUserDomain.
     */
    public static final String PACKAGE_NAME_HJ = "com.quavivik.hjclass";

    public static final String PACKAGE_NAME_CC = "com.quavivik.cctalk";

    /**
     * Returned to the upload layer through the handler that init installs.
     */
    public static final String UPLOAD_QUAVIVIK_FILE_APP_KEY = "YOUR_UPLOAD_APP_KEY";

    /**
     * 配置web容器X-USER-DOMAIN字段
     */
    private void configXUserDomain() {
        // Runs only while no domain is set, so a setxUserDomain call made before init wins. For
        // example, package com.quavivik.cctalk gives "cc", while an empty package or any other
        // name gives "hj".
        if (TextUtils.isEmpty(mXUserDomain)) {
            // Requires RunTimeManager to already hold the Application; init reaches this after the
            // options are in place.
            Application application = RunTimeManager.instance().getApplication();
            String packagename = application.getPackageName();
            if (TextUtils.isEmpty(packagename)) {
                //应用包名为空，兜底hj
                setxUserDomain("hj");
            } else if (PACKAGE_NAME_CC.equals(packagename)) {
                setxUserDomain("cc");
            } else {
                setxUserDomain("hj");
                // The error is logged only when the package is exactly PACKAGE_NAME_HJ; other
                // packages still get "hj" silently.
                if (PACKAGE_NAME_HJ.equals(packagename)) {
                    LogUtils.e("web容器要求定义'X-USER-DOMAIN'参数, 当前的应用默认设置为hj，需要注意！！！");
                }
            }
        }
    }

    /**
     * Private; builds the defaults that init keeps when it is given null options.
     */
    private HJWebBrowserSDK() {
        // 设置默认值
        mActionBarOptions = new ActionBarOptions.ActionBarOptionsBuilder()
                .setHeight(48)
                .setIconColor(0xFFFFFFFF)
                .setBackgroundColor(0xFF4CAF50)
                .setTitleColor(0xFFFFFFFF)
                .build();

        // Reuses the ActionBarOptions built just above, and the three callbacks are still null at
        // this point.
        mWebBrowserOptions = new WebBrowserOptions.WebBrowserOptionsBuilder()
                .setWebBrowserTitle("")
                .setIsPassBack(false)
                .setIsShareDefaultMenu(true)
                .setIsShowActionBar(true)
                .setIsShowLoadingProgressBar(true)
                .setActionBarOptions(mActionBarOptions)
                .setStatusBarColor(0xFFFFFFFF) // 默认状态栏颜色为白色
                .setShareCallback(mShareCallback)
                .setWebViewCallback(mWebViewCallback)
                .setBackPressedCallback(mBackPressedCallback)
                .build();

    }

    /**
     * Double-checked locking: the unsynchronised check skips the lock once the instance exists,
     * and the second check stops two threads that both saw null from each creating one.
     */
    public static HJWebBrowserSDK getInstance() {
        if (null == sInstance) {
            synchronized (HJWebBrowserSDK.class) {
                if (null == sInstance) {
                    sInstance = new HJWebBrowserSDK();
                }
            }
        }

        return sInstance;
    }

    public void init(Context context, WebBrowserOptions options) {
        // Initialises the image loader only if it isn't set up yet, so repeated init calls or an
        // app that configured it first are left alone.
        if (!ImageLoader.getInstance().isInited()) {
            HJImageLoader.initImageLoader(context);
        }

        // Must come before any preload call, which uses the engine created here.
        createEngine(context);
        // The JS bridge's requests run through the restvolley layer.
        RestVolleyHttpRequest httpRequest = new RestVolleyHttpRequest(context);
        // The same RestVolleyHttpRequest object is passed for both injected roles.
        HJHttpHammer.INSTANCE.inject(httpRequest, httpRequest);

        // Null keeps the current options (the constructor defaults on a first call), so
        // init(context, null) still completes the setup.
        if (null != options) {
            mWebBrowserOptions = options;
        }

        // Keeps getActionBarOptions in step with the options just chosen instead of the
        // constructor's defaults.
        mActionBarOptions = mWebBrowserOptions.getActionBarOptions();

        configXUserDomain();

        // The token is fetched on each getUserToken call, so uploads use whatever account is
        // current then, not at init time.
        UploadIntruder.getInstance().setUploadHandler(new UploadHandler() {
            @Override
            public String getUserToken() {
                return AccountIntruder.getInstance().getUserToken();
            }

            @Override
            public String getUploadAppKey() {
                return UPLOAD_QUAVIVIK_FILE_APP_KEY;
            }
        });
    }

    /**
     * 获得WebBrowser相关的设置
     *
     * @return WebBrowserOptions
     */
    public WebBrowserOptions getWebBrowserOptions() {
        return mWebBrowserOptions;
    }

    /**
     * 根据tag值获得WebBrowser的相关设置
     *
     * @return WebBrowserOptions
     */
    public WebBrowserOptions getWebBrowserOptions(String tag) {
        // Per-page options held by WebBrowserInstanceManager under the tag, separate from the
        // global defaults returned by the no-argument overload.
        return WebBrowserInstanceManager.getInstance().getWebBrowserOption(tag);
    }

    /**
     * 获得ActionBar相关的设置
     *
     * @return ActionBarOptions
     */
    public ActionBarOptions getActionBarOptions() {
        return mActionBarOptions;
    }

    public static String getxUserDomain() {
        // A null or empty value reads as "hj", so callers get a domain even before init or
        // configXUserDomain has run.
        return TextUtils.isEmpty(mXUserDomain) ? "hj" : mXUserDomain;
    }

    public static void setxUserDomain(String xUserDomain) {
        mXUserDomain = xUserDomain;
    }

    /**
     * Create SonicEngine if it has not been created yet
     *
     * @param context
     */
    private void createEngine(Context context) {
        // Creates the engine only while SonicEngine reports no instance can be fetched, so calling
        // init repeatedly keeps the first engine and its config.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(context), new SonicConfig.Builder().build());
        }
    }

    /**
     * Preload a sonic session for the given url
     *
     * @param url
     * @return whether the session was created
     */
    public boolean preload(String url) {
        // Each call builds a new session config with local-server support enabled; nothing from
        // earlier preload calls is reused.
        final SonicSessionConfig.Builder sessionConfigBuilder =
                new SonicSessionConfig.Builder();

        sessionConfigBuilder.setSupportLocalServer(true);


        // startup sonic session in advance
        boolean isSuccess = SonicEngine.getInstance().preCreateSession(url,
                sessionConfigBuilder.build());

        LogUtils.i(isSuccess ? "Preload start up success!" : "Preload start up fail!");

        return isSuccess;
    }

    /**
     * 打开一个页面
     *
     * @param context 当前应用任意一个{@link Context}的对象
     * @param uri     要打开的WebView的链接地址
     */
    public void start(Context context, String uri) {
        // Passes null options, so the four-argument start copies the current defaults and tags the
        // page with the URI.
        start(context, uri, new WebBrowserJSEvent(), null);
    }

    /**
     * 打开一个页面
     *
     * @param context           当前应用任意一个{@link Context}的对象
     * @param uri               要打开的WebView的链接地址
     * @param webBrowserOptions WebView的设置
     */
    public void start(Context context, String uri, WebBrowserOptions webBrowserOptions) {
        start(context, uri, new WebBrowserJSEvent(), webBrowserOptions);
    }

    /**
     * 打开一个页面
     *
     * @param context            当前应用任意一个{@link Context}的对象
     * @param uri                要打开的WebView的链接地址
     * @param webBrowserJSEvent  WebView里js事件的处理
     * @param webBrowserOptions  WebView的设置
     */
    public <T extends WebBrowserJSEvent> void start(Context context, String uri, T webBrowserJSEvent, WebBrowserOptions webBrowserOptions) {
        if (null == webBrowserOptions) {
            webBrowserOptions = new WebBrowserOptions.WebBrowserOptionsBuilder()
                    .setWebBrowserTitle(mWebBrowserOptions.getWebBrowserTitle())
                    .setIsPassBack(mWebBrowserOptions.isPassBack())
                    .setIsShareDefaultMenu(mWebBrowserOptions.isShowShareMenu())
                    .setIsShowActionBar(mWebBrowserOptions.isShowActionBar())
                    .setActionBarOptions(mWebBrowserOptions.getActionBarOptions())
                    .setIsShowLoadingProgressBar(mWebBrowserOptions.isShowLoadingProgressBar())
                    .setActionBarIconOptions(mWebBrowserOptions.getActionBarIconOptions())
                    .setWebBrowserLifeCycleCallback(mWebBrowserOptions.getWebBrowserLifeCycleCallback())
                    .setStatusBarColor(mWebBrowserOptions.getStatusBarColor())
                    .setIsSkipAccountLogin(mWebBrowserOptions.isSkipAccountLogin())
                    .setSource(mWebBrowserOptions.getSource())
                    .setLoadFailRetryButtonTextColor(mWebBrowserOptions.getLoadFailRetryButtonTextColor())
                    .setLoadFailRetryButtonText(mWebBrowserOptions.getLoadFailRetryButtonText())
                    .setLoadingText(mWebBrowserOptions.getLoadingText())
                    .setLoadFailRetryButtonImageResourceID(mWebBrowserOptions.getLoadFailRetryButtonImageResourceID())
                    .setLoadFailImageResourceID(mWebBrowserOptions.getLoadFailImageResourceID())
                    .setLoadFailText(mWebBrowserOptions.getLoadFailText())
                    .setLoadingImageResourceID(mWebBrowserOptions.getLoadingImageResourceID())
                    .setLoadingTextColor(mWebBrowserOptions.getLoadingTextColor())
                    .setLoadingTextSize(mWebBrowserOptions.getLoadingTextSize())
                    .setLoadFailTextColor(mWebBrowserOptions.getLoadFailTextColor())
                    .setLoadFailTextSize(mWebBrowserOptions.getLoadFailTextSize())
                    .setLoadFailRetryButtonTextSize(mWebBrowserOptions.getLoadFailRetryButtonTextSize())
                    .setTag(uri)
                    .setIsShowLoadingPage(mWebBrowserOptions.isShowLoadingPage())
                    .build();
        }

        // The JS event object and the chosen options go to the activity together with the URI.
        HJWebViewActivity.start(context, uri, webBrowserJSEvent, webBrowserOptions);
    }

    public WebViewCallback getWebViewCallback() {
        return mWebViewCallback;
    }

    public void setWebViewCallback(WebViewCallback webViewCallback) {
        // Only stores the reference; options already built keep the callback they were given.
        mWebViewCallback = webViewCallback;
    }

    public ShareCallback getShareCallback() {
        return mShareCallback;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        mShareCallback = shareCallback;
    }

    public BackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }

    public void setBackPressedCallback(BackPressedCallback backPressedCallback) {
        mBackPressedCallback = backPressedCallback;
    }

    /**
     * Looks up the action bar of the page registered under the tag in WebBrowserInstanceManager.
     */
    public AbsActionBarActivity.ActionBar getActionBar(String tag) {
        return WebBrowserInstanceManager.getInstance().getActionBar(tag);
    }

    public WebView loadUrl(String tag, String url) {
        // The WebView for the tag is used directly, so the tag must belong to a page that is
        // currently registered.
        WebBrowserInstanceManager.getInstance().getWebView(tag).loadUrl(url);

        return null;
    }

    public void notifyJS(String tag, String action) {
        // Fires the event with an empty argument string.
        notifyJS(tag, action, "");
    }

    public void notifyJS(String tag, String action, String args) {
        // Rejects a null or empty tag before any lookup.
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag can not be null or empty.");
        }

        WebView webView = WebBrowserInstanceManager.getInstance().getWebView(tag);

        // If no WebView is registered for the tag, or it doesn't implement JSCallback, the call
        // silently does nothing.
        if (null != webView && webView instanceof JSCallback) {
            JSCallback callback = (JSCallback)webView;

            JSEvent.callJSFireEvent(callback, action, args);
        }

    }

    /**
     * 获得当前应用中设置的语言
     * @return 当前应用中设置的语言
     */
    public Locale getLocale() { 
        return mLocale;
    }
    
    /**
     * 设置当前应用中使用的语言
     * @param locale 当前应用中使用的语言
     */
    public void setLocale(Locale locale) { 
        mLocale = locale;
    }

    /**
     * 获得WebBrowser框架的版本号
     *
     * @return WebBrowser框架的版本号
     */
    public String getVersionCode() {
        // A fixed string in the code, not read from the build.
        return "1.2.10";
    }

    @Override
    public void registerBusinessJSEvent(String eventName, WebBrowserJSEvent event) {
        // All three IWebBrowserJSEvent methods forward to the shared HJWBJSEventManager.INSTANCE,
        // so registrations made here are process-wide.
        HJWBJSEventManager.INSTANCE.registerBusinessJSEvent(eventName, event);
    }

    @Override
    public void unregisterBusinessJSEvent(String eventName) {
        HJWBJSEventManager.INSTANCE.unregisterBusinessJSEvent(eventName);
    }

    @Override
    public Set<String> getRegisteredBusinessList() {
        return HJWBJSEventManager.INSTANCE.getRegisteredBusinessList();
    }

    public interface ShareCallback {
        void onShare(Activity activity, ShareModel model);
    }

    public interface BackPressedCallback {
        boolean onBackPressed(WebView webView);
    }

    public interface WebViewCallback {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }
}
