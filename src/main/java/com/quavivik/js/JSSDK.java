/*
 * Central setup point for the web layer. A lazily created single instance holds the listener that
 * receives JSEvent objects for the hosting Activity, the debug-log listener and a map of callback
 * names. Static init prepares image loading. registerWebViewJSEvent exposes a JSEvent to page
 * script as the global object HJApp.
 */
package com.quavivik.js;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.quavivik.imagerequest.HJImageLoader;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;

import java.util.HashMap;

public class JSSDK {

    private volatile static JSSDK sInstance;
    private HashMap<String, String> mCallbackMaps = new HashMap<>(); // Web端特殊的Callback方法处理Map
    private OnJSEventAddListener mOnJSEventAddListener; // WebView通知 Activity 一些JSEvent 需要处理
    OnDebugInfoListener mOnDebugInfoListener; // WebView通知Activity 在JS debug环境下的 log 输出

    public static JSSDK getInstance() {
        if (sInstance == null) {
            synchronized (JSSDK.class) {
                if (sInstance == null) {
                    sInstance = new JSSDK();
                }
            }
        }
        return sInstance;
    }

    private JSSDK() {
    }

    /**
     * Static and independent of getInstance(); it only initializes HJImageLoader with the given
     * context.
     */
    public static void init(Context context) {
        // 初始化图片加载和缓存系统
        HJImageLoader.initImageLoader(context);
    }

    /**
     * 设置JSEvent实例的处理监听
     *
     * @param listener
     */
    public void setOnJSEventAddListener(OnJSEventAddListener listener) {
        mOnJSEventAddListener = listener;
    }

    public void setDebug(boolean isDebug) {
        // WebView.setWebContentsDebuggingEnabled exists only from API 19, so on older devices this
        // call does nothing. The setting applies to all WebViews in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(isDebug);
        }
    }

    // 注册WebViewActivity 中JSEvent实现
    public <T extends JSEvent> void registerWebViewActivityJSEvent(T jsEvent) {
        // Without a listener the event is dropped silently, so setOnJSEventAddListener must run
        // before registration.
        if (mOnJSEventAddListener == null || jsEvent == null) {
            return;
        }
        mOnJSEventAddListener.onJSEventAdd(jsEvent);
    }

    /**
     * 注意：注册JSEvent的时候，JSEvent中的方法会以HJApp的名字注入到WebView中
     */
    @SuppressLint("AddJavascriptInterface")
    public <T extends JSEvent> void registerWebViewJSEvent(WebView webView, T jsEvent) {
        if (jsEvent == null) {
            return;
        }
        // Page script reaches the object as window.HJApp, and the injected object becomes visible
        // only after the page is next loaded.
        webView.addJavascriptInterface(jsEvent, "HJApp");
    }

    /**
     * Returns the live map, not a copy, so a caller's changes are seen by every later reader.
     */
    public HashMap<String, String> getCallbackMaps() {
        return mCallbackMaps;
    }

    public void setCallbackMaps(HashMap<String, String> map) {
        mCallbackMaps = map;
    }

    public OnDebugInfoListener getOnDebugInfoListener() {
        return mOnDebugInfoListener;
    }

    public void setOnDebugInfoListener(OnDebugInfoListener onDebugInfoListener) {
        mOnDebugInfoListener = onDebugInfoListener;
    }

    /**
     * 输出Info 调试信息到Activity
     *
     * @param info
     */
    public void sendCommonDebugInfoFromNative(String info) {
        if (mOnDebugInfoListener != null) {
            // Wraps the text as an HJWebViewLog of type LOG with the fixed value 1, and does
            // nothing when no debug listener is set.
            mOnDebugInfoListener.sendDebugInfo(new HJWebViewLog(info, HJLogType.LOG, 1));
        }
    }

    public interface OnJSEventAddListener {
        <T extends JSEvent> void onJSEventAdd(T jSEvent);
    }

    public interface OnCloseWindowListener {
        void closeWindow();
    }

    public interface OnDebugInfoListener {
        void sendDebugInfo(HJWebViewLog log);
    }

}
