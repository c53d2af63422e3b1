/*
 * Hosts a web page inside HJWebViewFragment and connects it to the SDK's share, action bar,
 * lifecycle and file chooser hooks. The static start methods store WebBrowserOptions in
 * InstanceManager under a millisecond timestamp and pass that key as the "time" extra; onCreate
 * reads the options back, falling back to the SDK options. onResume takes the web view and layout
 * from the fragment, rebuilds the action bar helper and registers this page under the options tag,
 * and onDestroy undoes those registrations. Titles come, in order of priority, from the app
 * options, then from JavaScript, then from the page itself.
 */
package com.quavivik.browser.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.R;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.WebBrowserInstanceManager;
import com.quavivik.browser.WebBrowserJSEvent;
import com.quavivik.browser.WebBrowserLifeCycleCallback;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.manager.HJActionBarHelper;
import com.quavivik.browser.manager.InstanceManager;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.util.HJShareHelper;
import com.quavivik.browser.util.StatusBarCompat;
import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.ActionBarCallbackManager;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.util.media.JSMediaPlayHelper;
import com.quavivik.share.ShareManager;

import com.quavivik.browser.JSWebViewActivityListener;
import com.quavivik.browser.WebBrowserManager;
import android.graphics.Color;
import com.quavivik.js.JSEvent;

import java.util.HashMap;
import java.util.Map;

