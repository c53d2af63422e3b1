/*
 * A ViewPager whose swiping can be switched off at run time. While the flag is true, it uses
 * ViewPager's own interception. While the flag is false, it never intercepts, so every touch goes
 * on to the child views.
 */
package com.quavivik.appad.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ADViewPager extends ViewPager {

    /**
     * 判断子视图是否响应事件
     */
    private boolean InterceptTouchEvent = true;

    public ADViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADViewPager(Context context){
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(InterceptTouchEvent)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    public boolean isInterceptTouchEvent() {
        return InterceptTouchEvent;
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        this.InterceptTouchEvent = interceptTouchEvent;
    }
}
