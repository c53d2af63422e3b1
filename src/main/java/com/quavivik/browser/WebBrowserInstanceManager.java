package com.quavivik.browser;

import android.webkit.WebView;

import com.quavivik.acionbar.AbsActionBarActivity;
import com.quavivik.js.JSEvent;

import java.util.HashMap;

/**
 * Class Name: WebBrowserInstanceManager.java.<br>
 * Package: com.quavivik.browser.<br>
 * Description: 在WebBrowser的生命周期内，实例存储管理类.<br>
 */
public class WebBrowserInstanceManager
{
    /**
     * Eagerly created when the class loads, so getInstance never returns null and needs no locking
     * of its own; the maps it holds are plain HashMaps, so concurrent access is not synchronized
     * here.
     */
    private static WebBrowserInstanceManager instance = new WebBrowserInstanceManager();

    /**
     * All maps are keyed by the same browser tag, so one browser instance's JSEvent, callback,
     * views and options are found by one string.
     */
    private HashMap<String, JSEvent> mJSEventHashMap = new HashMap<String, JSEvent>();

    private HashMap<String, WebBrowserLifeCycleCallback> mLifeCycleCallback = new HashMap<String, WebBrowserLifeCycleCallback>();

    /**
     * Public and non-final: a caller may read, replace or null these maps directly, which is why
     * every private getter rebuilds a null map before use.
     */
    public HashMap<String, AbsActionBarActivity.ActionBar> mActionBarHashMap = new HashMap<String, AbsActionBarActivity.ActionBar>();

    public HashMap<String, WebView> mWebViewHashMap = new HashMap<String, WebView>();

    public HashMap<String, ActionBarOptions> mActionBarOptionsHashMap = new HashMap<String, ActionBarOptions>();

    public HashMap<String, ActionBarIconOptions> mActionBarIconOptionsHashMap = new HashMap<String, ActionBarIconOptions>();

    public HashMap<String, WebBrowserOptions> mWebBrowserOptionsHashMap = new HashMap<String, WebBrowserOptions>();

    /**
     * Method Name: WebBrowserInstanceManager.getInstance <br>
     * Description: 获取当前类的唯一实例<br>
     *
     * @return WebBrowserInstanceManager 返回类型
     */
    public static WebBrowserInstanceManager getInstance()
    {
        return instance;
    }

    /**
     * Method getJSEventHashMap<br>
     * Description: 获取通信类型存储Map，如果为空则进行初始化<br>
     *
     * @return HashMap<String, JSEvent> 返回类型
     */
    private HashMap<String, JSEvent> getJSEventHashMap()
    {
        // Recreates the map if a caller set the field to null; entries stored before that are
        // gone.
        if (mJSEventHashMap == null)
        {
            mJSEventHashMap = new HashMap<String, JSEvent>();
        }
        return mJSEventHashMap;
    }

    /**
     * Method getWebBrowserOptionHashMap <br>
     * Description:获取WebBrowser配置参数<br>
     *
     * @return HashMap<String, WebBrowserOptions> mWebBrowserOptionsHashMap <br>
     */
    private HashMap<String, WebBrowserOptions> getWebBrowserOptionHashMap()
    {
        if (mWebBrowserOptionsHashMap == null)
        {
            mWebBrowserOptionsHashMap = new HashMap<String, WebBrowserOptions>();
        }
        return mWebBrowserOptionsHashMap;
    }

    /**
     * Method getLifeCycleCallbackHashMap <br>
     * Description:获取生命周期控制设置<br>
     *
     * @return HashMap<String,WebBrowserLifeCycleCallback> LifeCycleCallback<br>
     */
    private HashMap<String, WebBrowserLifeCycleCallback> getLifeCycleCallbackHashMap()
    {
        if (mLifeCycleCallback == null)
        {
            mLifeCycleCallback = new HashMap<String, WebBrowserLifeCycleCallback>();
        }
        return mLifeCycleCallback;
    }

