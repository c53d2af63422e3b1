/*
 * Subclasses the makeramen RoundedImageView with only the code and XML-inflation constructors, so
 * layouts can use it under this package name.
 */
package com.quavivik.imageselector.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片（基于 makeramen RoundedImageView）
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
