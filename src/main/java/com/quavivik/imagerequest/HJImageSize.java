package com.quavivik.imagerequest;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Adds no state or behaviour. All sizing rules, including the width/height swap for 90 or 270
 * degrees, come from ImageSize.
 */
public class HJImageSize extends ImageSize {
    /**
     * Creates new image size with "width" and "height" dimensions.
     * 
     * @param width Image width
     * @param height Image height
     */
    public HJImageSize(int width, int height) {
        super(width, height);
    }

    /**
     * Creates new image size with "width" and "height" dimensions. Also can be specified target rotation angle
     * (clockwise).<br />
     * <li><b>Note:</b> Rotation changes original "width" and "height" values! If you specify target rotation angle then
     * values of "width"/"height" will be swapped in case of rotation angle = 90 or 270 degrees.</li>
     * 
     * @param width Image width
     * @param height Image height
     * @param rotation Image rotation (clockwise)
     */
    public HJImageSize(int width, int height, int rotation) {
        super(width, height, rotation);
    }

}
