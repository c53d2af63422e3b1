/*
 * A template container backed by a CornerRelativeLayout, so the corner and background_color
 * attributes turn into a clipped rounded background. onRenderSelf applies the basic attributes and
 * then those two optional values. addView appends each non-null child's view, and renderChildren
 * does nothing.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

import java.util.List;

public class DSPRelativeLayout extends BaseElementGroup {
    public Context mContext;
    private CornerRelativeLayout mRelativeLayout;

    public DSPRelativeLayout(Context context) {
        mContext = context;
        mRelativeLayout = new CornerRelativeLayout(context);
    }

    @Override
    public View getView() {
        return mRelativeLayout;
    }

    @Override
    protected void onRenderSelf() {
        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);

        String cornerValue = getAttributeSet().getAttribute("corner");
        String backgroundColor = getAttributeSet().getAttribute("background_color");

        // The corner value is parsed as a float and treated as dp by setCornerRadius. When it is
        // absent, the corners stay square.
        if (!TextUtils.isEmpty(cornerValue)) {
            mRelativeLayout.setCornerRadius(TemplatesUtils.toFloat(cornerValue));
        }

        // When background_color is absent, the fill stays transparent, since mColor defaults to 0.
        if (!TextUtils.isEmpty(backgroundColor)) {
            mRelativeLayout.setColor(TemplatesUtils.parseColor(backgroundColor));
        }
    }

    @Override
    public void addView(BaseElement view) {
        if (mRelativeLayout != null && view != null && view.getView() != null) {
            // Children are added without layout params, so CornerRelativeLayout uses its default
            // params for them.
            mRelativeLayout.addView(view.getView());
        }
    }

    @Override
    protected void renderChildren(List<BaseElement> children) {

    }
}
