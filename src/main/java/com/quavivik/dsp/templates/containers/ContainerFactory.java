/*
 * Turns a template type string into a BaseElementGroup container and hands it the given attribute
 * set. An empty, null or unrecognised type returns null, so callers must check the result. The
 * three list-style containers (HorizontalSlide, ForeverSlide and VerticalFixed) are also marked as
 * holding list elements, and the three layout-style ones are not.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.TemplateAttributeSet;
import com.quavivik.dsp.templates.components.ForeverSlide;
import com.quavivik.dsp.templates.components.HorizontalSlide;
import com.quavivik.dsp.templates.components.VerticalFixed;

public class ContainerFactory {
    /**
     * These strings must match the type names used in templates exactly, because the switch
     * compares them with case-sensitive string equality.
     */
    public static final String TYPE_RELATIVELAYOUT = "RelativeLayout";
    public static final String TYPE_LINEARLAYOUT = "LinearLayout";
    public static final String TYPE_DATA_SHOW_VIEW = "DataShowView";
    public static final String TYPE_HORIZONTAL_SLIDE = "HorizontalSlide";
    public static final String TYPE_FOREVER_SLIDE = "ForeverSlide";
    public static final String TYPE_VERTICAL_FIXED = "VerticalFixed";

    public static BaseElementGroup getContainer(Context context, String type, TemplateAttributeSet attributeSet){
        BaseElementGroup result = null;

        // The emptiness check comes first because a switch on a null String throws a
        // NullPointerException.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case TYPE_RELATIVELAYOUT:
                    DSPRelativeLayout relativeLayout = new DSPRelativeLayout(context);
                    relativeLayout.setAttributeSet(attributeSet);
                    result = relativeLayout;
                    break;

                case TYPE_LINEARLAYOUT:
                    DSPLinearLayout dspLinearLayout = new DSPLinearLayout(context);
                    dspLinearLayout.setAttributeSet(attributeSet);
                    result = dspLinearLayout;

                    break;

                case TYPE_DATA_SHOW_VIEW:
                    DSPDataShowView dspDataShowView = new DSPDataShowView(context);
                    dspDataShowView.setAttributeSet(attributeSet);
                    result=dspDataShowView;
                    break;

                case TYPE_HORIZONTAL_SLIDE:
                    HorizontalSlide horizontalSlide = new HorizontalSlide(context);
                    horizontalSlide.setAttributeSet(attributeSet);
                    // Only the slide and fixed-list containers are flagged this way. The relative,
                    // linear and data-show containers keep whatever default BaseElementGroup
                    // provides.
                    horizontalSlide.setHasListElement(true);
                    result = horizontalSlide;
                    break;

                case TYPE_FOREVER_SLIDE:
                    ForeverSlide foreverSlide = new ForeverSlide(context);
                    foreverSlide.setAttributeSet(attributeSet);
                    foreverSlide.setHasListElement(true);
                    result = foreverSlide;
                    break;

                case TYPE_VERTICAL_FIXED:
                    VerticalFixed verticalFixed = new VerticalFixed(context);
                    verticalFixed.setAttributeSet(attributeSet);
                    verticalFixed.setHasListElement(true);
                    result = verticalFixed;
                    break;

                // An unknown type falls through here and leaves result null.
                default:
                    break;
            }
        }

        return result;
    }
}
