/*
 * Width and height of a creative: DSPJournalInfo.setSize stores it as width*height text, and the
 * string constructor parses that text back.
 */
package com.quavivik.dsp.journal.models;

import android.text.TextUtils;

import com.quavivik.common.util.NumberUtils;

public class DSPSize {
    private int mWidth;
    private int mHeight;

    public DSPSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * Splits on '*', so "320*50" gives 320 and 50, while "320x50" splits into one part and leaves
     * both at 0, which prints as "0*0".
     */
    public DSPSize(String sizeStr) {
        if (!TextUtils.isEmpty(sizeStr)) {
            String[] ss = sizeStr.split("\\*");
            if (ss != null && ss.length == 2) {
                mWidth = NumberUtils.toInt(ss[0]);
                mHeight = NumberUtils.toInt(ss[1]);
            }
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "*" + mHeight;
    }
}
