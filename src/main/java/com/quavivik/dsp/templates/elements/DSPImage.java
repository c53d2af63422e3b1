/*
 * Renders one template image element as a square-cornered RoundedImageView whose image URL is read
 * from the view's R.id.data_bind tag. onRenderSelf applies the shared basic attributes and sets
 * the scale type right away, and, when a URL is bound, starts an asynchronous load through
 * RestVolleyImageLoader. When a bitmap arrives, the view's layout params are resized to follow the
 * bitmap's aspect ratio. DSPImageHelper observers and the refresh observer are then told.
 * computeContentSize reports whether any URL is bound.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.R;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.MeasureSize;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.imageselector.view.RoundedImageView;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;

public class DSPImage extends BaseElement {

    private RoundedImageView mImageView;
    public Context mContext;

    /**
     * Accepted values of the "scale_type" attribute; a missing or unrecognized value falls through
     * to FIT_XY in onRenderSelf.
     */
    public static final String SCALE_TYPE_CROP = "crop";
    public static final String SCALE_TYPE_FIT_CENTER = "fit_center";
    public static final String SCALE_TYPE_FULL = "full";

    public DSPImage(Context context) {
        mContext = context;
        mImageView = new RoundedImageView(mContext);
        // A zero radius gives plain square corners.
        mImageView.setCornerRadius(0);
    }


    @Override
    public View getView() {
        return mImageView;
    }

    @Override
    protected void onRenderSelf() {
        if (null != mImageView) {
            // 设置基本属性
            TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);

            final String imageUrl = (String) mImageView.getTag(R.id.data_bind);

            String scaleType = getAttributeSet().getAttribute("scale_type");

            // An empty or null URL skips loading entirely, but the scale type below is still
            // applied.
            if (!TextUtils.isEmpty(imageUrl)) {
                RestVolleyImageLoader.
                        instance(mContext)
                        .loadImage(imageUrl, new ImageLoaderCompat.ImageListener() {

                            @Override
                            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                                // A response without a bitmap is ignored, so no resize or
                                // notification happens until a real bitmap is delivered.
                                if (null != response && null != response.getBitmap()) {
                                    Bitmap bitmap = response.getBitmap();
                                    mImageView.setImageBitmap(bitmap);

                                    // A negative measured dimension means the template left it
                                    // undefined. With only height 200 and a 400x300 bitmap, width
                                    // = 400*200/300 = 266 after integer truncation. Multiplying
                                    // before dividing keeps that precision.
                                    MeasureSize measureSize = TemplatesUtils.computeMeasureSize(mContext,getAttributeSet(),DSPImage.this);
                                    int width =  measureSize.getWidth();
                                    int height = measureSize.getHeight();
                                    if (width < 0 && height < 0) {//两边都不定义
                                        width = bitmap.getWidth();
                                        height = bitmap.getHeight();

                                    } else if (width < 0) {//只定义了高度
                                        width = bitmap.getWidth() * height / bitmap.getHeight();
                                    } else if (height < 0) {//只定义了宽度
                                        height = bitmap.getHeight() * width / bitmap.getWidth();
                                    } else {//两边都定义
                                        height = bitmap.getHeight() * width / bitmap.getWidth();
                                    }

                                    // Writes the computed size into the view's existing layout
                                    // params, then requests layout and redraw so the new size
                                    // takes effect.
                                    final ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
                                    lp.height = height;
                                    lp.width = width;
                                    mImageView.setLayoutParams(lp);
                                    mImageView.requestLayout();
                                    mImageView.invalidate();

                                    // The template tag lets each observer tell which template's
                                    // image changed size.
                                    DSPImageHelper.getInstance().onImageSizeChangedObserver((String) getView().getTag(R.id.template_tag), width, height);

                                    // The refresh observer is optional, so it is checked for null
                                    // before use.
                                    if (null != getRefreshObserver()) {
                                        getRefreshObserver().onRefresh();
                                    }

                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Failures are only logged; the view keeps whatever bitmap and
                                // size it had.
                                DSPLog.e("load dsp image error:" + error.toString());
                            }
                        });
            }

            // The scale type is set synchronously, so it is usually already in place before the
            // asynchronous bitmap arrives.
            if (TextUtils.equals(scaleType, SCALE_TYPE_CROP)) {
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (TextUtils.equals(scaleType, SCALE_TYPE_FIT_CENTER)) {
                mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }else{
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

        }
    }

    @Override
    public int computeContentSize() {
        // Returns 1 when a URL is bound and 0 otherwise, whether or not the image has loaded.
        String content = (String) mImageView.getTag(R.id.data_bind);
        if (TextUtils.isEmpty(content)) {
            return 0;
        } else {
            return 1;
        }
    }


    @Override
    public void notifyResourceLoadFinished() {

    }
}
