/*
 * Shows its own icon and tip text for the loading, no-data and error states, and hides itself when
 * idle or successful. It reads the same styleable attributes as DataRequestView to override the
 * default drawables and the no-data text, then starts idle and therefore GONE. updateStatus sets
 * mRequestStatus together with the view's visibility, icon and text. The click handler on the
 * whole view reads that status and forwards only taps made in the error state to the listener.
 */
package com.quavivik.imageselector.load;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.imageselector.R;

public class LoadingView extends LinearLayout {

    /**
     * Notified only for taps made while the status is STATUS_ERROR.
     */
    private OnLoadingViewClickListener mOnEmptyViewClickListener;

    /**
     * Fallback text for STATUS_NO_DATA when no tips are passed; when this is also empty, the
     * string resource is used.
     */
    private String mNoDataTipsText;

    private ImageView mEmptyIcon;

    private TextView mEmptyTips;

    private Drawable mNoDataTipsDrawable;

    private AnimationDrawable mAniTipsDrawable;

    private Drawable mErrorTipsDrawable;

    private LoadingStatus mRequestStatus = LoadingStatus.STATUS_IDLE;

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // LinearLayout.
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.image_selector_data_loading_view, this, true);
        mEmptyIcon = (ImageView) contentView.findViewById(R.id.loading_icon);
        mEmptyTips = (TextView) contentView.findViewById(R.id.loading_tips);
        mNoDataTipsDrawable = context.getResources().getDrawable(R.drawable.image_selector_pic_default_no_data);
        // The cast requires this resource, or a custom imageSelectorAniTipsDrawable, to be an
        // animation-list drawable.
        mAniTipsDrawable =
                (AnimationDrawable) context.getResources().getDrawable(R.drawable.image_selector_loading_color_android);

        // Defaults to the no-data drawable until the imageSelectorErrorTipsDrawable attribute
        // replaces it.
        mErrorTipsDrawable = context.getResources().getDrawable(R.drawable.image_selector_pic_default_no_data);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ImageSelectorDataRequestView, defStyle, 0);
        if (null != typedArray) {
            int size = typedArray.getIndexCount();
            // Only attributes actually set are visited; unset ones keep the defaults loaded above.
            for (int i = 0; i < size; i++) {
                int attr = typedArray.getIndex(i);
                if (R.styleable.ImageSelectorDataRequestView_imageSelectorNoDataTipsDrawable == attr) {
                    mNoDataTipsDrawable =
                            context.getResources().getDrawable(
                                    typedArray.getResourceId(attr, R.drawable.image_selector_pic_default_no_data));
                } else if (R.styleable.ImageSelectorDataRequestView_imageSelectorNoDataTipsText == attr) {
                    setNoDataTipsText(typedArray.getString(attr));
                } else if (R.styleable.ImageSelectorDataRequestView_imageSelectorAniTipsDrawable == attr) {
                    mAniTipsDrawable =
                            (AnimationDrawable) context.getResources().getDrawable(
                                    typedArray.getResourceId(attr, R.drawable.image_selector_loading_color_android));
                } else if (R.styleable.ImageSelectorDataRequestView_imageSelectorErrorTipsDrawable == attr) {
                    mErrorTipsDrawable =
                            context.getResources().getDrawable(
                                    typedArray.getResourceId(attr, R.drawable.image_selector_pic_default_no_data));
                }
            }

            typedArray.recycle();

            // The idle status leaves the view GONE after construction; a later updateStatus call
            // is needed to show it.
            updateStatus(LoadingStatus.STATUS_IDLE);
            // Set on the whole view, so a tap anywhere on it goes through this status check.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRequestStatus == LoadingStatus.STATUS_ERROR && mOnEmptyViewClickListener != null) {
                        mOnEmptyViewClickListener.onLoadingViewClicked(mRequestStatus);
                    }
                }
            });
        }
    }

    public LoadingView(Context context) {
        this(context, null, 0);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnLoadingViewClickListener(OnLoadingViewClickListener l) {
        mOnEmptyViewClickListener = l;
    }

    public void updateStatus(final LoadingStatus requestStatus) {
        updateStatus(requestStatus, null);
    }

    /**
     * Stores the status for the click handler, then toggles this view's own visibility; unlike
     * DataRequestView, it keeps no layout tracking.
     */
    public void updateStatus(final LoadingStatus requestStatus, CharSequence tips) {
        mRequestStatus = requestStatus;
        switch (requestStatus) {
            case STATUS_LOADING:
                setVisibility(View.VISIBLE);
                // setting the tips
                mEmptyTips.setText(TextUtils.isEmpty(tips) ? getContext().getString(
                        R.string.image_selector_tips_request_loading_data) : tips);
                mEmptyIcon.setImageDrawable(mAniTipsDrawable);
                mAniTipsDrawable.start();
                break;
            case STATUS_NO_DATA:
                setVisibility(View.VISIBLE);
                mAniTipsDrawable.stop();
                mEmptyIcon.setImageDrawable(mNoDataTipsDrawable);
                String noDataTips;
                // Text priority: non-empty tips, then mNoDataTipsText, then the string resource.
                if (TextUtils.isEmpty(tips)) {
                    noDataTips = mNoDataTipsText;
                } else {
                    noDataTips = tips.toString();
                }
                // setting the tips
                mEmptyTips.setText(TextUtils.isEmpty(noDataTips) ? getContext().getString(
                        R.string.image_selector_tips_request_no_data) : noDataTips);
                break;
            case STATUS_ERROR:
                setVisibility(View.VISIBLE);
                mAniTipsDrawable.stop();
                mEmptyIcon.setImageDrawable(mErrorTipsDrawable);

                // setting the tips
                mEmptyTips.setText(TextUtils.isEmpty(tips) ? getContext().getString(
                        R.string.image_selector_tips_request_error) : tips);
                break;
            // Idle, success and any other status stop the animation and hide the whole view.
            case STATUS_IDLE:
            case STATUS_SUCCESS:
            default:
                mAniTipsDrawable.stop();
                setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Colors the whole view, including the icon and text area.
     */
    public void setRequestBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setRequestBackgroundResource(int resID) {
        setBackgroundResource(resID);
    }

    /**
     * 设置无数据提示文字
     * 
     * @param noDataTipsText
     */
    public void setNoDataTipsText(String noDataTipsText) {
        // Only stores the value; the displayed text changes at the next STATUS_NO_DATA update made
        // without tips.
        this.mNoDataTipsText = noDataTipsText;
    }
}
