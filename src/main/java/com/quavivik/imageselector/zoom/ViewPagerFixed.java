/*
 * Wraps ViewPager touch handling so an IllegalArgumentException from onTouchEvent or
 * onInterceptTouchEvent is swallowed and the event reported as unhandled.
 */
package com.quavivik.imageselector.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 与可缩放图片一起使用的 ViewPager：多点触控缩放时 ViewPager 可能收到失效的触点序号而抛出
 * IllegalArgumentException，这里忽略这类事件
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager neither consumes nor intercepts this event, leaving
            // it to other views.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
