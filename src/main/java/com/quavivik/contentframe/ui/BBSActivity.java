/*
 * Hosts a JavaScript-enabled WebView that loads the URL from the HJ_BBS_URL extra; the back key
 * steps through page history first.
 */
package com.quavivik.contentframe.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavivik.contentframe.R;

/**
 * 论坛：以 manifest 给出的地址与 UA 打开
 */
public class BBSActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs);
        mWebView = (WebView) findViewById(R.id.wvBBS);
        mWebView.getSettings().setJavaScriptEnabled(true);
        String ua = getIntent().getStringExtra("HJ_BBS_UA");
        if (ua != null) {
            // The extra is appended to the default user agent instead of replacing it.
            mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " " + ua);
        }
        // A plain WebViewClient keeps link navigation inside this WebView rather than opening a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("HJ_BBS_URL"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The layout's back button closes the screen at once, skipping page history.
     */
    public void onClickedBack(View v) {
        finish();
    }
}
