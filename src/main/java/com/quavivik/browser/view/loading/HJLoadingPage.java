/*
 * Drives a loading container through its loading and finished states by caching its child views
 * once and then switching their visibility, text, color, size and image. The constructors look up
 * the children from the container and style them, taking values from WebBrowserOptions when it is
 * non-null and otherwise from string and color resources. The transparent flag picks which
 * children show: a transparent page shows only the round progress layout and never shows the retry
 * button, while an opaque page shows the logo and text. Either constructor must run first, then
 * onShowLoadingView when a load starts and onLoadingFinished when it ends, since all of them act
 * on the cached fields.
 */
package com.quavivik.browser.view.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.browser.R;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.framework.app.RunTimeManager;

/**
 * 加载页面实现类
 */
@SuppressWarnings("deprecation")
public class HJLoadingPage
{
	/* 网页浏览器的参数配置 */
	private WebBrowserOptions mWebBrowserOptions;
	/* 加载页面的容器 */
	private HJWebViewLoadingView mLoadingView;
	/** 错误重试按钮 */
	private Button mRetryButton;
	/** 网页浏览器Icon，读取参数配置 **/
	private ImageView mLogoImageView;
	/** 网页浏览器页面关闭按钮 **/
	private ImageView mCloseImageWebPageView;
	/** 加载页面背景是否透明 **/
	private Boolean mIsTransparentBackground;
	/**
	 * Round progress layout, shown in place of the logo and text when the background is
	 * transparent, and hidden again by the first onLoadingFinished overload.
	 */
	private RelativeLayout mLoadingRound;
	private TextView mLoadingTextView;

	/**
	 * 构造器，必须传入Context对象，背景透明标识，构造器会根据传入的背景透明标识自动设置loadingview的背景显示
	 * 
	 * @param context
	 * @param loadingView
	 * @param webBrowserOptions
	 * @param isTransparentBackground
	 */
	public HJLoadingPage(Context context,
			HJWebViewLoadingView loadingView,
			WebBrowserOptions webBrowserOptions,
			Boolean isTransparentBackground)
	{
		// The flag is unboxed by the if and ternaries below, so a null value cannot reach them.
		mIsTransparentBackground = isTransparentBackground;
		mWebBrowserOptions = webBrowserOptions;

		mLoadingView = loadingView;
		mRetryButton = mLoadingView.getRetryButton();
		// Default retry background, replaced by the options' image when options are supplied.
		mRetryButton.setBackgroundResource(R.drawable.wb_retry_button_background);
		mLogoImageView = mLoadingView.getLoadingImageView();
		mCloseImageWebPageView = mLoadingView.getCloseImageView();
		mCloseImageWebPageView.setImageResource(R.drawable.web_browser_btn_close);
		mLoadingRound = mLoadingView.getLoadingRound();

		mLoadingTextView = mLoadingView.getLoadingText();		
		// The default text color is read through the application context from RunTimeManager
		// rather than from the context parameter, and the options color set further down overrides
		// it.
		mLoadingTextView.setTextColor( RunTimeManager.instance().getApplicationContext().getResources().getColor(R.color.web_browser_loadingView_text_color) );
		
		if (mIsTransparentBackground)
		{
			mLoadingView.setBackgroundResource(android.R.color.transparent);
		}

		// Transparent gives round progress visible with text and logo gone; opaque gives text and
		// logo visible with round progress gone.
		mLoadingTextView.setVisibility(mIsTransparentBackground ? View.GONE : View.VISIBLE);
		mLogoImageView.setVisibility(mIsTransparentBackground ? View.GONE : View.VISIBLE);
		mLoadingRound.setVisibility(mIsTransparentBackground ? View.VISIBLE : View.GONE);

		if (mWebBrowserOptions != null)
		{
			// 参数配置不为空，设置参数
			mLogoImageView.setImageResource(mWebBrowserOptions
					.getLoadingImageResourceID());

			// If the loading image is an animation-list drawable, it is started here because an
			// AnimationDrawable does not run by itself once set.
			if (mLogoImageView.getDrawable() != null
					&& mLogoImageView.getDrawable() instanceof AnimationDrawable)
			{
				((AnimationDrawable) mLogoImageView.getDrawable()).start();
			}
			mLoadingTextView.setText(mWebBrowserOptions.getLoadingText());
			mRetryButton.setText(mWebBrowserOptions.getLoadFailRetryButtonText());
			mRetryButton.setBackgroundResource(mWebBrowserOptions.getLoadFailRetryButtonImageResourceID());
			mRetryButton.setTextColor(mWebBrowserOptions.getLoadFailRetryButtonTextColor());
			mRetryButton.setTextSize(mWebBrowserOptions.getLoadFailRetryButtonTextSize());

			mLoadingTextView.setText(mWebBrowserOptions.getLoadingText());
			mLoadingTextView.setTextColor(mWebBrowserOptions.getLoadingTextColor());
			mLoadingTextView.setTextSize(mWebBrowserOptions.getLoadingTextSize());
		}
	}

