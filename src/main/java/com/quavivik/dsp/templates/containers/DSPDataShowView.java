/*
 * A LinearLayout template container that hides itself when none of its expected children has
 * content. addView appends each child and adds up the children's computeContentSize values. When
 * the number added reaches getItemSize, the container is set GONE if the total is zero and VISIBLE
 * otherwise. onRenderSelf sets orientation from the direction attribute and can load a background
 * image asynchronously. Children arrive only through addView, because renderChildren does nothing.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;

import java.util.List;

public class DSPDataShowView extends BaseElementGroup {
    public Context mContext;
    private LinearLayout mLinearLayout;
    private int mIndex = 0;
    /**
     * Running total of the children's computeContentSize values. Zero after the last child means
     * every child reported no content.
     */
    private int mSubViewEmptyDataIndex = 0;

    public DSPDataShowView(Context context) {
        mContext = context;
        mLinearLayout = new LinearLayout(context);
    }

    @Override
    public View getView() {
        return mLinearLayout;
    }

    @Override
    public void addView(BaseElement view) {
        if (mLinearLayout != null && view != null && view.getView() != null) {
            mLinearLayout.addView(view.getView());
            mIndex ++;

            mSubViewEmptyDataIndex += view.computeContentSize();

            // The exact equality check means visibility is decided only once, on the child that
            // makes the count equal getItemSize. With getItemSize 2, child sizes 0 and 0 give
            // GONE, while 0 and 3 give VISIBLE. If fewer children arrive, visibility stays
            // unchanged.
            if (mIndex == getItemSize()) {
                mLinearLayout.setVisibility(mSubViewEmptyDataIndex == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected void onRenderSelf() {
        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);

        String direction = getAttributeSet().getAttribute("direction");
        String backgroundImage = getAttributeSet().getAttribute("background_image");

        // Any direction other than "horizontal", including a missing one, gives a vertical layout.
        mLinearLayout.setOrientation(TextUtils.equals(direction, DIRECTION_HORIZONTAL)
                ? LinearLayout.HORIZONTAL
                : LinearLayout.VERTICAL);

        if (!TextUtils.isEmpty(backgroundImage)) {
            // The listener can fire after rendering finishes. The background is replaced only when
            // a bitmap is actually delivered, and an error leaves it as it was.
            RestVolleyImageLoader.instance(mContext).loadImage(backgroundImage, new ImageLoaderCompat.ImageListener() {
                @Override
                public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                    if (response != null && response.getBitmap() != null) {
                        // setBackground exists from API 16 onward, and older versions need
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mLinearLayout.setBackground(new BitmapDrawable(response.getBitmap()));
                        } else {
                            mLinearLayout.setBackgroundDrawable(new BitmapDrawable(response.getBitmap()));
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }

    @Override
    protected void renderChildren(List<BaseElement> children) {

    }

    private static final String DIRECTION_HORIZONTAL = "horizontal";
}
