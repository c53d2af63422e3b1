/*
 * A FrameLayout that reports touch and window lifecycle events to one optional listener without
 * changing how it handles them itself. dispatchTouchEvent notifies the listener of down, up and
 * cancel, then passes every event to the normal dispatch, so children still get touches and the
 * return value is unchanged. The attach, detach and visibility overrides call the superclass first
 * and then forward the same event. Only one listener is held: setting a new one replaces the old,
 * and null turns reporting off.
 */
package com.quavivik.dsp.templates.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchFrameLayout extends FrameLayout {

    private OnFrameLayoutEventListener mOnFrameLayoutEventListener;

    public TouchFrameLayout(@NonNull Context context) {
        super(context);
    }

    public TouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL from getAction() match. Moves and
     * multi-pointer actions fall to default and are not reported. The listener is told before
     * super runs, so it hears ACTION_DOWN even if no child consumes the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mOnFrameLayoutEventListener != null) {
                    mOnFrameLayoutEventListener.onActionDown();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mOnFrameLayoutEventListener != null) {
                    mOnFrameLayoutEventListener.onActionUp();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mOnFrameLayoutEventListener != null) {
                    mOnFrameLayoutEventListener.onActionCancel();
                }
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public OnFrameLayoutEventListener getOnFrameLayoutEventListener() {
        return mOnFrameLayoutEventListener;
    }

    public void setOnFrameLayoutEventListener(OnFrameLayoutEventListener onFrameLayoutEventListener) {
        mOnFrameLayoutEventListener = onFrameLayoutEventListener;
    }

    /**
     * Three callbacks come from dispatchTouchEvent and three from the window overrides below, and
     * an implementer must provide all six.
     */
    public interface OnFrameLayoutEventListener {
        void onActionDown();

        void onActionUp();

        void onActionCancel();

        void onAttachedToWindow();

        void onDetachedFromWindow();

        void onWindowVisibilityChanged(int visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        // The superclass runs first, so the view is already attached when the listener is called.
        super.onAttachedToWindow();
        if (mOnFrameLayoutEventListener != null) {
            mOnFrameLayoutEventListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnFrameLayoutEventListener != null) {
            mOnFrameLayoutEventListener.onDetachedFromWindow();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // The visibility value is forwarded exactly as the framework passed it.
        super.onWindowVisibilityChanged(visibility);
        if (mOnFrameLayoutEventListener != null) {
            mOnFrameLayoutEventListener.onWindowVisibilityChanged(visibility);
        }
    }
}
