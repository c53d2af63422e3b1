/*
 * Renders a plain View whose only styling of its own is an optional top-to-bottom two-color
 * gradient background, read from the "gradient" attribute as space-separated colors. Basic
 * attributes are applied first through TemplatesUtils. computeContentSize always returns 0.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

/**
 * 辅助模板，上下渐变功能
 */

public class DSPView extends BaseElement {
    private View mView;
    public Context mContext;

    public static final String BLANK = " ";

    public DSPView(Context context) {
        mContext = context;
        mView = new View(mContext);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    protected void onRenderSelf() {
        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);

        String gradient = getAttributeSet().getAttribute("gradient");
        // The trimmed value must contain a space, but splitting uses the untrimmed value. For
        // "#000000 #FFFFFF", the parts are the top and bottom colors; any parts after the second
        // are ignored.
        if (!TextUtils.isEmpty(gradient) && gradient.trim().contains(BLANK)) {
            String[] gradientColors = gradient.split(BLANK);
            if (gradientColors.length >= 2) {
                int[] colors =
                        new int[] { TemplatesUtils.parseColor(gradientColors[0]),
                                TemplatesUtils.parseColor(gradientColors[1]) };
                GradientDrawable gradientDrawable =
                        new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                // setBackground exists from API 16; older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    mView.setBackground(gradientDrawable);
                } else {
                    mView.setBackgroundDrawable(gradientDrawable);
                }
            }
        }

    }

    @Override
    public int computeContentSize() {
        return 0;
    }
}
