/*
 * Tints an ImageView through its color filter and can hand back the view's drawable after tinting.
 */
package com.quavivik.browser.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图标着色
 */
public class HJImageUtil {

    /**
     * 把图标染成 color；color 为 0 时保持原色
     */
    public static void setImageColor(ImageView imageView, int color) {
        if (imageView == null) {
            return;
        }
        // Zero is fully transparent, so it is taken to mean removing any earlier tint rather than
        // painting nothing.
        if (color == 0) {
            imageView.clearColorFilter();
        } else {
            // SRC_IN keeps the icon's alpha shape and replaces its pixels with the given color.
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 染色后的图标 drawable
     */
    public static Drawable getDrawableByColor(ImageView imageView, int color) {
        setImageColor(imageView, color);
        return imageView == null ? null : imageView.getDrawable();
    }
}
