/*
 * A RelativeLayout that paints its background color and draws its children inside a
 * rounded-rectangle clip. It is the view behind DSPRelativeLayout, which sets the radius and color
 * from template attributes. Until those setters run, it draws square corners and a transparent
 * fill.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavivik.imagerequest.utils.ScreenUtils;

public class CornerRelativeLayout extends RelativeLayout{
    private float mCornerRadius = 0;
    public int mColor = 0;

    public CornerRelativeLayout(Context context) {
        this(context, null);
    }

    public CornerRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // A software layer makes the rounded clipPath apply even where a hardware-accelerated
        // canvas would not clip to a path.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // The clip is set before drawColor and super.dispatchDraw, so both the fill and the
        // children are cut to the rounded corners, and restoring the canvas then undoes the clip.
        int sc = canvas.save();
        RectF oval = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        Path path = new Path();
        path.addRoundRect(oval, mCornerRadius, mCornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawColor(mColor);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(sc);
    }

    /**
     * The argument is in dp and is converted to pixels before it is stored. A later draw uses it
     * only if the view is invalidated.
     */
    public void setCornerRadius(float dp){
        mCornerRadius = ScreenUtils.dp2px(getContext(), dp);
    }

    public void setColor(int color){
        mColor = color;
    }
}
