/*
 * Lays child elements out as a horizontally scrolling row of equal-width items separated by
 * dividers. onRenderSelf reads margin, padding, divider and visible_count attributes, rebuilds the
 * inner LinearLayout inside the scroll view and derives the item width from the parent width.
 * addView then sizes and appends each child, inserting a divider after every child but the last.
 * Item size must therefore be computed before any child is added.
 */
package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.MeasureSize;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

import java.util.List;

/**
 * 横向滑动组件实现
 */

public class HorizontalSlide extends BaseElementGroup {

    /**
     * Default and lower bound for the number of items visible at once.
     */
    private static final float DEFAULT_VISIBLE_COUNT_VALUE = 2.0f;

    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLinearLayout;
    private Context mContext;

    private int mItemWidth;
    private int mItemHeight;
    /**
     * Children added so far, used to decide whether a divider follows the current one.
     */
    private int mCurrentItemSize = 0;
    private String mDividerColor;
    /**
     * Divider width in pixels, also subtracted from the parent width when sizing items.
     */
    private int mHorizontalDividerWidth;

    public HorizontalSlide(Context context) {
        mContext = context;
        mHorizontalScrollView = new HorizontalScrollView(context);
        mHorizontalScrollView.setHorizontalScrollBarEnabled(false);
        mHorizontalScrollView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public View getView() {
        return mHorizontalScrollView;
    }

    @Override
    protected void renderChildren(List<BaseElement> children) {

    }


    @Override
    protected void onRenderSelf() {
        MeasureSize measureSize = TemplatesUtils.computeMeasureSize(mContext, getAttributeSet(), this);
        // Params for the row inside the scroll view: the measured size plus margins, where a
        // side-specific margin overrides the general margin.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(measureSize.getWidth()
                ,measureSize.getHeight());
        String margin = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("margin"));
        String marginTop = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("margin_top"));
        String marginBottom = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("margin_bottom"));
        String marginLeft = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("margin_left"));
        String marginRight = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("margin_right"));

        int realMarginLeft = TextUtils.isEmpty(marginLeft) ? TemplatesUtils.dp2px(mContext, margin) : TemplatesUtils.dp2px(mContext, marginLeft);
        int realMarginTop = TextUtils.isEmpty(marginTop) ? TemplatesUtils.dp2px(mContext, margin) : TemplatesUtils.dp2px(mContext, marginTop);
        int realMarginRight = TextUtils.isEmpty(marginRight) ? TemplatesUtils.dp2px(mContext, margin) : TemplatesUtils.dp2px(mContext, marginRight);
        int realMarginBottom = TextUtils.isEmpty(marginBottom) ? TemplatesUtils.dp2px(mContext, margin) : TemplatesUtils.dp2px(mContext, marginBottom);
        layoutParams.setMargins(realMarginLeft,realMarginTop,realMarginRight,realMarginBottom);

        String visibleCount = getAttributeSet().getAttribute("visible_count");
        String divider = getAttributeSet().getAttribute("divider");
        mDividerColor = getAttributeSet().getAttribute("divider_color");
        String horizontalDivider = getAttributeSet().getAttribute("horizontal_divider");

        String padding = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding"));
        String padding_top = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_top"));
        String padding_bottom = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_bottom"));
        String padding_left = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_left"));
        String padding_right = TemplatesUtils.removeTheEndOfDP(getAttributeSet().getAttribute("padding_right"));

        // As with margins, a side-specific padding overrides the general padding.
        int realPaddingLeft = TextUtils.isEmpty(padding_left) ? TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, padding_left);
        int realPaddingTop = TextUtils.isEmpty(padding_top) ? TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, padding_top);
        int realPaddingRight = TextUtils.isEmpty(padding_right) ? TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, padding_right);
        int realPaddingBottom = TextUtils.isEmpty(padding_bottom) ? TemplatesUtils.dp2px(mContext, padding) : TemplatesUtils.dp2px(mContext, padding_bottom);

        mLinearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getSelfMeasureSize().getHeight());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setLayoutParams(params);
        mLinearLayout.setPadding(realPaddingLeft,realPaddingTop,realPaddingRight,realPaddingBottom);
        // Removes any row from a previous render before adding the new one.
        mHorizontalScrollView.removeAllViews();
        mHorizontalScrollView.addView(mLinearLayout, layoutParams);

        mHorizontalDividerWidth = 0;
        // horizontal_divider takes precedence over divider; with neither set the width stays 0.
        if (!TextUtils.isEmpty(horizontalDivider)) {
            mHorizontalDividerWidth = TemplatesUtils.dp2px(mContext, TemplatesUtils.removeTheEndOfDP(horizontalDivider));
        } else if (!TextUtils.isEmpty(divider)) {
            mHorizontalDividerWidth = TemplatesUtils.dp2px(mContext, TemplatesUtils.removeTheEndOfDP(divider));
        }

        float actualVisibleCount = DEFAULT_VISIBLE_COUNT_VALUE;
        if (!TextUtils.isEmpty(visibleCount)) {
            actualVisibleCount = TemplatesUtils.toFloat(visibleCount);
        }
        // Values at or below 2 become 2, e.g. 1.5 gives 2, and a row of at most two items also
        // uses 2, so the visible count is at least two.
        if (actualVisibleCount <= 2.0f) {
            actualVisibleCount = DEFAULT_VISIBLE_COUNT_VALUE;
        }
        if (getItemSize() <= (float)DEFAULT_VISIBLE_COUNT_VALUE) {
            actualVisibleCount = (float)DEFAULT_VISIBLE_COUNT_VALUE;
        }
        // Gaps between the visible items, e.g. 2.5 gives ceil 3 - 1 = 2.
        int dividerCount = (int) (Math.ceil(actualVisibleCount) - 1);
        //可见个数为整数时左右内边距都计入，否则只计左内边距。
        if(actualVisibleCount % 1.0f == 0)
            realPaddingLeft = realPaddingLeft + realPaddingRight;
        // Example: parent 1080 px, 10 px dividers, 30 px padding each side. Count 3: (1080 - 20 -
        // 60) / 3 = 333 px. Count 2.5: (1080 - 20 - 30) / 2.5 = 412 px.
        mItemWidth = (int)((getParentMeasureSize().getWidth() - (mHorizontalDividerWidth * dividerCount) - realPaddingLeft) / actualVisibleCount);
        mItemHeight = getParentMeasureSize().getHeight();
        // The self size reports one item's width with the parent's full height, which children
        // then use.
        setSelfMeasureSize(new MeasureSize(mItemWidth, mItemHeight));
    }

    @Override
    public void addView(BaseElement element) {
        // A null row means onRenderSelf has not run; such calls, and null elements or views, are
        // dropped without being counted.
        if (mLinearLayout != null && element != null && element.getView() != null) {
            // Every child gets the same width and height from onRenderSelf.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mItemWidth, mItemHeight);
            element.getView().setLayoutParams(layoutParams);
            element.setParentMeasureSize(new MeasureSize(mItemWidth, mItemHeight));
            mLinearLayout.addView(element.getView());
            ++mCurrentItemSize;
            // With 3 items the row becomes item, divider, item, divider, item; no divider follows
            // the last.
            if (mCurrentItemSize < getItemSize()) {
                addDivider();
            }
        }
    }

    private void addDivider() {
        View dividerView = new View(mContext);
        // Without divider_color no background is set on the divider view.
        if(!TextUtils.isEmpty(mDividerColor)) {
            dividerView.setBackgroundColor(TemplatesUtils.parseColor(mDividerColor));
        }
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mHorizontalDividerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        dividerView.setLayoutParams(layoutParams);
        mLinearLayout.addView(dividerView);
    }

}