    /**
     * Method putJSEvent <br>
     * Description:加入jsEvent相关对象<br>
     *
     * @param browserTag tag key
     * @param jsEvent    jsEvent对象
     * @return void 返回类型<br>
     */
    public void putJSEvent(String browserTag, JSEvent jsEvent)
    {
        // Null tags and null values are silently ignored, so get never returns an entry stored
        // under a null key.
        if (browserTag != null && jsEvent != null)
        {
            // First registration wins: a second put for the same tag is dropped, not replaced.
            // Remove the tag first to store a new object.
            if (!getJSEventHashMap().containsKey(browserTag))
            {
                getJSEventHashMap().put(browserTag, jsEvent);
            }
        }
    }

    /**
     * Method getJSEvent <br>
     * Description:获取jsEvent相关对象<br>
     *
     * @param browserTag tag key
     * @return JSEvent 返回类型<br>
     */
    public JSEvent getJSEvent(String browserTag)
    {
        // Returns null both for an unknown tag and for a null tag.
        return getJSEventHashMap().get(browserTag);
    }

    /**
     * Method removeJSEvent <br>
     * Description:删除jsEvent <br>
     *
     * @param browserTag
     * @return void 返回类型<br>
     */
    public void removeJSEvent(String browserTag)
    {
        // The null check only skips the removal when nothing is stored; because put rejects null
        // values, removing directly would behave the same.
        if (getJSEventHashMap().get(browserTag) != null)
        {
            getJSEventHashMap().remove(browserTag);
        }
    }

    /**
     * Method putWebBrowserOption <br>
     * Description:加入WebBrowser配置参数<br>
     *
     * @param browserTag
     * @param webBrowserOptions <br>
     * @return void 返回类型<br>
     */
    public void putWebBrowserOption(String browserTag, WebBrowserOptions webBrowserOptions)
    {
        if (browserTag != null && webBrowserOptions != null)
        {
            // Same first-wins rule as putJSEvent; options for a tag stay fixed until
            // removeWebBrowserOption is called.
            if (!getWebBrowserOptionHashMap().containsKey(browserTag))
            {
                getWebBrowserOptionHashMap().put(browserTag, webBrowserOptions);
            }
        }
    }

    /**
     * Method getWebBrowserOption <br>
     * Description:获取WebBrowser配置参数<br>
     *
     * @param browserTag
     * @return WebBrowserOptions 返回类型<br>
     */
    public WebBrowserOptions getWebBrowserOption(String browserTag)
    {
        return getWebBrowserOptionHashMap().get(browserTag);
    }

    /**
     * Method removeWebBrowserOption <br>
     * Description: 删除WebBrowser配置参数<br>
     *
     * @param browserTag
     * @return void 返回类型<br>
     */
    public void removeWebBrowserOption(String browserTag)
    {
        if (getWebBrowserOptionHashMap().get(browserTag) != null)
        {
            getWebBrowserOptionHashMap().remove(browserTag);
        }
    }

    /**
     * Method putLifeCycleCallback <br>
     * Description:加入生命周期控制设置<br>
     *
     * @param browserTag
     * @param lifeCycleCallback <br>
     * @return void 返回类型<br>
     */
    public void putLifeCycleCallback(String browserTag, WebBrowserLifeCycleCallback lifeCycleCallback)
    {
        if (browserTag != null && lifeCycleCallback != null)
        {
            // Keeps the first callback registered for a tag; later ones are ignored, so a reopened
            // browser reusing a tag must remove the old callback or it keeps receiving events.
            if (!getLifeCycleCallbackHashMap().containsKey(browserTag))
            {
                getLifeCycleCallbackHashMap().put(browserTag, lifeCycleCallback);
            }
        }
    }

    /**
     * Method getLifeCycleCallback <br>
     * Description:获取WebBrowser生命周期控制<br>
     *
     * @param browserTag
     * @return WebBrowserLifeCycleCallback 返回类型<br>
     */
    public WebBrowserLifeCycleCallback getLifeCycleCallback(String browserTag)
    {
        return getLifeCycleCallbackHashMap().get(browserTag);
    }

