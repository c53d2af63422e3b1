/*
 * Builds a StateListDrawable from two drawable resource ids, showing the pressed image while the
 * view is pressed and the normal image otherwise.
 */
package com.quavivik.contentframe.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 按钮的按下与常态两张图
 */
public class ButtonSelector {

    public static Drawable getDrawable(Context context, int normal, int pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(pressed));
        // The empty state set matches every state, and StateListDrawable uses the first match, so
        // this entry must come after the pressed one.
        drawable.addState(new int[]{}, context.getResources().getDrawable(normal));
        return drawable;
    }
}
