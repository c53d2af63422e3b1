/*
 * A LinearLayout that inflates the loading layout into itself, caches its logo, text, close
 * button, retry button and round progress children, and starts in the loading state. updateStatus
 * maps each LoadingStatus to visibility and text, and an empty message selects a default string
 * resource for that state. Clicks on close and retry go to an optional OnLoadingViewClickListener.
 * The getters hand the children to HJLoadingPage, which restyles them directly.
 */
package com.quavivik.browser.view.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.browser.R;

/**
 * 加载页面的容器
 */
public class HJWebViewLoadingView extends LinearLayout
{

	private ImageView mLoadingImageView;
	private TextView mLoadingText;
	private ImageView mCloseImageView;
	private Button mRetryButton;
	/**
	 * Null means close and retry clicks do nothing; it is read at click time, so it can be set or
	 * replaced at any point after construction.
	 */
	OnLoadingViewClickListener mOnLoadingViewClickListener;
	/**
	 * 进度
	 */
	private RelativeLayout mLoadingRound;

	public HJWebViewLoadingView(Context context)
	{
		// Both shorter constructors chain into the three-argument one with null attributes and
		// default style 0.
		this(context, null);
	}

	public HJWebViewLoadingView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HJWebViewLoadingView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		// With attachToRoot true, inflate returns this container, so the lookups below search the
		// inflated children.
		View view = LayoutInflater.from(context).inflate(
				R.layout.web_browser_loading_view, this, true);
		mLoadingImageView = (ImageView) view.findViewById(R.id.logo_image_view);
		mLoadingText = (TextView) view.findViewById(R.id.loading_text_view);
		mCloseImageView = (ImageView) view
				.findViewById(R.id.web_browse_close_button);
		mRetryButton = (Button) view.findViewById(R.id.web_view_retry_button);
		mLoadingRound = (RelativeLayout) view
				.findViewById(R.id.loading_round_progress_layout);

		// Initial state: container and logo visible, close and retry gone, default loading text.
		updateStatus(LoadingStatus.STATUS_LOADING);

		mCloseImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnLoadingViewClickListener != null)
				{
					mOnLoadingViewClickListener.onCloseClicked();
				}
			}
		});

		mRetryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnLoadingViewClickListener != null)
				{
					mOnLoadingViewClickListener.onRetryClicked();
				}
			}
		});
	}

	/**
	 * s must be non-null because s.toString() is called in every case except STATUS_GONE. None of
	 * the cases change the round progress layout.
	 */
	public void updateStatus(LoadingStatus status, CharSequence s)
	{
		switch (status)
		{
			case STATUS_GONE:
				setVisibility(GONE);
				break;
			case STATUS_LOADING:
			{
				setVisibility(VISIBLE);
				mLoadingImageView.setVisibility(VISIBLE);
				mCloseImageView.setVisibility(GONE);
				mRetryButton.setVisibility(GONE);
				// An empty message falls back to the loading string.
				if (TextUtils.isEmpty(s.toString()))
				{
					mLoadingText.setText(R.string.web_browser_loading);
				}
				else
				{
					mLoadingText.setText(s);
				}
			}
				break;
			case STATUS_ERROR:
			{
				setVisibility(VISIBLE);
				mLoadingImageView.setVisibility(VISIBLE);
				mLoadingText.setText(R.string.web_browser_loading_fail);
				mCloseImageView.setVisibility(GONE);
				mRetryButton.setVisibility(VISIBLE);
				// An empty message falls back to the refresh string.
				if (TextUtils.isEmpty(s.toString()))
				{
					mLoadingText.setText(R.string.web_browser_refresh);
				}
				else
				{
					mLoadingText.setText(s);
				}
			}
				break;
			// Full error is the only state that shows the close button, and it also relabels the
			// retry button with the refresh string.
			case STATUS_FULL_ERROR:
			{
				setVisibility(VISIBLE);
				mLoadingImageView.setVisibility(VISIBLE);

				mCloseImageView.setVisibility(VISIBLE);
				mRetryButton.setText(R.string.web_browser_refresh);
				mRetryButton.setVisibility(VISIBLE);

				if (TextUtils.isEmpty(s.toString()))
				{
					mLoadingText.setText(R.string.web_browser_loading_fail);
				}
				else
				{
					mLoadingText.setText(s);
				}
			}
				break;
		}
	}

	public ImageView getLoadingImageView()
	{
		return mLoadingImageView;
	}

	public ImageView getCloseImageView()
	{
		return mCloseImageView;
	}

	public TextView getLoadingText()
	{
		return mLoadingText;
	}

	public Button getRetryButton()
	{
		return mRetryButton;
	}

	public RelativeLayout getLoadingRound()
	{
		return mLoadingRound;
	}

	/**
	 * Passes an empty string, so each state shows its default text.
	 */
	public void updateStatus(LoadingStatus status)
	{
		updateStatus(status, "");
	}

	/**
	 * 通用加载页面内元素的点击事件处理接口
	 * 
	 */
	public interface OnLoadingViewClickListener
	{
		/**
		 * 点击关闭按钮的事件
		 */
		void onCloseClicked();

		/**
		 * 点击重试按钮的事件，需要自己处理重试。
		 */
		void onRetryClicked();
	}

	/**
	 * Replaces any earlier listener; passing null turns click handling off.
	 */
	public void setOnLoadingViewClickListener(
			OnLoadingViewClickListener onLoadingViewClickListener)
	{
		this.mOnLoadingViewClickListener = onLoadingViewClickListener;
	}

}