    /**
     * Method removeLifeCycleCallback <br>
     * Description: 删除LifeCycle配置<br>
     *
     * @param browserTag
     * @return void 返回类型<br>
     */
    public void removeLifeCycleCallback(String browserTag)
    {
        if (getLifeCycleCallbackHashMap().get(browserTag) != null)
        {
            getLifeCycleCallbackHashMap().remove(browserTag);
        }
    }

    /**
     * Method getActionBarHashMap <br>
     * Description: 获取缓存ActionBar的Map，如果为空则进行初始化<br>
     *
     * @return HashMap<String, AbsActionBarActivity.ActionBar> 返回类型<br>
     */
    private HashMap<String, AbsActionBarActivity.ActionBar> getActionBarHashMap()
    {
        // Lazily rebuilt because mActionBarHashMap is public and may have been nulled from
        // outside.
        if (mActionBarHashMap == null)
        {
            mActionBarHashMap = new HashMap<String, AbsActionBarActivity.ActionBar>();
        }
        return mActionBarHashMap;
    }

    /**
     * Method putActionBar <br>
     * Description: 缓存ActionBar Instance<br>
     *
     * @param browserTag 缓存ActionBar Instance Tag
     * @param actionBar 传入的ActionBar
     * @return void 返回类型<br>
     */
    public void putActionBar(String browserTag, AbsActionBarActivity.ActionBar actionBar)
    {
        if (browserTag != null && actionBar != null)
        {
            // The first ActionBar cached for a tag is kept; a new Activity using the same tag
            // still gets the old ActionBar until removeActionBar runs.
            if (!getActionBarHashMap().containsKey(browserTag))
            {
                getActionBarHashMap().put(browserTag, actionBar);
            }
        }
    }

    /**
     * Method getActionBar <br>
     * Description: 获取缓存的ActionBar<br>
     *
     * @param browserTag
     * @return ActionBar 返回类型<br>
     */
    public AbsActionBarActivity.ActionBar getActionBar(String browserTag)
    {
        return getActionBarHashMap().get(browserTag);
    }

    /**
     * Method removeActionBar <br>
     * Description: 删除ActionBar <br>
     *
     * @param browserTag
     * @return void 返回类型<br>
     */
    public void removeActionBar(String browserTag)
    {
        if (getActionBarHashMap().get(browserTag) != null)
        {
            getActionBarHashMap().remove(browserTag);
        }
    }

    /**
     * Method getWebViewHashMap <br>
     * Description: 获取缓存WebView的Map，如果为空则进行初始化<br>
     *
     * @return HashMap<String, WebView> 返回类型<br>
     */
    private HashMap<String, WebView> getWebViewHashMap()
    {
        if (mWebViewHashMap == null)
        {
            mWebViewHashMap = new HashMap<String, WebView>();
        }
        return mWebViewHashMap;
    }

    /**
     * Method putWebView <br>
     * Description: 存储WebView控件<br>
     *
     * @param browserTag
     * @param webView
     * @return void 返回类型<br>
     */
    public void putWebView(String browserTag, WebView webView)
    {
        if (browserTag != null && webView != null)
        {
            // A WebView stays referenced here until removeWebView is called, which also keeps its
            // Context alive; pair every put with a remove when the browser closes.
            if (!getWebViewHashMap().containsKey(browserTag))
            {
                getWebViewHashMap().put(browserTag, webView);
            }
        }
    }

    /**
     * Method getWebView <br>
     * Description: 获取WebView控件<br>
     *
     * @param browserTag
     * @return WebView 返回类型<br>
     */
    public WebView getWebView(String browserTag)
    {
        return getWebViewHashMap().get(browserTag);
    }

    /**
     * Method removeWebView <br>
     * Description: 删除WebView<br>
     *
     * @param browserTag
     * @return void 返回类型<br>
     */
    public void removeWebView(String browserTag)
    {
        if (getWebViewHashMap().get(browserTag) != null)
        {
            getWebViewHashMap().remove(browserTag);
        }
    }