public class HJWebViewActivity extends ActionBarActivity implements ActionBarCallbackManager.OnActionBarChangedListener,
        ShareInstance.ShareCallback, WebBrowserManager.WebBrowserManagerListenerExt {

    /**
     * 在pause时传给WebViewUtils处理视频播放问题的方法名
     */
    public static final String METHOD_NAME_ON_PAUSE = "onPause";

    /**
     * 在resume时传给WebViewUtils处理视频播放问题的方法名
     */
    public static final String METHOD_NAME_ON_RESUME = "onResume";

    /**
     * 设置状态栏颜色的默认值
     */
    public static final int DEFAULT_STATUS_BAR_COLOR_VALUE = -1;

    /**
     * HJWebViewFragment的Tag，用于FragmentManager的Find操作
     */
    public static final String HJ_WEB_VIEW_FRAGMENT_TAG = "hj_web_view_fragment";

    /**
     * 用于标识选择图片上传的结果ID
     */
    private final static int FILECHOOSER_RESULTCODE = 1;

    /**
     * 7个参数的 start 传入的关闭通知，按 options 的 tag 保存，页面结束时取出
     */
    private static final Map<String, JSWebViewActivityListener> sFinishListeners = new HashMap<String, JSWebViewActivityListener>();

    /**
     * Assigned only in onResume, so lifecycle callbacks before the first resume, onWebCreate
     * included, receive null.
     */
    private HJWebView mWebView;

    private HJWebViewFragment mFragment;

    private String mUrl;

    /**
     * This default is kept only when the intent has no non-empty "url" extra; otherwise it is
     * replaced by the stored or SDK options.
     */
    private WebBrowserOptions mOptions = new WebBrowserOptions.WebBrowserOptionsBuilder().build();

    private HJActionBarHelper mHjActionBarHelper;

    /**
     * Key into InstanceManager, taken from the "time" extra written by start.
     */
    private String mTimeTag;

    private String mSource;

    /**
     * Options tag; keys the WebBrowserInstanceManager entries and sFinishListeners, and may be
     * null.
     */
    private String mTag;

    private WebBrowserLifeCycleCallback mLifeCycleCallback;

    /**
     * The title given by the app options; when it is non-empty, neither the JS title nor the page
     * title replaces it.
     */
    private String mAppSettingTitle;

    private String mJSSettingTitle;

    private HJWebViewLayout mWebViewLayout;

    /**
     * The page's own title; setUserDefinedTitle resets it to the default title string on every
     * resume.
     */
    private String mWebSelfTitle;

    /**
     * Pending chooser callback from the older openFileChooser variants; a single Uri or null is
     * delivered to it in onActivityResult.
     */
    private ValueCallback mUploadMessage;

    /**
     * Pending chooser callback from the Uri[] variant; onActivityResultAboveL takes precedence
     * over mUploadMessage.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both run before super.onCreate and setContentView.
        setActionBarHeight();
        setFullScreenStatus();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hj_web_view);
        setBackButtonStatus();
        setTitle("");

        // Without a non-empty url, mUrl, mTimeTag and mTag stay null and the fragment is created
        // with nulls.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            mUrl = getIntent().getStringExtra("url");

            mTimeTag = getIntent().getStringExtra("time");
            mOptions = InstanceManager.getInstance().get(mTimeTag);
            // Nothing is registered under the key when the page is recreated in a new process; it
            // then takes the SDK's options, as its fragment's layout does.
            if (mOptions == null) {
                mOptions = HJWebBrowserSDK.getInstance().getWebBrowserOptions();
            }

            if (mOptions != null) {
                mTag = mOptions.getTag();
            }
        }


        // The fragment receives the same time key, so it can look up the same stored options.
        mFragment = HJWebViewFragment.newInstance(mUrl, mTimeTag);
        if (mOptions != null) {
            setActionBarEnable(mOptions.isShowActionBar());
            mLifeCycleCallback = mOptions.getWebBrowserLifeCycleCallback();
            mAppSettingTitle = mOptions.getWebBrowserTitle();
            mSource = mOptions.getSource();
        }

        // commitAllowingStateLoss lets the add go through even when state has already been saved,
        // at the cost of the transaction not being restored.
        getSupportFragmentManager().beginTransaction().add(R.id.root_view, mFragment, HJ_WEB_VIEW_FRAGMENT_TAG).commitAllowingStateLoss();
        // Registers this page as the share handler for itself; handleScreenShot and onShare look
        // it up per activity.
        ShareInstance.getInstance().setShareCallback(this, this);
        ActionBarCallbackManager.getInstance().registerObserver(this);

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebCreate(this, mWebView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebPause(this, mWebView);
        }

        WebViewUtils.resolveWebViewPlayVideoBug(mWebView, METHOD_NAME_ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebStop(this, mWebView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebResume(this, mWebView);
        }

        // Rebuilt on every resume, and only initialised when the fragment exists.
        mHjActionBarHelper = new HJActionBarHelper();
        if (mFragment != null) {
            mWebView = mFragment.webView();
            mWebViewLayout = mFragment.getWebViewLayout();
            mHjActionBarHelper.initActionBar(this, mFragment.webView(), mOptions);
        }

        // the page in front takes the JS requests for the action bar, background and closing
        WebBrowserManager.getInstance().registerWebBrowserManagerListener(this);

        // register some instances into instance manager
        WebBrowserInstanceManager.getInstance().putActionBar(mTag, getHJActionBar());
        // Registered under mTag on each resume; removed in onDestroy unless the system is set to
        // always finish activities.
        WebBrowserInstanceManager.getInstance().putWebView(mTag, mWebView);

        // change the action bar title
        setUserDefinedTitle();

        // Re-registered on every resume so the callback uses the current mWebView and helper.
        setWebViewClientCallback();

        WebViewUtils.resolveWebViewPlayVideoBug(mWebView, METHOD_NAME_ON_RESUME);
    }

    private void setWebViewClientCallback() {
        if (mWebViewLayout != null) {
            mWebViewLayout.setWebViewClientCallback(new HJWebViewLayout.WebViewClientCallback() {
                @Override
                public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                    // Exceptions from the action bar update are printed and swallowed so a page
                    // start never crashes the activity.
                    try {
                        String currentUrl;
                        if (mWebView != null) {
                            // Prefers the web view's live URL and falls back to the launch url
                            // while it is empty.
                            currentUrl = TextUtils.isEmpty(mWebView.getUrl()) ? mUrl : mWebView.getUrl();
                        } else {
                            currentUrl = mUrl;
                        }
                        mHjActionBarHelper.setJSControlActionItem(HJWebViewActivity.this, mWebView, null,
                                mOptions, currentUrl, findViewById(R.id.rl_root));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceivedTitle(WebView webView, String title) {
                    // The page title is accepted only while mWebSelfTitle holds non-empty text.
                    if (!TextUtils.isEmpty(mWebSelfTitle)) {
                        mWebSelfTitle = title;
                    }

                    // The page title is shown only when neither the app nor JavaScript has set a
                    // title.
                    if (TextUtils.isEmpty(mAppSettingTitle) && TextUtils.isEmpty(mJSSettingTitle)
                            && !TextUtils.isEmpty(mWebSelfTitle)) {
                        setTitle(mWebSelfTitle);
                        LogUtils.i("set action bar title, web self title:" + mWebSelfTitle);
                    }
                }

                // The one-argument and three-argument variants ask for images only, while the
                // two-argument and Uri[] variants ask for any type; acceptType and capture are not
                // used.
                @Override
                public void openFileChooser(ValueCallback valueCallback) {
                    mUploadMessage = valueCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                }

                @Override
                public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                    mUploadMessage = valueCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
                }

                @Override
                public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
                    mUploadMessage = valueCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                }

                @Override
                public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    mUploadCallbackAboveL = filePathCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
                    return true;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebDestroy(this, mWebView);
        }
        // The listener from the seven-argument start is removed and called once.
        JSWebViewActivityListener finishListener = mTag == null ? null : sFinishListeners.remove(mTag);
        if (finishListener != null) {
            finishListener.onFinish();
        }

        WebViewUtils.releaseWebView(mWebView);
        ShareInstance.getInstance().removeShareCallback(this);

        // ALWAYS_FINISH_ACTIVITIES is read only on API 17 and above; below that it counts as off.
        int alwaysFinish = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            alwaysFinish = Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        }
        // When it equals 1, the stored options and registrations are kept, leaving them available
        // to a page recreated from the same intent.
        if (alwaysFinish != 1) {
            InstanceManager.getInstance().release(mTimeTag);

            WebBrowserInstanceManager.getInstance().removeActionBar(mTag);
            WebBrowserInstanceManager.getInstance().removeWebView(mTag);
        }

        ActionBarCallbackManager.getInstance().unRegisterObserver(this);
        WebBrowserManager.getInstance().unregisterWebBrowserManagerListener(this);
        JSMediaPlayHelper.instance(this).stopPlay();
        ShareManager.instance(this).cleanShareListener();
        ShareInstance.getInstance().removeShareCallback(this);

        // Skipped if onResume never ran, since mWebViewLayout is only set there.
        if (mWebViewLayout != null) {
            mWebViewLayout.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("WebBrowser: requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // With no pending callback the method returns here, which also skips
            // onWebActivityResult for this request code.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            // null is delivered when the user cancels or no data comes back.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                // Cleared after use so a later result cannot reach a consumed callback.
                mUploadMessage = null;
            }
        }

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebActivityResult(this, mWebView, requestCode, resultCode, data);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // A null result is still delivered on cancel, so the page's pending chooser request
        // completes.
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadCallbackAboveL != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result fills one Uri per ClipData item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When a data string is present it replaces any ClipData array, leaving a single
                // Uri; for example, three clip items plus a data string yield one Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onSaveInstanceState(this, mWebView, outState);
        }
    }

    /**
     * The options object is kept in process memory under a millisecond timestamp, and only that
     * key travels in the intent.
     */
    public static void start(Context context, String url, WebBrowserOptions options) {
        String time = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(context, HJWebViewActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("url", url);

        if (options == null) {
            options = HJWebBrowserSDK.getInstance().getWebBrowserOptions();
        }

        InstanceManager.getInstance().put(time, options);

        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        start(context, url, (WebBrowserOptions) null);
    }

    /**
     * 打开页面，并按参数设置是否显示 ActionBar、是否逐级后退、是否有分享菜单；页面关闭时通知 listener
     */
    public static void start(Context context, String url, JSEvent event, boolean isActionBarShown, boolean isPassBack,
                             boolean supportShare, JSWebViewActivityListener listener) {
        // The nanosecond tag gives this page its own key, which onDestroy uses to find the finish
        // listener.
        WebBrowserOptions options = new WebBrowserOptions.WebBrowserOptionsBuilder()
                .setIsShowActionBar(isActionBarShown)
                .setIsPassBack(isPassBack)
                .setIsShareDefaultMenu(supportShare)
                .setTag(String.valueOf(System.nanoTime()))
                .build();
        if (listener != null) {
            sFinishListeners.put(options.getTag(), listener);
        }
        start(context, url, event, options);
    }

    /**
     * event 是 WebBrowserJSEvent 时作为页面的 JS 桥，否则使用 options 自带的
     */
    public static void start(Context context, String url, JSEvent event, WebBrowserOptions options) {
        String time = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(context, HJWebViewActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("url", url);

        // Any other JSEvent type is ignored and the options keep their own JS bridge; options must
        // be non-null here.
        if (event instanceof WebBrowserJSEvent) {
            options.setJSEvent((WebBrowserJSEvent) event);
        }
        InstanceManager.getInstance().put(time, options);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public HJWebView getWebView() {
        return mWebView;
    }

    @Override
    public void onNeedCloseWindow() {
        // Reached when JavaScript asks the page to close.
        finish();
    }

    @Override
    public void onSetActionBarVisible(boolean visible) {
        setActionBarEnable(visible);
    }

    @Override
    public void onSetBackgroundTransparent(boolean isTransparent) {
        if (mWebView != null) {
            // Has no effect before the first onResume, since mWebView is still null.
            mWebView.setBackgroundColor(isTransparent ? Color.TRANSPARENT : Color.WHITE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses always go to the fragment while it exists; the activity is not finished
        // here.
        if (mFragment != null) {
            mFragment.back();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * @param actionBarTitle the title which js call back
     */
    @Override
    public void onActionBarTitleChanged(String actionBarTitle) {
        // Stored even when not shown; for example, with an app title set, a JS title is kept but
        // never displayed, and an empty JS title leaves the current title in place.
        mJSSettingTitle = actionBarTitle;

        if (TextUtils.isEmpty(mAppSettingTitle) && !TextUtils.isEmpty(mJSSettingTitle)) {
            setTitle(mJSSettingTitle);
            LogUtils.i("set action bar title, js setting title:" + mJSSettingTitle);
        }
    }

    @Override
    public void onActionBarActionChanged(NavigatorActionData navigatorActionData) {
        // Uses the fragment's live URL; exceptions from the helper are printed and not rethrown.
        if (mFragment != null && mFragment.webView() != null) {
            try {
                mHjActionBarHelper.setJSControlActionItem(this, mWebView, navigatorActionData,
                        mOptions, mFragment.webView().getUrl(), findViewById(R.id.rl_root));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setActionBarHeight() {
        ActionBarOptions actionBarOptions = HJWebBrowserSDK.getInstance().getActionBarOptions();
        // Only positive heights are applied; otherwise the action bar keeps its default height.
        if (actionBarOptions != null && actionBarOptions.getHeight() > 0) {
            setActionBarHeightByDP(actionBarOptions.getHeight());
        }
    }

    private void setFullScreenStatus() {
        if (getIntent() != null) {
            // Each branch clears the opposite flag so the window ends in exactly one of the two
            // modes; the default is not full screen.
            boolean isFullScreen = getIntent().getBooleanExtra("js_web_view_is_full_screen", false);
            if (isFullScreen) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    private void setBackButtonStatus() {
        setBack(R.drawable.web_browser_btn_close);
        setIsBackButtonBeCloseStatus(true);
    }

    private void setUserDefinedTitle() {
        // Runs on every resume, so the app title is reapplied after JS or page titles may have
        // changed it.
        mWebSelfTitle = getString(R.string.web_browser_default_title_name);

        if (!TextUtils.isEmpty(mAppSettingTitle)) {
            setTitle(mAppSettingTitle);
            LogUtils.i("set action bar title, app setting title:" + mAppSettingTitle);
        }
    }

    @Override
    public void onShare(Activity activity, ShareInfo shareInfo, String callback) {
        // Uses the source and options read in onCreate and the web view obtained in onResume.
        HJShareHelper.share(activity, shareInfo, mSource, callback, mOptions, mWebView);
    }

    private void setStatusBarColor(int color) {
        // Both -1 and 0 leave the status bar colour unchanged.
        if (color != DEFAULT_STATUS_BAR_COLOR_VALUE && color != 0) {
            StatusBarCompat.compat(this, color);
        }
    }
}
