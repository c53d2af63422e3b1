/*
 * A LinearLayout template container whose orientation comes from the direction attribute.
 * onRenderSelf applies the basic attributes and orientation. addView appends each non-null child's
 * view, using the child's own layout params when it has them, and renderChildren does nothing.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

import java.util.List;

public class DSPLinearLayout extends BaseElementGroup {
    public Context mContext;
    private LinearLayout mLinearLayout;

    public DSPLinearLayout(Context context) {
        mContext = context;
        mLinearLayout = new LinearLayout(context);
    }

    @Override
    public View getView() {
        return mLinearLayout;
    }

    @Override
    protected void onRenderSelf() {
        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);

        String direction = getAttributeSet().getAttribute("direction");

        // The layout is horizontal only when direction equals "horizontal". A missing or different
        // value gives a vertical layout.
        mLinearLayout.setOrientation(TextUtils.equals(direction, DIRECTION_HORIZONTAL)
                ? LinearLayout.HORIZONTAL
                : LinearLayout.VERTICAL);
    }

    @Override
    public void addView(BaseElement view) {
        if (mLinearLayout != null && view != null && view.getView() != null) {
            // A child's own layout params are used when present. Otherwise LinearLayout falls back
            // to its default params.
            if (view.getLayoutParams() != null) {
                mLinearLayout.addView(view.getView(), view.getLayoutParams());
            } else {
                mLinearLayout.addView(view.getView());
            }
        }
    }

    @Override
    protected void renderChildren(List<BaseElement> children) {

    }

    private static final String DIRECTION_HORIZONTAL = "horizontal";
}