    /**
     * Method getActionBarOptionsHashMap <br>
     * Description: 获取缓存的ActionBarOptions设置<br>
     *
     * @return HashMap<String,ActionBarOptions> 返回类型<br>
     */
    private HashMap<String, ActionBarOptions> getActionBarOptionsHashMap()
    {
        if (mActionBarOptionsHashMap == null)
        {
            mActionBarOptionsHashMap = new HashMap<String, ActionBarOptions>();
        }
        return mActionBarOptionsHashMap;
    }

    /**
     * Method putActionBarOption <br>
     * Description: 缓存ActionBarOption Instance<br>
     *
     * @param browserTag
     * @param ActionBarOptions
     * @return void 返回类型<br>
     */
    public void putActionBarOption(String browserTag, ActionBarOptions ActionBarOptions)
    {
        if (browserTag != null && ActionBarOptions != null)
        {
            // Keeps the first options object per tag; the parameter name matches the type name, so
            // inside this method ActionBarOptions refers to the argument.
            if (!getActionBarOptionsHashMap().containsKey(browserTag))
            {
                getActionBarOptionsHashMap().put(browserTag, ActionBarOptions);
            }
        }
    }


    /**
     * Method getActionBarOption <br>
     * Description: 获取缓存的actionBarOption<br>
     *
     * @param browserTag
     * @return ActionBarOptions 返回类型<br>
     */
    public ActionBarOptions getActionBarOption(String browserTag)
    {
        return getActionBarOptionsHashMap().get(browserTag);
    }

    /**
     * Method removeActionBarOption <br>
     * Description: 删除缓存的ActionBarOption<br>
     *
     * @param browserTag
     * @return void 返回类型<br>
     */
    public void removeActionBarOption(String browserTag)
    {
        if (getActionBarOptionsHashMap().get(browserTag) != null)
        {
            getActionBarOptionsHashMap().remove(browserTag);
        }
    }

    /**
     * Method getActionBarIconOptionsHashMap <br>
     * Description: 获取缓存的ActionBarIconOptions设置<br>
     *
     * @return HashMap<String,ActionBarIconOptions> 返回类型<br>
     */
    private HashMap<String, ActionBarIconOptions> getActionBarIconOptionsHashMap()
    {
        if (mActionBarIconOptionsHashMap == null)
        {
            mActionBarIconOptionsHashMap = new HashMap<String, ActionBarIconOptions>();
        }
        return mActionBarIconOptionsHashMap;
    }

    /**
     * Method putActionBarIconOption <br>
     * Description: 缓存ActionBarIconOption Instance<br>
     *
     * @param browserTag
     * @param ActionBarOptions
     * @return void 返回类型<br>
     */
    public void putActionBarIconOption(String browserTag, ActionBarIconOptions ActionBarOptions)
    {
        if (browserTag != null && ActionBarOptions != null)
        {
            // Same first-wins rule as the other put methods, applied to icon options.
            if (!getActionBarIconOptionsHashMap().containsKey(browserTag))
            {
                getActionBarIconOptionsHashMap().put(browserTag, ActionBarOptions);
            }
        }
    }


    /**
     * Method getActionBarIconOption <br>
     * Description: 获取缓存的actionBarIconOption<br>
     *
     * @param browserTag
     * @return ActionBarIconOptions 返回类型<br>
     */
    public ActionBarIconOptions getActionBarIconOption(String browserTag)
    {
        return getActionBarIconOptionsHashMap().get(browserTag);
    }

    /**
     * Method removeActionBarIconOption <br>
     * Description: 删除缓存的ActionBarIconOption<br>
     *
     * @param browserTag
     * @return void 返回类型<br>
     */
    public void removeActionBarIconOption(String browserTag)
    {
        // Removal is a no-op for a tag that was never stored.
        if (getActionBarIconOptionsHashMap().get(browserTag) != null)
        {
            getActionBarIconOptionsHashMap().remove(browserTag);
        }
    }
}
