/*
 * Wraps the platform PopupWindow so a failing dismiss does not reach the caller. Each constructor
 * passes its arguments unchanged to the PopupWindow constructor with the same signature, and
 * getContentView simply delegates to it.
 */
package com.hj.library.wordsearcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class WordSearchPopupWindow extends PopupWindow {
    public WordSearchPopupWindow() {
    }

    public WordSearchPopupWindow(Context context) {
        super(context);
    }

    public WordSearchPopupWindow(View contentView) {
        super(contentView);
    }

    public WordSearchPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordSearchPopupWindow(int width, int height) {
        super(width, height);
    }

    public WordSearchPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WordSearchPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public WordSearchPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override // android.widget.PopupWindow
    public View getContentView() {
        return super.getContentView();
    }

    @Override // android.widget.PopupWindow
    public void dismiss() {
        // Any Exception from the platform dismiss is printed and then dropped, so callers can
        // close the popup without a guard. Errors still propagate.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
