/*
 * Mutable width and height pair in pixels.
 */
package com.quavivik.dsp.templates;

/**
 * 模板元素测量后的尺寸（像素），toString 为 "宽*高"
 */
public class MeasureSize {

    private int mWidth;
    private int mHeight;

    public MeasureSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    @Override
    public String toString() {
        // Example: width 320 and height 50 give 320*50.
        return mWidth + "*" + mHeight;
    }
}
