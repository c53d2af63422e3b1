/*
 * Builds the template element for a type string and attaches its attribute set. Rendering is left
 * to the caller. The match is exact and case-sensitive, so an empty, null or unknown type yields
 * null.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.TemplateAttributeSet;

/**
 * 构造元素
 */

public class ElementFactory {
    public static final String TYPE_TEXT = "Text";
    public static final String TYPE_IMAGE = "Image";
    public static final String TYPE_VIEW = "View";

    public static BaseElement getElement(Context context, String type, TemplateAttributeSet attributeSet) {
        BaseElement element = null;
        // Switching on a null String throws NullPointerException, so the emptiness check must come
        // first.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case TYPE_TEXT:
                    element = new DSPText(context);
                    element.setAttributeSet(attributeSet);
                    break;
                case TYPE_IMAGE:
                    element = new DSPImage(context);
                    element.setAttributeSet(attributeSet);
                    break;

                case TYPE_VIEW:
                    element = new DSPView(context);
                    element.setAttributeSet(attributeSet);
                    break;


                // Unknown types leave the element null.
                default:
            }
        }
        return element;
    }
}
