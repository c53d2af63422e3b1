/*
 * Builds layout components from a type string: each of the three known types gets a new instance
 * created with the context and given the attribute set before it is returned, so the caller
 * receives a component ready to render.
 */
package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.TemplateAttributeSet;

public class ComponentFactory {

    public static final String TYPE_HORIZONTAL_SLIDE = "HorizontalSlide";
    public static final String TYPE_VERTICAL_FIXED = "VerticalFixed";
    public static final String TYPE_FOREVER_SLIDE = "ForeverSlide";

    /**
     * 根据通用组件type，获取通用组件对象
     * @param context
     * @param type
     * @param attributeSet
     * @return
     */
    public static BaseElementGroup getComponent(Context context, String type, TemplateAttributeSet attributeSet) {
        // Stays null and is returned as such when the type is null, empty or matches none of the
        // three constants; the switch compares strings exactly, so case matters.
        BaseElementGroup component = null;
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case TYPE_HORIZONTAL_SLIDE:
                    component = new HorizontalSlide(context);
                    component.setAttributeSet(attributeSet);
                    break;
                case TYPE_VERTICAL_FIXED:
                    VerticalFixed verticalFixed = new VerticalFixed(context);
                    verticalFixed.setAttributeSet(attributeSet);
                    component = verticalFixed;
                    break;
                case TYPE_FOREVER_SLIDE:
                    ForeverSlide foreverSlide = new ForeverSlide(context);
                    foreverSlide.setAttributeSet(attributeSet);
                    component = foreverSlide;
                    break;
            }
        }
        return component;
    }

}
