package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.R;
import com.quavivik.browser.WebBrowserAccountHelper;
import com.quavivik.browser.WebBrowserJSEvent;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.manager.HJAccountHelper;
import com.quavivik.browser.manager.InstanceManager;
import com.quavivik.browser.option.WebOptions;
import com.quavivik.browser.util.AssetUtils;
import com.quavivik.browser.util.ClickViewTimesUtil;
import com.quavivik.browser.util.Html5MimeUtil;
import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.browser.view.loading.HJWebViewLoadingView;
import com.quavivik.browser.view.loading.LoadingStatus;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description 通用WebViewLayout布局
 */
public class HJWebViewLayout extends FrameLayout implements WebBrowserAccountHelper.WebAccountObserver,
        DownloadListener {
    /**
     * Scheme names without the separator; isUrlCanBeUsed compares them with "://" appended.
     */
    private static final String HTTP = "http";
    private static final String HTTPS = "https";

    public static final String FILE_PROTOCOL_PREFIX = "file://";
    public static final String ANDROID_ASSET = "android_asset";
    public static final int DEFAULT_STATUS_BAR_COLOR_VALUE = -1;

    public static final String UTF_8 = "UTF-8";

    /**
     * Header name under which the runtime user agent is added to each request seen by the Lollipop
     * shouldInterceptRequest.
     */
    public static final String HJ_USER_AGENT = "HJUserAgent";
    /**
     * Host prefix that offline-package pages are loaded from. Any request containing it is served
     * from mLocalPath by handleLocalUrlRequest, and account syncing is skipped for it.
     */
    protected String mLocalUrlPrefix = "http://com.quavivik.local/";
    /**
     * Titles equal to either of these two values are not forwarded to the client callback's
     * onReceivedTitle.
     */
    public static final String BLANK_PAGE_TITLE = "about:blank";
    public static final String CAN_NOT_FIND_PAGE_TITLE = "找不到网页";

    /**
     * Set by start before anything else reads it; loadUrl and onLoadPageFinished read it without a
     * null check.
     */
    private WebOptions mWebOptions;
    private WebBrowserJSEvent mJSEvent;
    private HJWebView mWebView;

    private HJWebViewLoadingView mHJWebViewLoadingView;
    private HJWebViewDebugPanel mHJWebViewDebugPanel;
    private String mUrl; // 网页地址
    private String mOriginalUrl; // 网页地址
    /**
     * Directory with a leading slash, such as "/web/", derived from the offline address; it stays
     * unset for normal pages.
     */
    private String mLocalPath;//h5的本地资源路径

    private ProgressBar mLoadingProgressbar;

    private Context mContext;
    /**
     * Shared by onReceivedError, onPageFinished and the retry button: an error is recorded here
     * first and shown only when the page finishes.
     */
    private boolean mIsWebViewError;//WebView是否发生了错误
    private String mFailingUrl;//WebView加载失败的URL
    /**
     * Set on page start and subtracted on page finish to log the load time.
     */
    private long mStartTime;//记录URL请求的开始时间

    private int mOriginOrientation;//打开WebLayout时布局的方向

    /**
     * Fullscreen view supplied by the WebView, together with the system UI flags, orientation and
     * callback saved so onHideCustomView can restore and release them.
     */
    private View mCustomView;
    private int mOriginalOrientation;
    private int mOriginalSystemUiVisibility;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    private HJAccountHelper mAccountHelper;
    /**
     * Set after a token refresh completes, so the next onLoadPageFinished clears WebView history
     * once and then resets the flag.
     */
    private boolean mIsNeedClearHistory;
    /**
     * Optional embedder hook for page start, titles and file chooser requests; every use checks it
     * for null.
     */
    WebViewClientCallback mWebViewClientCallback;

    /**
     * Every constructor delegates to init(Context), so the inflated children and callbacks exist
     * whichever constructor the inflater picks.
     */
    public HJWebViewLayout(Context context) {
        super(context);
        init(context);
    }

    public HJWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HJWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument super constructor needs API 21, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HJWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化布局
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this layout itself, so the lookups in initViews find the children.
        // initViews must run before the following steps, because each of them dereferences
        // mWebView or the loading view.
        inflater.inflate(R.layout.web_browser_web_view_layout, this);
        initViews();
        setJSWebSettingsCallback();
        setDebugPanel();
        // The loading view starts hidden; start later switches it to the loading state.
        mHJWebViewLoadingView.updateStatus(LoadingStatus.STATUS_GONE);
        setLoadingViewVisibleCallback();
        setOnLoadingViewClickListener();
    }

    private void setOnLoadingViewClickListener() {
        mHJWebViewLoadingView.setOnLoadingViewClickListener(new HJWebViewLoadingView.OnLoadingViewClickListener() {
            @Override
            public void onRetryClicked() {
                // Retry acts only after a failure URL has been recorded. It reloads the WebView's
                // current URL, or mUrl when there is no WebView, using the same JS event and
                // options, so start runs its full setup again.
                if (!TextUtils.isEmpty(mFailingUrl)) {
                    mIsWebViewError = false;
                    String url = mWebView == null ? mUrl : mWebView.getUrl();
                    start(url, mJSEvent, mWebOptions);
                }
            }

            @Override
            public void onCloseClicked() {
                // Close finishes the host only when the context is an Activity.
                if (mContext != null && mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    /**
     * 设置页面加载loading显示回调
     */
    private void setLoadingViewVisibleCallback() {
        mWebView.setLoadingVisibleCallback(new HJWebView.LoadingVisibleCallback() {
            @Override
            public void setLoadingVisible(boolean visible) {
                // The spinner is not shown for URLs that isUrlCanBeUsed rejects, so the error
                // state set in init is not overwritten. Hiding it clears the error flag but keeps
                // the last failing URL.
                if (visible) {
                    if (isUrlCanBeUsed(mContext, mUrl)) {
                        mHJWebViewLoadingView.updateStatus(LoadingStatus.STATUS_LOADING);
                    }
                } else {
                    onLoadPageFinished(false, mFailingUrl);
                }
            }
        });
    }

    /**
     * 获取WebView和HJWebViewLoadingView实例
     */
    private void initViews() {
        // The casts assume the inflated layout declares these ids with these view types. This
        // layout also becomes the WebView's download listener.
        mWebView = (HJWebView) findViewById(R.id.web_view);
        mHJWebViewLoadingView = (HJWebViewLoadingView) findViewById(R.id.web_view_loading_view);
        mHJWebViewDebugPanel = (HJWebViewDebugPanel) findViewById(R.id.web_view_debug_panel);
        mLoadingProgressbar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        mWebView.setDownloadListener(this);
    }

    /**
     * 判断传入的url是否可用
     *
     * @param context
     * @param url
     * @return
     */
    private boolean isUrlCanBeUsed(Context context, String url) {
        boolean isValidUrl = false;
        boolean isContainsAsset = false;
        if (!TextUtils.isEmpty(url) && url.contains(ANDROID_ASSET)) {
            isContainsAsset = true;
        }
        boolean isHttpValidUrl = false;
        if (!TextUtils.isEmpty(url) && NetworkUtils.isNetWorkAvailable(context) && url.contains(HTTP + "://") && url.length() > (HTTP + "://").length()) {
            isHttpValidUrl = true;
        }
        boolean isHttpsValidUrl = false;
        if (!TextUtils.isEmpty(url) && NetworkUtils.isNetWorkAvailable(context) && url.contains(HTTPS + "://") && url.length() > (HTTPS + "://").length()) {
            isHttpsValidUrl = true;
        }
        boolean isLocalValidUrl = !TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mLocalPath);
        if (isContainsAsset || isHttpValidUrl || isLocalValidUrl || isHttpsValidUrl) {
            isValidUrl = true;
        }
        return isValidUrl;
    }

    /**
     * Creates a fresh HJAccountHelper on each call and loads url only from its finish callback, so
     * the page loads after account state has been written into the WebView.
     */
    private void syncAccountInfo(final Context context, final String url) {
        if (mWebView != null) {
            mAccountHelper = new HJAccountHelper();
            mAccountHelper.syncAccount(context, mWebView, new HJAccountHelper.SimpleCallback() {
                @Override
                public void finish() {
                    WebViewUtils.loadUrlWithHeaders(context, mWebView, url);
                }
            });
        }
    }

    /**
     * <p>Description: 增加debug模式显示相关操作</p>
     */
    private void setDebugPanel() {
        // Shows the debug panel once ClickViewTimesUtil reports the gesture on the WebView as
        // complete; nothing in this class hides it again.
        ClickViewTimesUtil.longPressView(mWebView, 2,
                new ClickViewTimesUtil.OnClickTimesListener() {
                    @Override
                    public void onClickTimesComplete() {
                        mHJWebViewDebugPanel.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 加载网络地址
     */
    public void loadUrl(String url) {
        // Empty URLs are ignored, and start must already have set mWebOptions. When login is
        // skipped, every page loads at once with headers; otherwise offline pages under
        // mLocalUrlPrefix load at once and all others wait for syncAccountInfo.
        if (!TextUtils.isEmpty(url)) {
            if (mWebOptions.isSkipAccountLogin()) {
                WebViewUtils.loadUrlWithHeaders(mContext, mWebView, url);
            } else {
                if (mWebView != null && !url.contains(mLocalUrlPrefix)) {
                    syncAccountInfo(mContext, url);
                } else {
                    // offline package pages need no account cookies
                    WebViewUtils.loadUrlWithHeaders(mContext, mWebView, url);
                }
            }
        }
    }

    /**
     * WebBrowser的JSEvent
     */
    @JavascriptInterface
    @SuppressLint("AddJavascriptInterface")
    public void setJSEvent(WebBrowserJSEvent jsEvent) {
        // Exposes the event object to page scripts as HJApp, then points it back at this WebView
        // and context so it can call scripts and reach the host. The debug flag follows the
        // options only when they are already set.
        mWebView.addJavascriptInterface(jsEvent, "HJApp");
        if (mWebOptions != null) {
            JSSDK.getInstance().setDebug(mWebOptions.isDebugPanelVisible());
        }
        mJSEvent = jsEvent;
        mJSEvent.setJSCallback(mWebView);
        mJSEvent.registerContext(mContext);
    }

    /**
     * 开始加入网页到 webLayout中
     *
     * @param WebBrowserJSEvent
     */
    public void start(String url, WebBrowserJSEvent WebBrowserJSEvent) {
        // Passing null options makes start fall back to the SDK-wide WebOptions.
        start(url, WebBrowserJSEvent, null);
    }

    /**
     * 开始加入网页到 webLayout中
     *
     * @param url
     * @param WebBrowserJSEvent
     * @param webOptions
     */
    public void start(String url, WebBrowserJSEvent WebBrowserJSEvent, WebOptions webOptions) {
        mWebOptions = (webOptions == null) ? HJWebBrowserSDK.getInstance().getWebBrowserOptions().getWebOptions() : webOptions;
        init(url, WebBrowserJSEvent);
    }

    /**
     * Looks up per-tag options registered in InstanceManager and uses the SDK-wide options when
     * the tag has none.
     */
    void start(String url, String tag, WebBrowserJSEvent WebBrowserJSEvent) {
        WebBrowserOptions options = InstanceManager.getInstance().get(tag);

        if (options == null) {
            options = HJWebBrowserSDK.getInstance().getWebBrowserOptions();
        }

        mWebOptions = options.getWebOptions();

        init(url, WebBrowserJSEvent);
    }

    /**
     * The order matters: the bridge is installed before loading, and handleData may rewrite mUrl
     * or launch an external app. A rejected URL shows the error view, yet loadUrl still runs with
     * the possibly rewritten mUrl. A null event falls back to the SDK default.
     */
    private void init(String url, WebBrowserJSEvent WebBrowserJSEvent) {
        mUrl = url;
        mOriginalUrl = url;
        WebBrowserJSEvent webBrowserJSEvent = (WebBrowserJSEvent != null) ? WebBrowserJSEvent : HJWebBrowserSDK.getInstance().getWebBrowserOptions().getJSEvent();
        setJSEvent(webBrowserJSEvent);
        mHJWebViewLoadingView.updateStatus(LoadingStatus.STATUS_LOADING);
        handleData(url);
        if (!isUrlCanBeUsed(mContext, url)) {
            onLoadPageFinished(true, url);
        }
        // mUrl is the local mapping of an offline package url
        loadUrl(mUrl);
    }

    private void handleData(String url) {
        boolean isOfflinePackageUrl = false;
        if (!TextUtils.isEmpty(mUrl) && (mUrl.startsWith("data://") || mUrl.startsWith("asset://"))) {
            isOfflinePackageUrl = true;
        }
        if (isOfflinePackageUrl) {
            String[] temps = mUrl.split("/");
            String indexFileName = temps[temps.length - 1];
            if (mUrl.startsWith("data://")) {
                mLocalPath = mUrl.substring(FILE_PROTOCOL_PREFIX.length() - 1, mUrl.length() - indexFileName.length());
            } else if (mUrl.startsWith("asset://")) {
                mLocalPath = mUrl.substring("asset://".length() - 1, mUrl.length() - indexFileName.length());

            }
            mUrl = mLocalUrlPrefix + indexFileName;
            LogUtils.i("mLocalPath:" + mLocalPath + ",mUrl:" + mUrl);
        }
        // Runs on every start after any rewrite, so a rewritten offline address, which begins with
        // http, is not passed to another app.
        handleSchemeUrl(mContext);
    }

    private void handleSchemeUrl(Context context) {
        // Any non-empty address that starts with neither http nor the file prefix is offered to
        // another app. When one resolves, it is launched and the hosting context, cast to
        // Activity, is finished.
        if (!TextUtils.isEmpty(mUrl) && !mUrl.startsWith("http") && !mUrl.startsWith("https") && !mUrl.startsWith(FILE_PROTOCOL_PREFIX)) {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
            if (in.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(in);
                ((Activity) context).finish();
            }
        }
    }

    /**
     * When the options request pass-back, the press goes to the page's onBackPressed script and
     * nothing else happens. Otherwise an options-level BackPressedCallback takes priority over the
     * SDK one, and a true result from it consumes the press.
     */
    public void back(SimpleWebGoBackCallback listener) {
        if (mWebOptions != null && mWebOptions.isPassBack()) {
            JSEvent.callOriginalJSMethod(mWebView, "onBackPressed", "");
        } else {
            boolean isConsumed = false;
            HJWebBrowserSDK.BackPressedCallback backPressedCallback;
            if (mWebOptions != null && mWebOptions.getBackPressedCallback() != null) {
                backPressedCallback = mWebOptions.getBackPressedCallback();
            } else {
                backPressedCallback = HJWebBrowserSDK.getInstance().getBackPressedCallback();
            }
            if (backPressedCallback != null) {
                isConsumed = backPressedCallback.onBackPressed(mWebView);
            }
            if (!isConsumed) {
                String currentUrl = mWebView.getUrl();
                //查找历史是否有相同的url
                if (mWebView != null && mWebView.canGoBack()) {
                    // Counts, from the newest history entry backwards, how many consecutive
                    // entries share the current URL, so repeated entries of one page are skipped
                    // in a single step. For example, history A, B, B with B current gives 2, and
                    // goBackOrForward(-2) lands on A. A newest entry that differs from the current
                    // URL gives 0 and a single goBack.
                    WebBackForwardList historyList = mWebView.copyBackForwardList();
                    // When the current index is 0, this branch does nothing and the press is
                    // swallowed.
                    if (historyList != null && historyList.getCurrentIndex() > 0) {
                        int number = 0;
                        for (int i = historyList.getSize() - 1; i < historyList.getSize(); --i) {
                            WebHistoryItem item = historyList.getItemAtIndex(i);
                            String historyUrl = null;
                            if (item != null) {
                                historyUrl = item.getUrl();
                            }

                            if (!TextUtils.equals(historyUrl, currentUrl)) {
                                break;
                            } else {
                                number = number + 1;
                            }
                        }
                        if (number > 0) {
                            // When every entry equals the current URL there is no earlier page to
                            // show, so the host is closed instead.
                            if (number == historyList.getSize()) {
                                finish(listener);
                            } else {
                                // The listener receives the same negative step count that was
                                // passed to the WebView.
                                mWebView.goBackOrForward(-number);
                                if (listener != null) {
                                    listener.onBack(-number);
                                }
                            }
                        } else {
                            mWebView.goBack();
                        }
                    }
                } else {
                    // With no back history, the host is closed through the listener or the
                    // Activity.
                    finish(listener);
                }
            }
        }
    }

    /**
     * A listener takes over closing entirely; the Activity is finished directly only when there is
     * no listener.
     */
    private void finish(SimpleWebGoBackCallback listener) {
        if (listener != null) {
            listener.onFinish();
        } else {
            if (mContext != null && mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }

    public void setLoadingProgressbar(int progress) {
        if (mLoadingProgressbar != null) {
            mLoadingProgressbar.setProgress(progress);
        }
    }

    public void setLoadingProgressbarVisible(boolean visible) {
        if (mLoadingProgressbar != null) {
            mLoadingProgressbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Records the outcome and switches the loading view. An error shows the full error state with
     * a close button when the options ask for it, plus a no-network message when offline and an
     * empty message otherwise. A history clear pending from a token refresh runs here once, so the
     * refreshed page becomes the first entry.
     */
    public void onLoadPageFinished(boolean isWebViewError, String failingUrl) {
        mIsWebViewError = isWebViewError;
        mFailingUrl = failingUrl;
        if (isWebViewError) {
            mHJWebViewLoadingView.updateStatus(mWebOptions.isLoadingShowCloseButton() ? LoadingStatus.STATUS_FULL_ERROR : LoadingStatus.STATUS_ERROR, NetworkUtils.isNetWorkAvailable(mContext) ? "" : mContext.getString(R.string.web_browser_no_network));
        } else {
            mHJWebViewLoadingView.updateStatus(LoadingStatus.STATUS_GONE);
        }
        if (mIsNeedClearHistory) {
            mWebView.clearHistory();
            mIsNeedClearHistory = false;
        }
    }

    /**
     * 设置JSCallback回调来处理onPageStarted，onPageFinished
     */
    private void setJSWebSettingsCallback() {
        // A single callback receives both the client events and the chrome events of the WebView;
        // most handlers call super first.
        mWebView.setJSWebSettingsCallback(new HJWebView.SimpleWebViewCallback() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mStartTime = System.currentTimeMillis();
                if (mWebViewClientCallback != null) {
                    mWebViewClientCallback.onPageStarted(view, url, favicon);
                }
                //加入调试信息
                HJWebViewLog hjWebViewLog = new HJWebViewLog("load url:" + url, HJLogType.DEBUG, 0);
                setDebugInfo(hjWebViewLog);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                long loadTime = System.currentTimeMillis() - mStartTime;
                HJWebViewLog hjWebViewLog = new HJWebViewLog("load time:" + loadTime, HJLogType.DEBUG, 0);
                setDebugInfo(hjWebViewLog);
                // Passes on the flag collected by onReceivedError, so a failed load surfaces only
                // at this point.
                onLoadPageFinished(mIsWebViewError, url);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);

                // The bar hides at 100. Values from 40 to 90 are shown as 90: 55 shows 90, while
                // 95 shows 95, so the bar jumps ahead rather than creeping through the middle.
                setLoadingProgressbarVisible(progress < 100);

                if (progress >= 40 && progress <= 90) {
                    progress = 90;
                }

                setLoadingProgressbar(progress);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                if (mContext != null && mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    // A second show request while a view is already up hides the current one
                    // instead of stacking another.
                    if (mCustomView != null) {
                        onHideCustomView();
                    } else {
                        mCustomView = view;
                        // Saves the system UI flags and requested orientation before changing
                        // them, so onHideCustomView can restore them.
                        mOriginalSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                        mOriginalOrientation = activity.getRequestedOrientation();
                        mCustomViewCallback = callback;

                        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
                        if (decor != null && mCustomView != null) {
                            // A value of -1 for both sizes is MATCH_PARENT, so the view covers the
                            // whole decor view.
                            decor.addView(mCustomView, new FrameLayout.LayoutParams(-1, -1));
                        }

                        if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                            if (Build.VERSION.SDK_INT >= 16) {
                                activity.getWindow().getDecorView().setSystemUiVisibility(1798);
                            } else if (Build.VERSION.SDK_INT < 19) {
                                activity.getWindow().getDecorView().setSystemUiVisibility(2);
                            } else {
                                activity.getWindow().getDecorView().setSystemUiVisibility(3846);
                            }
                        }

                        // Fullscreen content is forced to landscape until it is hidden.
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }

            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView: removes the view, restores the saved flags and
                // orientation, and notifies the WebView callback. The callback is then dropped, so
                // a repeated call does not notify twice.
                if (mContext != null && mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
                    if (decor != null && mCustomView != null) {
                        decor.removeView(mCustomView);
                    }

                    mCustomView = null;
                    if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
                    }

                    activity.setRequestedOrientation(mOriginalOrientation);
                    if (mCustomViewCallback != null) {
                        mCustomViewCallback.onCustomViewHidden();
                        mCustomViewCallback = null;
                    }
                }
            }

            @Override
            public void openFileChooser(ValueCallback callback) {
                // File chooser requests of each platform generation are forwarded unchanged;
                // without a client callback, the older variants do nothing.
                if (mWebViewClientCallback != null) {
                    mWebViewClientCallback.openFileChooser(callback);
                }
            }

            @Override
            public void openFileChooser(ValueCallback callback, String acceptType) {
                if (mWebViewClientCallback != null) {
                    mWebViewClientCallback.openFileChooser(callback, acceptType);
                }
            }

            @Override
            public void openFileChooser(ValueCallback callback, String acceptType, String capture) {
                if (mWebViewClientCallback != null) {
                    mWebViewClientCallback.openFileChooser(callback, acceptType, capture);
                }
            }

            @Override
            @TargetApi(21)
            public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returns false when there is no client callback, reporting the chooser as not
                // handled.
                return mWebViewClientCallback != null ? mWebViewClientCallback.openFileChooser(webView, filePathCallback, fileChooserParams) : false;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Blank and not-found titles are withheld, so the host's title is not replaced by
                // them.
                boolean isCannotFindPageTitle = TextUtils.equals(title, BLANK_PAGE_TITLE) || TextUtils.equals(title, CAN_NOT_FIND_PAGE_TITLE);
                if (mContext != null && !isCannotFindPageTitle) {
                    if (mWebViewClientCallback != null) {
                        mWebViewClientCallback.onReceivedTitle(view, title);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A WebViewCallback from the options takes priority over the SDK one; if it
                // returns true, the URL is not examined further.
                boolean overrideFlag = false;
                HJWebBrowserSDK.WebViewCallback webViewCallback = null;
                if (mWebOptions != null && mWebOptions.getWebViewCallback() != null) {
                    webViewCallback = mWebOptions.getWebViewCallback();
                } else {
                    webViewCallback = HJWebBrowserSDK.getInstance().getWebViewCallback();
                }
                if (webViewCallback != null) {
                    overrideFlag = webViewCallback.shouldOverrideUrlLoading(mWebView, url);
                }
                if (!overrideFlag) {
                    // Schemes other than http, https and file are handed to an external app. They
                    // are always reported as overridden, even when no app resolves, so the WebView
                    // never tries to load them itself.
                    if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("file:")) {
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (in.resolveActivity(mContext.getPackageManager()) != null) {
                            mContext.startActivity(in);
                        }
                        overrideFlag = true;
                    } else if (url.contains(HJAccountHelper.INVALID_TOKEN_ERROR_URL)) {
                        if (mAccountHelper == null) {
                            mAccountHelper = new HJAccountHelper();
                        }
                        mAccountHelper.interceptUrl(mContext, mWebView, url, mUrl, new HJAccountHelper.OnRefreshTokenListener() {
                            @Override
                            public void onComplete() {
                                mIsNeedClearHistory = true;
                            }
                        }, new HJAccountHelper.SimpleCallback() {
                            @Override
                            public void finish() {
                                WebViewUtils.loadUrlWithHeaders(mContext, mWebView, mUrl);
                            }
                        });
                        overrideFlag = true;
                    }
                }
                return overrideFlag;
            }

            /**
             * 拦截本地上传资源和本地离线包资源的请求，其余请求按常规流程处理
             *
             * @param webView
             * @param url
             * @return
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView webView, String url) {
                // Upload resources are checked before the offline prefix; any other URL gets the
                // default handling.
                if (url.contains("hjlocalresource://")) {
                    return handleLocalResourceRequest(url);
                } else if (url.contains(mLocalUrlPrefix)) {
                    return handleLocalUrlRequest(url);
                } else {
                    return super.shouldInterceptRequest(webView, url);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                String url = webResourceRequest.getUrl().toString();
                // Adds the runtime user agent to the request's header map under HJ_USER_AGENT
                // before routing, which the older String overload has no way to do.
                webResourceRequest.getRequestHeaders().put(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent());
                if (url.contains("hjlocalresource://")) {
                    return handleLocalResourceRequest(url);
                } else if (url.contains(mLocalUrlPrefix)) {
                    return handleLocalUrlRequest(url);
                } else {
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.i("OnReceivedError:" + failingUrl);
                // Only records and logs the failure; the error view appears when onPageFinished
                // follows.
                mFailingUrl = failingUrl;
                mIsWebViewError = true;
                //加入调试信息
                HJWebViewLog hjWebViewLog = new HJWebViewLog("On Received Error:" + description + ",error code:" + errorCode + ",failing url:" + failingUrl, HJLogType.DEBUG, 0);
                setDebugInfo(hjWebViewLog);

            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                //记录网页控制台信息
                HJWebViewLog hjWebViewLog = new HJWebViewLog(consoleMessage.message(), HJLogType.DEBUG, 0);
                setDebugInfo(hjWebViewLog);
                // Returns false after copying the message to the debug log, so the message is not
                // reported as handled.
                return false;
            }
        });
    }

    /**
     * Debug logs are dropped when JSSDK has no debug listener.
     */
    private void setDebugInfo(HJWebViewLog hjWebViewLog) {
        if (JSSDK.getInstance().getOnDebugInfoListener() != null) {
            JSSDK.getInstance().getOnDebugInfoListener().sendDebugInfo(hjWebViewLog);
        }
    }

    /**
     * 处理本地离线包URL请求
     *
     * @param url
     * @return
     */
    private WebResourceResponse handleLocalUrlRequest(String url) {
        // Strips the prefix, then any fragment and query. For example, the prefix plus
        // "js/app.js?v=2#top" becomes "js/app.js".
        String fileName = url.substring(mLocalUrlPrefix.length(), url.length()).split("#")[0];
        if (!TextUtils.isEmpty(fileName) && fileName.contains("?")) {
            fileName = fileName.split("\\?")[0];
        }
        LogUtils.i("handleLocalResourceRequest url:" + url + ",fileName:" + fileName);
        InputStream inputStream = null;
        WebResourceResponse response;
        if (mLocalPath.contains("android_asset/") || mOriginalUrl.startsWith("asset://")) {
            if (mOriginalUrl.startsWith("asset://")) {
                fileName = mLocalPath.substring(1, mLocalPath.length()) + fileName; //截去第一位/
            }
            inputStream = AssetUtils.getFromAssets(mContext, fileName);
        } else {
            try {
                String path = mLocalPath + fileName;
                File file = new File(path);
                // A path that resolves outside mLocalPath is treated as missing and reaches the
                // same catch as an absent file. For example, mLocalPath "/sdcard/pkg/" with "../x"
                // resolves to "/sdcard/x" and is rejected.
                if (!isInsideLocalPath(file)) {
                    throw new FileNotFoundException(path);
                }
                inputStream = new FileInputStream(file);
                LogUtils.i("read offline sdcard file:" + path);
            } catch (FileNotFoundException e) {
                HJWebViewLog hjWebViewLog = new HJWebViewLog("read offline sdcard file:" + e.toString(), HJLogType.DEBUG, 1);
                setDebugInfo(hjWebViewLog);
                e.printStackTrace();
            }
        }
        // A null response leaves the request to normal WebView handling. The MIME type comes from
        // the text after the last dot, looked up in the mime.txt table, and UTF-8 is declared for
        // every type.
        if (inputStream == null) {
            response = null;
        } else {
            String[] temp = fileName.split("\\.");
            String suffix = temp[temp.length - 1];
            String encoding = UTF_8;
            String type = Html5MimeUtil.getMimeContentType(mContext, "mime.txt").get(suffix);
            response = new WebResourceResponse(type, encoding, inputStream);
        }
        return response;
    }

    /**
     * Compares canonical paths, which resolve dot segments and symbolic links. The target must
     * equal the base or start with the base plus a separator, so "/sdcard/pkg2/a" does not pass
     * for base "/sdcard/pkg". Any IOException counts as outside.
     */
    private boolean isInsideLocalPath(File file) {
        try {
            String base = new File(mLocalPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(basePrefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * H5 URL path:hjlocalresource://__temp__/1467075648783.jpg
     * 根据temp目录下的filename在UploadResourceMap从中找到File路径
     * 最终返回包含MIME类型、编码和输入流的WebResourceResponse对象
     *
     * @param url
     * @return
     */
    private WebResourceResponse handleLocalResourceRequest(String url) {
        // Maps the hjlocalresource URL to a stored path through HJUploadResourceMap; an empty
        // result gives a null response.
        String path = HJUploadResourceMap.getPath(url);
        LogUtils.i("handleLocalResourceRequest url:" + url + ",path:" + path);
        InputStream inputStream = null;
        WebResourceResponse response;
        if (TextUtils.isEmpty(path)) {
            response = null;
        } else {
            String fileName;
            try {
                String assetPrefix = "file:///android_asset/";
                // Paths containing the asset prefix are read from assets with that prefix removed,
                // and an empty remainder returns null at once. Other paths are opened as plain
                // files.
                if (path.contains(assetPrefix)) {
                    fileName = path.substring(assetPrefix.length(), path.length());
                    if (!TextUtils.isEmpty(fileName)) {
                        inputStream = AssetUtils.getFromAssets(mContext, fileName);
                    } else {
                        return null;
                    }
                } else {
                    File file = new File(path);
                    inputStream = new FileInputStream(file);
                    LogUtils.i("read offline sdcard file:" + path);
                }
            } catch (Exception e) {
                HJWebViewLog hjWebViewLog = new HJWebViewLog("read offline sdcard file:" + e.toString(), HJLogType.DEBUG, 1);
                setDebugInfo(hjWebViewLog);
                e.printStackTrace();
            }
            if (inputStream == null) {
                response = null;
            } else {
                // Here the MIME suffix is taken from the stored path, not from the URL.
                String[] temp = path.split("\\.");
                String suffix = temp[temp.length - 1];
                String encoding = UTF_8;
                String type = Html5MimeUtil.getMimeContentType(mContext, "mime.txt").get(suffix);
                response = new WebResourceResponse(type, encoding, inputStream);
            }
        }
        return response;
    }

    @Override
    public void onLogin() {
        // Login and logout both re-sync account state and reload the WebView's current URL, except
        // for offline pages under mLocalUrlPrefix.
        if (mWebView != null && !mUrl.contains(mLocalUrlPrefix)) {
            syncAccountInfo(mContext, mWebView.getUrl());
        }
    }

    @Override
    public void onLogout() {
        if (mWebView != null && !mUrl.contains(mLocalUrlPrefix)) {
            syncAccountInfo(mContext, mWebView.getUrl());
        }
    }

    @Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
        // Downloads are handed to whatever app can view the URL; a failure to start that app is
        // only printed.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            mContext.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the context and the script target from the JS event; the WebView keeps its HJApp
     * interface.
     */
    public void clear() {
        if (mJSEvent != null) {
            mJSEvent.registerContext(null);
            mJSEvent.setJSCallback(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Account notifications are received only between attach and detach.
        WebBrowserAccountHelper.instance().registerObserver(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WebBrowserAccountHelper.instance().unRegisterObserver(this);
    }

    public HJWebView getWebView() {
        return mWebView;
    }

    public void setWebViewClientCallback(WebViewClientCallback webViewClientCallback) {
        mWebViewClientCallback = webViewClientCallback;
    }

    /**
     * onBack receives the negative step count passed to goBackOrForward, and onFinish takes the
     * place of finishing the Activity.
     */
    public interface OnWebViewGoBackListener {
        public void onBack(int pageNumber);

        public void onFinish();
    }

    /**
     * No-op defaults, so callers override only the event they need.
     */
    public static abstract class SimpleWebGoBackCallback implements OnWebViewGoBackListener {

        @Override
        public void onFinish() {

        }

        @Override
        public void onBack(int pageNumber) {

        }
    }

    /**
     * Hooks forwarded from the internal WebView callback; none of them are called when no
     * implementation is set.
     */
    public interface WebViewClientCallback {

        public void onPageStarted(WebView view, String url, Bitmap favicon);

        public void onReceivedTitle(WebView view, String title);

        public void openFileChooser(ValueCallback callback);

        public void openFileChooser(ValueCallback callback, String acceptType);

        public void openFileChooser(ValueCallback callback, String acceptType, String capture);

        @TargetApi(21)
        public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    }

}
