/*
 * Width and height pair written as width*height text, which DSPBatchUploadData and
 * DSPSingleUploadData store as their resolution and which the string constructor reads back.
 */
package com.quavivik.dsp.journal.models;

import android.text.TextUtils;

import com.quavivik.common.util.NumberUtils;

public class DSPResolution {
    private int mWidth;
    private int mHeight;

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public DSPResolution(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * Reads text such as "1080*1920" by splitting on '*', and each part goes through
     * NumberUtils.toInt; empty text, or text that does not split into exactly two parts, leaves
     * both values at 0.
     */
    public DSPResolution(String sizeStr) {
        if (!TextUtils.isEmpty(sizeStr)) {
            String[] ss = sizeStr.split("\\*");
            if (ss != null && ss.length == 2) {
                mWidth = NumberUtils.toInt(ss[0]);
                mHeight = NumberUtils.toInt(ss[1]);
            }
        }
    }

    @Override
    public String toString() {
        return mWidth + "*" + mHeight;
    }
}
