package com.quavivik.imagerequest;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Wrapper over the library's ImageScaleType, so callers name a scale type without importing the
 * library.
 */
public enum HJImageLoaderScaleType {
    /**
     * Don't scale image
     */
    NONE(),
    /**
     * Don't scale image. Image is not decoded to the target size. ImageView will scale the untargeted image to fit into the target bounds. Scaling algorithm is always nearest neighbour. <br />
     * Use this type ONLY if you know that image size isn't too big (ImageView can't exceed device's OpenGL texture size)!
     */
    NONE_SAFE(),
    /**
     * Scale the image using an integer sample size (powers of 2)
     */
    IN_SAMPLE_POWER_OF_2(),
    /**
     * Scale the image using an arbitrary integer sample size
     */
    IN_SAMPLE_INT(),
    /**
     * Resize the image to exactly fit the ImageView
     */
    EXACTLY(),
    /**
     * Resize the image to exactly fit the ImageView. If {@linkplain ImageView#getScaleType() ImageView's scale type}
     * equals {@linkplain ImageView.ScaleType#FIT_CENTER FIT_CENTER} or {@linkplain ImageView.ScaleType#FIT_XY FIT_XY}
     * then scales the image in order to fill the entire view.
     */
    EXACTLY_STRETCHED();

    /**
     * Uses the argument, not this constant. Each value maps to the library constant of the same
     * name. A null argument throws NullPointerException at the switch.
     */
    public ImageScaleType build(HJImageLoaderScaleType scaleType) {

        ImageScaleType imageScaleType = ImageScaleType.NONE;
        switch (scaleType) {
            case NONE: {
                imageScaleType = ImageScaleType.NONE;
                break;
            }
            case NONE_SAFE: {
                imageScaleType = ImageScaleType.NONE_SAFE;
                break;
            }
            case IN_SAMPLE_POWER_OF_2: {
                imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
                break;
            }
            case IN_SAMPLE_INT: {
                imageScaleType = ImageScaleType.IN_SAMPLE_INT;
                break;
            }
            case EXACTLY: {
                imageScaleType = ImageScaleType.EXACTLY;
                break;
            }
            case EXACTLY_STRETCHED: {
                imageScaleType = ImageScaleType.EXACTLY_STRETCHED;
                break;
            }
            // Not reached by any current constant. It falls back to no scaling if a value is added
            // without a case.
            default: {
                imageScaleType = ImageScaleType.NONE;
                break;
            }
        }

        return imageScaleType;
    }
}
