/*
 * Holds a theme's colors, action bar height and drawable resource IDs as read-only values, created
 * through ThemeOptionBuilder because the constructor is private. Each builder setter stores one
 * value and returns the builder for chaining. build copies the builder's current values into a new
 * ThemeOption, so later setter calls do not change objects already built. Any value never set
 * stays 0.
 */
package com.quavivik.imageselector;

public class ThemeOption {
    private int mThemeColor;
    private int mActionBarColor;
    private int mTitleColor;
    private int mCheckImageResourceID;
    private int mActionBarHeight;
    private int mSpinnerOfAlbumImageResourceID;
    private int mBackImageResourceID;

    /**
     * The parameters take the action bar height before the check image ID, unlike the field order.
     * Since all are ints, build must pass arguments in exactly this order, or values are silently
     * swapped.
     */
    private ThemeOption(int themeColor, int actionBarColor, int titleColor, int actionBarHeight,
                        int checkImageResourceID, int spinnerOfAlbumImageResourceID,
                        int backImageResourceID) {
        this.mThemeColor = themeColor;
        this.mActionBarColor = actionBarColor;
        this.mTitleColor = titleColor;
        this.mCheckImageResourceID = checkImageResourceID;
        this.mActionBarHeight = actionBarHeight;
        this.mSpinnerOfAlbumImageResourceID = spinnerOfAlbumImageResourceID;
        this.mBackImageResourceID = backImageResourceID;
    }

    public int getThemeColor() {
        return mThemeColor;
    }

    public int getActionBarColor() {
        return mActionBarColor;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public int getCheckImageResourceID() {
        return mCheckImageResourceID;
    }

    public int getActionBarHeight() {
        return mActionBarHeight;
    }

    public int getSpinnerOfAlbumImageResourceID() {
        return mSpinnerOfAlbumImageResourceID;
    }

    public int getBackImageResourceID() {
        return mBackImageResourceID;
    }

    /**
     * Each setter overwrites its earlier value, so when a setter is called twice, the last call
     * wins.
     */
    public static class ThemeOptionBuilder {
        private int mNestedThemeColor;
        private int mNestedActionBarColor;
        private int mNestedTitleColor;
        private int mNestedCheckImageResourceID;
        private int mNestedActionBarHeight;
        private int mNestedSpinnerOfAlbumImageResourceID;
        private int mNestedBackImageResourceID;

        public ThemeOptionBuilder setThemeColor(int mThemeColor) {
            this.mNestedThemeColor = mThemeColor;
            return this;
        }

        public ThemeOptionBuilder setActionBarColor(int mActionBarColor) {
            this.mNestedActionBarColor = mActionBarColor;
            return this;
        }

        public ThemeOptionBuilder setTitleColor(int mTitleColor) {
            this.mNestedTitleColor = mTitleColor;
            return this;
        }

        public ThemeOptionBuilder setCheckImageResourceID(int mCheckImageResourceID) {
            this.mNestedCheckImageResourceID = mCheckImageResourceID;
            return this;
        }

        public ThemeOptionBuilder setActionBarHeight(int mActionBarHeight) {
            this.mNestedActionBarHeight = mActionBarHeight;
            return this;
        }

        public ThemeOptionBuilder setSpinnerOfAlbumImageResourceID(int spinnerOfAlbumImageResourceID) {
            this.mNestedSpinnerOfAlbumImageResourceID = spinnerOfAlbumImageResourceID;
            return this;
        }

        public ThemeOptionBuilder setBackImageResourceID(int mBackImageResourceID) {
            this.mNestedBackImageResourceID = mBackImageResourceID;
            return this;
        }

        /**
         * Can be called repeatedly; each call returns a new ThemeOption holding the builder's
         * values at that moment.
         */
        public ThemeOption build() {
            return new ThemeOption(mNestedThemeColor, mNestedActionBarColor, mNestedTitleColor, mNestedActionBarHeight,
                    mNestedCheckImageResourceID, mNestedSpinnerOfAlbumImageResourceID,
                    mNestedBackImageResourceID);
        }
    }
}
