/*
 * Wraps a vertical LinearLayout as a template container that puts a full-width spacer view between
 * consecutive children. onRenderSelf reads the divider attributes, applies the shared basic
 * attributes and sets vertical orientation. addView then appends each child and, until the count
 * from getItemSize is reached, a spacer after it. onRenderSelf must run before addView, because
 * the spacer height and color are fixed when each spacer is created. renderChildren takes a
 * separate path that appends a whole list with no spacers.
 */
package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

import java.util.List;

public class VerticalFixed extends BaseElementGroup {
    public Context mContext;
    private LinearLayout mLinearLayout;

    /**
     * Counts only children accepted by addView. It is compared with getItemSize so that no spacer
     * follows the last item.
     */
    private int mCurrentItemSize = 0;
    private int mVerticalDividerHeight;
    private String mDivider;
    private String mDividerColor;
    private String mHorizontalDivider;
    private String mVerticalDivider;

    public VerticalFixed(Context context) {
        mContext = context;
        mLinearLayout = new LinearLayout(context);
    }

    @Override
    public View getView() {
        return mLinearLayout;
    }

    @Override
    protected void onRenderSelf() {
        mDivider = getAttributeSet().getAttribute("divider");
        mDividerColor = getAttributeSet().getAttribute("divider_color");

        mHorizontalDivider =  getAttributeSet().getAttribute("horizontal_divider");
        mVerticalDivider =  getAttributeSet().getAttribute("vertical_divider");

        // Resetting to zero means that, when neither divider attribute is set, spacers still get
        // added but have zero height.
        mVerticalDividerHeight = 0;

        // vertical_divider takes precedence over the generic divider attribute. The value has its
        // dp suffix removed and is then converted to pixels.
        if(!TextUtils.isEmpty(mVerticalDivider)){
            mVerticalDividerHeight = TemplatesUtils.dp2px(mContext, TemplatesUtils.removeTheEndOfDP(mVerticalDivider));
        }else if(!TextUtils.isEmpty(mDivider)){
            mVerticalDividerHeight = TemplatesUtils.dp2px(mContext, TemplatesUtils.removeTheEndOfDP(mDivider));
        }

        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void addView(BaseElement view) {
        if (mLinearLayout != null && view != null && view.getView() != null) {
            mLinearLayout.addView(view.getView());
            mCurrentItemSize ++;
            
            // With getItemSize of 3, spacers are added after the first child (1<3) and the second
            // (2<3) but not after the third (3<3).
            if (mCurrentItemSize < getItemSize()) {
                addDivider();
            }
        }
    }

    /**
     * The spacer spans the parent's width at mVerticalDividerHeight pixels. It gets a background
     * color only when divider_color is set.
     */
    private void addDivider() {
        View v = new View(mContext);

        if (!TextUtils.isEmpty(mDividerColor)) {
            v.setBackgroundColor(TemplatesUtils.parseColor(mDividerColor));
        }

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mVerticalDividerHeight);

        v.setLayoutParams(params);
        mLinearLayout.addView(v);
    }

    @Override
    protected void renderChildren(List<BaseElement> children) {
        if (mLinearLayout != null) {
            // Each child's view is added directly, with no null checks and no spacers, and its
            // class name is logged.
            for (BaseElement view : children) {
                mLinearLayout.addView(view.getView());
                DSPLog.i("VerticalFixed add view:" + view.getView().getClass().getName());
            }
        }
    }
}
