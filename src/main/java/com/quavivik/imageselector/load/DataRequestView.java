/*
 * Overlays a status panel (an icon plus tip text) on a single content child, switching the panel
 * between a loading animation, a no-data state, an error state and hidden. The constructor
 * inflates the panel without a parent, loads default drawables, lets XML attributes override them
 * and starts in the idle state; onLayout then attaches the panel as a second child.
 * updateRequestStatus sets the panel's visibility, icon and text, and stores mRequestStatus, which
 * the panel's click handler reads so that only taps in the error state reach the listener. Two
 * flags track whether a layout has run, so a status change made before layout gets a fresh layout
 * afterwards.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.imageselector.R;

public class DataRequestView extends FrameLayout {

    /**
     * Receives taps on the panel, but is only notified while the status is STATUS_ERROR.
     */
    private OnLoadingViewClickListener mOnEmptyViewClickListener;

    /**
     * Inflated with a null parent, so it stays detached until onLayout adds it; added last, it is
     * the topmost child of this FrameLayout.
     */
    private View mEmptyView;

    /**
     * Fallback text for STATUS_NO_DATA when no tips are passed; when this is also empty, the
     * string resource is shown.
     */
    private String mNoDataTipsText;

    private ImageView mEmptyIcon;
    private TextView mEmptyTips;
    private Drawable mNoDataTipsDrawable;
    private AnimationDrawable mAniTipsDrawable;
    private Drawable mErrorTipsDrawable;
    /**
     * True from a layout pass until the view is detached from the window; updateRequestStatus
     * reads it.
     */
    private boolean mIsViewCreated = false;

    /**
     * Set when a status update runs before any layout, so that the first update after layout calls
     * requestLayout on the panel.
     */
    private boolean mIsEmptyViewUpdateBeforeLayout = false;

    private LoadingStatus mRequestStatus = LoadingStatus.STATUS_IDLE;

    private static final String TAG = "DataRequestView";

    public DataRequestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mEmptyView =
                LayoutInflater.from(context).inflate(R.layout.image_selector_data_request_empty_layout, null, false);
        mEmptyIcon = (ImageView) mEmptyView.findViewById(R.id.empty_icon);
        mEmptyTips = (TextView) mEmptyView.findViewById(R.id.empty_tips);
        mEmptyView.setVisibility(View.GONE);
        mNoDataTipsDrawable = context.getResources().getDrawable(R.drawable.image_selector_pic_default_no_data);
        // The cast requires this resource, or a custom imageSelectorAniTipsDrawable, to be an
        // animation-list drawable.
        mAniTipsDrawable =
                (AnimationDrawable) context.getResources().getDrawable(R.drawable.image_selector_loading_color_android);

        // The error icon defaults to the same drawable as the no-data icon until an attribute
        // replaces either one.
        mErrorTipsDrawable = context.getResources().getDrawable(R.drawable.image_selector_pic_default_no_data);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ImageSelectorDataRequestView, defStyle, 0);
        if (null != typedArray) {
            int size = typedArray.getIndexCount();
            // Only attributes actually set are visited, so unset ones keep the defaults loaded
            // above.
            for (int i = 0; i < size; i++) {
                int attr = typedArray.getIndex(i);
                if (R.styleable.ImageSelectorDataRequestView_imageSelectorNoDataTipsDrawable == attr) {
                    mNoDataTipsDrawable =
                            context.getResources().getDrawable(
                                    typedArray.getResourceId(attr, R.drawable.image_selector_pic_default_no_data));
                } else if (R.styleable.ImageSelectorDataRequestView_imageSelectorNoDataTipsText == attr) {
                    // Goes through the setter, so the text only becomes the no-data fallback and
                    // is not displayed yet.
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

            // Starts hidden: the idle branch stops the animation and sets the panel GONE, and
            // because no layout has run yet, the before-layout flag is raised.
            updateRequestStatus(LoadingStatus.STATUS_IDLE);
            mEmptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps in any other state are ignored.
                    if (mRequestStatus == LoadingStatus.STATUS_ERROR && mOnEmptyViewClickListener != null) {
                        mOnEmptyViewClickListener.onLoadingViewClicked(mRequestStatus);
                    }
                }
            });
        }
    }

    public DataRequestView(Context context) {
        this(context, null, 0);
    }

    public DataRequestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void setOnLoadingViewClickListener(OnLoadingViewClickListener l) {
        mOnEmptyViewClickListener = l;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int childCount = getChildCount();
        // Allows the content child plus the panel. Example: one child declared in XML gives a
        // count of 1, so the panel is added as the second child; on later layouts the count is 2,
        // or the panel already has a parent, so it is not added again. A third child throws.
        if (childCount > 2) {
            throw new RuntimeException("has more than 2 Children");
        } else if (childCount <= 1 && mEmptyView.getParent() == null) {
            addView(mEmptyView);
        }
        // Marks that a layout has run, so later status updates know the panel has been laid out.
        mIsViewCreated = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared so that updates made while detached count again as made before layout.
        mIsViewCreated = false;
    }

    public void updateRequestStatus(final LoadingStatus requestStatus) {
        updateRequestStatus(requestStatus, null);
    }

    /**
     * Stores the status first, because the click handler reads it, then sets the panel for that
     * status; non-empty tips replace the default text.
     */
    public void updateRequestStatus(final LoadingStatus requestStatus, CharSequence tips) {
        mRequestStatus = requestStatus;
        switch (requestStatus) {
            case STATUS_LOADING:
                mEmptyView.setVisibility(View.VISIBLE);
                // setting the tips
                mEmptyTips.setText(TextUtils.isEmpty(tips) ? getContext().getString(
                        R.string.image_selector_tips_request_loading_data) : tips);
                mEmptyIcon.setImageDrawable(mAniTipsDrawable);
                mAniTipsDrawable.start();
                break;
            case STATUS_NO_DATA:
                mEmptyView.setVisibility(View.VISIBLE);
                mAniTipsDrawable.stop();
                mEmptyIcon.setImageDrawable(mNoDataTipsDrawable);
                String noDataTips;
                // No-data text priority: non-empty tips, then mNoDataTipsText, then the string
                // resource.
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
                mEmptyView.setVisibility(View.VISIBLE);
                if (mAniTipsDrawable.isRunning()) {
                    mAniTipsDrawable.stop();
                }
                mEmptyIcon.setImageDrawable(mErrorTipsDrawable);

                // setting the tips
                mEmptyTips.setText(TextUtils.isEmpty(tips) ? getContext().getString(
                        R.string.image_selector_tips_request_error) : tips);
                break;
            // Idle, success and any other status stop the animation and hide the panel.
            case STATUS_IDLE:
            case STATUS_SUCCESS:
            default:
                mAniTipsDrawable.stop();
                mEmptyView.setVisibility(View.GONE);
                break;
        }

        // re-layout the empty view if it was updated before the first layout
        if (mIsEmptyViewUpdateBeforeLayout && mIsViewCreated) {
            mEmptyView.requestLayout();
            mIsEmptyViewUpdateBeforeLayout = false;
        }

        mIsEmptyViewUpdateBeforeLayout = !mIsViewCreated;
    }

    /**
     * Colors only the panel, not the content child.
     */
    public void setRequestBackgroundColor(int color) {
        mEmptyView.setBackgroundColor(color);
    }

    public void setRequestBackgroundResource(int resID) {
        mEmptyView.setBackgroundResource(resID);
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
