/*
 * Inflates a share panel with a title, a cancel control, five channel items and a container for an
 * extra view, and wires each channel item to the matching ShareManager call. Every click handler
 * reads the activity and model fields when the tap happens, so setShareModel must be called before
 * any item is tapped. After each share call, and on the cancel control, the panel calls the
 * registered OnCancelListener so the host can dismiss it. setShareConfig hides channels according
 * to a configuration, and the title stays hidden until a non-empty value is set.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.share.model.ShareModel;
import com.quavivik.share.view.QQShareItemView;
import com.quavivik.share.view.QZoneShareItemView;
import com.quavivik.share.view.WXCircleShareItemView;
import com.quavivik.share.view.WXFriendShareItemView;
import com.quavivik.share.view.WeiboShareItemView;

public class SharePanelView extends LinearLayout {
	
	/**
	 * Set only by setShareModel and null until then; it is passed as-is to ShareManager on each
	 * click.
	 */
	private Activity mActivity;

	private View mCancelView;

	/**
	 * Optional, since every click path checks for null; without a listener the panel just stays
	 * shown after a share or cancel tap.
	 */
	private OnCancelListener mOnCancelListener;

	private TextView mShareTitle;

	private WXFriendShareItemView mWXFriendShareItemView;

	private WXCircleShareItemView mWXCircleShareItemView;

	private WeiboShareItemView mWeiboShareItemView;

	private QQShareItemView mQQShareItemView;

	private QZoneShareItemView mQZoneShareItemView;

	private ViewGroup mExtraView;

	public SharePanelView(Context context) {
		this(context, null);
	}

	public SharePanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing true attaches the inflated children to this LinearLayout, which is why the
		// findViewById lookups below resolve.
		LayoutInflater.from(context).inflate(R.layout.share_panel_view, this, true);

		mShareTitle = (TextView) findViewById(R.id.share_title);
		// Hidden by default so that a missing title takes no space until setShareTitle supplies
		// text.
		mShareTitle.setVisibility(View.GONE);

		mCancelView = findViewById(R.id.cancel_view);
		mCancelView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mOnCancelListener != null) {
					mOnCancelListener.onCancel();
				}
			}
		});

		mWXFriendShareItemView = (WXFriendShareItemView) findViewById(R.id.item_wx_friend);
		mWXCircleShareItemView = (WXCircleShareItemView) findViewById(R.id.item_wx_circle);
		mWeiboShareItemView = (WeiboShareItemView) findViewById(R.id.item_sina_weibo);
		mQQShareItemView = (QQShareItemView) findViewById(R.id.item_qq_friend);
		mQZoneShareItemView = (QZoneShareItemView) findViewById(R.id.item_qq_zone);
		mExtraView = (ViewGroup) findViewById(R.id.item_extra_view);

		mWXFriendShareItemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are read at click time, not at construction, so the share uses
				// whatever the latest setShareModel call set.
				ShareManager.instance(mActivity).shareToWXFriends(mActivity, mShareModel);
				if (null != mOnCancelListener) {
					mOnCancelListener.onCancel();
				}
			}
		});

		mWXCircleShareItemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareManager.instance(mActivity).shareToWXCircle(mActivity, mShareModel);
				if (null != mOnCancelListener) {
					mOnCancelListener.onCancel();
				}
			}
		});

		mWeiboShareItemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareManager.instance(mActivity).shareToSinaWeibo(mActivity, mShareModel);
				if (null != mOnCancelListener) {
					mOnCancelListener.onCancel();
				}
			}
		});

		mQQShareItemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareManager.instance(mActivity).shareToQQ(mActivity, mShareModel);
				if (null != mOnCancelListener) {
					mOnCancelListener.onCancel();
				}
			}
		});

		mQZoneShareItemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareManager.instance(mActivity).shareToQZone(mActivity, mShareModel);
				if (null != mOnCancelListener) {
					mOnCancelListener.onCancel();
				}
			}
		});
	}

	public void setCancelVisible(boolean visible) {
		mCancelView.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setOnCancelListener(OnCancelListener listener) {
		mOnCancelListener = listener;
	}

	public void setShareTitle(CharSequence title) {
		// Null or empty text collapses the title, and any other text shows it.
		mShareTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
		mShareTitle.setText(title);
	}

	public void setShareTitle(int resId) {
		// A non-positive id hides the title but keeps its previous text, because setText is
		// skipped; for example, 0 hides it.
		mShareTitle.setVisibility(resId <= 0 ? GONE : VISIBLE);
		if (resId > 0) {
			mShareTitle.setText(resId);
		}
	}
	
	/**
	 * Read by every channel click handler and always replaced together with mActivity.
	 */
	private ShareModel mShareModel;
	
	public void setShareModel(Activity activity, ShareModel shareModel) {
		mActivity = activity;
		mShareModel = shareModel;
	}
	
	public void setShareConfig(ShareConfig shareConfig) {
		// A null config leaves every channel's current visibility unchanged.
		if(null != shareConfig) {
			mWXFriendShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_FRIEND).isDisplayEnable ? View.VISIBLE : View.GONE);
			mWXCircleShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_CIRCLE).isDisplayEnable ? View.VISIBLE : View.GONE);
			mQQShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_FRIEND).isDisplayEnable ? View.VISIBLE : View.GONE);
			mQZoneShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_ZONE).isDisplayEnable ? View.VISIBLE : View.GONE);
			mWeiboShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_SINA_WEIBO).isDisplayEnable ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Each call appends another child to the container, and the listener goes on the container
	 * rather than on extraView.
	 */
	public void setExtraView(View extraView, OnClickListener clickLisnter){
		mExtraView.addView(extraView);
		mExtraView.setOnClickListener(clickLisnter);
	}

	public interface OnCancelListener {
		public void onCancel();
	}
}
