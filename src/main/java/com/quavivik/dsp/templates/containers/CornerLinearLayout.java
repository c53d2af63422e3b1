/*
 * A LinearLayout that fills its bounds with a solid color and clips that color and all its
 * children to a rounded rectangle. dispatchDraw does the clipping around the normal child drawing.
 * The radius and color come from setters and default to 0, which gives square corners and a
 * transparent fill.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.imagerequest.utils.ScreenUtils;

public class CornerLinearLayout extends LinearLayout {
    private float mCornerRadius = 0;
    private int mColor = 0;

    public CornerLinearLayout(Context context) {
        this(context, null);
    }

    public CornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Software rendering lets canvas.clipPath with a rounded path take effect on devices whose
        // hardware-accelerated canvas does not support path clipping.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving the canvas and restoring it to this count afterwards keeps the clip from leaking
        // into drawing outside this view.
        int sc = canvas.save();
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                mCornerRadius, mCornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawColor(mColor);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(sc);
    }

    /**
     * The argument is in dp and is stored as pixels via ScreenUtils.dp2px.
     */
    public void setCornerRadius(float dp) {
        mCornerRadius = ScreenUtils.dp2px(getContext(), dp);
    }

    public void setColor(int color){
        mColor = color;
    }
}