	/**
	 * 采用配置文件。
	 * 
	 * @param loadingView
	 * @param webBrowserOptions
	 */
	public HJLoadingPage(HJWebViewLoadingView loadingView, WebBrowserOptions webBrowserOptions)
	{
		// This constructor takes no transparent flag, so the loading page is treated as opaque.
		mIsTransparentBackground = false;
		mWebBrowserOptions = webBrowserOptions;

		mLoadingView = loadingView;
		mRetryButton = mLoadingView.getRetryButton();
		mRetryButton.setBackgroundResource(R.drawable.wb_retry_button_background);
		mLogoImageView = mLoadingView.getLoadingImageView();
		mCloseImageWebPageView = mLoadingView.getCloseImageView();
		mCloseImageWebPageView.setImageResource(R.drawable.web_browser_btn_close);
		mLoadingRound = mLoadingView.getLoadingRound();

		mLoadingTextView = mLoadingView.getLoadingText();
		mLoadingTextView.setTextColor( RunTimeManager.instance().getApplicationContext().getResources().getColor(R.color.web_browser_loadingView_text_color) );
		
		// Unlike the first constructor, no visibility is changed here, so the children keep the
		// state the container set when it was built, and the round layout keeps its inflated
		// visibility.
		if (mWebBrowserOptions != null)
		{
			// 参数配置不为空，设置参数
			mLogoImageView.setImageResource(mWebBrowserOptions
					.getLoadingImageResourceID());

			if (mLogoImageView.getDrawable() != null
					&& mLogoImageView.getDrawable() instanceof AnimationDrawable)
			{
				((AnimationDrawable) mLogoImageView.getDrawable()).start();
			}
			mRetryButton.setText(mWebBrowserOptions.getLoadFailRetryButtonText());
			mRetryButton.setBackgroundResource(mWebBrowserOptions.getLoadFailRetryButtonImageResourceID());
			mRetryButton.setTextColor(mWebBrowserOptions
					.getLoadFailRetryButtonTextColor());
			mRetryButton.setTextSize(mWebBrowserOptions
					.getLoadFailRetryButtonTextSize());

			mLoadingTextView.setText(mWebBrowserOptions.getLoadingText());
			mLoadingTextView.setTextColor(mWebBrowserOptions.getLoadingTextColor());
			mLoadingTextView.setTextSize(mWebBrowserOptions.getLoadingTextSize());
		}
	}

