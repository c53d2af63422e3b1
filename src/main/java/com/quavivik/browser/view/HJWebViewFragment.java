/*
 * Hosts an HJWebViewLayout in a fragment and hands it the page URL plus the JS event registered
 * for this fragment. The public factories build WebBrowserOptions around the JS event, store them
 * in the InstanceManager under a fresh tag and put the URL and tag into the arguments. onCreate
 * reads both back and looks up the options, and onCreateView starts the layout with URL, tag and
 * JS event. The back and web view accessors forward to the layout and do nothing or return null
 * until the view exists.
 */
package com.quavivik.browser.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.browser.R;
import com.quavivik.browser.WebBrowserJSEvent;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.manager.InstanceManager;

import java.util.concurrent.atomic.AtomicLong;

public class HJWebViewFragment extends Fragment {
    private String mUrl;
    private String mTag;
    private HJWebViewLayout mHjWebViewLayout;
    private WebBrowserOptions mOptions;
    private WebBrowserJSEvent mJSEvent;
    /**
     * Last tag issued across all instances; it is static so that tags created within the same
     * millisecond still differ.
     */
    private static final AtomicLong sLastTag = new AtomicLong();

    private static String nextTag() {
        while (true) {
            long last = sLastTag.get();
            long next = Math.max(System.currentTimeMillis(), last + 1);
            // The compare-and-set retries when another thread issued a tag in between. Example:
            // last 1000 and clock 1000 give 1001; last 1000 and clock 1500 give 1500.
            if (sLastTag.compareAndSet(last, next)) {
                return String.valueOf(next);
            }
        }
    }

    public static <T extends WebBrowserJSEvent> HJWebViewFragment newInstance(String url, T jsEvent) {
        // The registry key is based on the current time in milliseconds, advanced past the last
        // key issued so that each instance gets its own tag.
        String tag = nextTag();
        WebBrowserOptions options = new WebBrowserOptions.WebBrowserOptionsBuilder()
                .setJSEvent(jsEvent)
                .build();
        InstanceManager.getInstance().put(tag, options);

        HJWebViewFragment viewFragment = new HJWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        // The tag is stored under the key "time", which onCreate reads back.
        args.putString("time", tag);
        viewFragment.setArguments(args);
        return viewFragment;
    }

    public static HJWebViewFragment newInstanse(String url, WebBrowserJSEvent jsEvent) {
        return newInstance(url, jsEvent);
    }

    /**
     * 使用已登记在InstanceManager中的tag创建实例
     */
    static HJWebViewFragment newInstance(String url, String tag) {
        // Registers nothing, so the caller must already have put options under tag; otherwise
        // onCreate finds none and mJSEvent stays null.
        HJWebViewFragment viewFragment = new HJWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("time", tag);
        viewFragment.setArguments(args);
        return viewFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by one of the factories; without them getArguments returns
        // null.
        mUrl = getArguments().getString("url");
        mTag = getArguments().getString("time");
        mOptions = InstanceManager.getInstance().get(mTag);
        // Nothing is registered under the tag when the system recreates the fragment in a new
        // process; the layout then falls back to the SDK's options and JS event.
        mJSEvent = mOptions == null ? null : mOptions.getJSEvent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hj_test_web_browser, null);
        mHjWebViewLayout = (HJWebViewLayout) view.findViewById(R.id.hj_web_view_layout);
        mHjWebViewLayout.start(mUrl, mTag, mJSEvent);
        return view;
    }

    /**
     * 后退一步
     */
    public void back() {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.back(null);
        }
    }

    /**
     * 带HJWebViewLayout.SimpleWebGoBackCallback地后退一步
     */
    public void back(HJWebViewLayout.SimpleWebGoBackCallback callback) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.back(callback);
        }
    }

    public void onBackPressed() {
        back();
    }

    public HJWebView getWebView() {
        return webView();
    }

    public HJWebView webView() {
        // Null until onCreateView has set the layout.
        return mHjWebViewLayout == null ? null : mHjWebViewLayout.getWebView();
    }

    public HJWebViewLayout getWebViewLayout() {
        return mHjWebViewLayout;
    }


}