	/**
	 * 显示加载中的页面。
	 */
	public void onShowLoadingView()
	{
		// The transparent branch also forces the container visible with a transparent background;
		// the opaque branch only reveals the logo and text and leaves the container and retry
		// button as they were.
		if (mIsTransparentBackground)
		{
			mLoadingRound.setVisibility(View.VISIBLE);
			mLoadingTextView.setVisibility(View.GONE);
			mLogoImageView.setVisibility(View.GONE);
			mLoadingView.setBackgroundResource(android.R.color.transparent);
			mLoadingView.setVisibility(View.VISIBLE);
		}
		else
		{
			mLogoImageView.setVisibility(View.VISIBLE);
			mLoadingTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示加载中的页面。
	 * 
	 * @param mContext
	 */
	public void onShowLoadingView(Context mContext)
	{
		// Resets an error display back to loading: the container is shown and the retry button
		// becomes INVISIBLE, so it keeps its layout space while hidden. The round layout is not
		// touched.
		mLoadingView.setVisibility(View.VISIBLE);
		mLogoImageView.setVisibility(View.VISIBLE);
		mLoadingTextView.setVisibility(View.VISIBLE);
		mRetryButton.setVisibility(View.INVISIBLE);

		// 关闭按钮的状态
		mCloseImageWebPageView.setVisibility(View.GONE);

		// Without options, the text falls back to the loading string resource.
		mLoadingTextView.setText(mWebBrowserOptions != null ? mWebBrowserOptions
				.getLoadingText() : mContext.getString(R.string.web_browser_loading));
	}

	/**
	 * 加载完成后的页面展示。
	 * 
	 * @param mContext
	 * @param isWebViewError
	 * @param isShowActionBar
	 */
	public void onLoadingFinished(Context mContext, Boolean isWebViewError,
			Boolean isShowActionBar)
	{
		// Worked cases: error true, opaque, no action bar gives container, retry and close all
		// visible; error true with the action bar shown hides close; error false hides the
		// container and close button. The fail text below is written even on success, but the
		// container is hidden then.
		mLoadingRound.setVisibility(View.GONE);
		mLoadingView.setVisibility(isWebViewError ? View.VISIBLE : View.GONE);
		mRetryButton.setVisibility((isWebViewError && !mIsTransparentBackground) ? View.VISIBLE : View.GONE);

		mCloseImageWebPageView
				.setVisibility((isShowActionBar || !isWebViewError) ? View.GONE : View.VISIBLE);

		mLoadingTextView.setText(mWebBrowserOptions != null ? mWebBrowserOptions
				.getLoadFailText() : mContext.getString(R.string.web_browser_loading_fail));
		mLoadingTextView.setTextColor(mWebBrowserOptions != null ? mWebBrowserOptions
				.getLoadFailTextColor() : mContext.getResources().getColor(R.color.web_browser_loadingView_text_color));
		// The fallback 18 goes through TextView.setTextSize(float), which reads it in scaled
		// pixels.
		mLoadingTextView.setTextSize(mWebBrowserOptions != null ? mWebBrowserOptions
				.getLoadFailTextSize() : 18);
		// Without options, the logo keeps whatever image the loading state left on it.
		if (mWebBrowserOptions != null)
		{
			mLogoImageView.setImageResource(mWebBrowserOptions.getLoadFailImageResourceID());
		}
		// Restarts the fail image if it is an animation-list drawable.
		if (mLogoImageView.getDrawable() != null
				&& mLogoImageView.getDrawable() instanceof AnimationDrawable)
		{
			((AnimationDrawable) mLogoImageView.getDrawable()).start();
		}
	}

	/**
	 * 加载完成后的页面展示。
	 * 
	 * @param mContext
	 * @param isWebViewError
	 * @param failingUrl
	 */
	public void onLoadingFinished(Context mContext, boolean isWebViewError,
			String failingUrl)
	{
		// In this overload the retry button and logo are made visible whatever the transparent
		// flag is. Only the container's visibility depends on isWebViewError.
		mLoadingView.setVisibility(isWebViewError ? View.VISIBLE : View.GONE);
		mRetryButton.setVisibility(View.VISIBLE);
		mLogoImageView.setVisibility(View.VISIBLE);
		mLogoImageView.setVisibility(View.VISIBLE);
		mLoadingTextView.setText(mWebBrowserOptions != null ? mWebBrowserOptions.getLoadFailText() : mContext.getString(R.string.web_browser_loading_fail));
		mLoadingTextView.setTextColor(mWebBrowserOptions != null ? mWebBrowserOptions.getLoadFailTextColor() : mContext.getResources().getColor(R.color.web_browser_loadingView_text_color));
		mLoadingTextView.setTextSize(mWebBrowserOptions != null ? mWebBrowserOptions.getLoadFailTextSize() : 18);
		// Without options, the logo falls back to the bundled logo drawable instead of keeping the
		// loading image.
		mLogoImageView.setImageResource(mWebBrowserOptions != null ? mWebBrowserOptions.getLoadFailImageResourceID() : R.drawable.web_browser_quavivik_logo);
		if (mLogoImageView.getDrawable() != null && mLogoImageView.getDrawable() instanceof AnimationDrawable)
		{
			((AnimationDrawable) mLogoImageView.getDrawable()).start();
		}
	}
	
	/**
	 * Exposes the wrapped container, for example so a caller can register its click listener.
	 */
	public HJWebViewLoadingView getLoadingView()
	{
		return mLoadingView;
	}
}
