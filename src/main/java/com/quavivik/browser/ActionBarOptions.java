/*
 * Carries the action bar's height, background, title and icon colours as immutable ints, created
 * only through the nested builder. Colours are passed straight through, as in the 0xFFFFFFFF
 * values HJWebBrowserSDK supplies, and nothing checks ranges.
 */
package com.quavivik.browser;

/**
 * <p>顶部可以自定义的ActionBar的属性</p>
 */
public class ActionBarOptions
{
    /**
     * 配置的ActionBar的高度, 默认48
     */
    private int mHeight;

    /**
     * 配置的ActionBar的背景颜色
     */
    private int mBackgroundColor;

    /**
     * 配置的ActionBar的标题颜色, 默认白色
     */
    private int mTitleColor;

    /**
     * 配置的ActionBar的图标颜色
     */
    private int mIconColor;

    /**
     * Private, so the only way to get an instance is ActionBarOptionsBuilder.build().
     */
    private ActionBarOptions(int height, int backgroundColor, int titleColor, int iconColor)
    {
        mHeight = height;
        mBackgroundColor = backgroundColor;
        mTitleColor = titleColor;
        mIconColor = iconColor;
    }

    /**
     * 获得ActionBar的高度, 默认48
     * @return ActionBar的高度
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * 获得ActionBar的背景颜色
     * @return ActionBar的背景颜色
     */
    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /**
     * 获得ActionBar上标题颜色
     * @return 颜色
     */
    public int getTitleColor() {
        return mTitleColor;
    }

    /**
     * 获得ActionBar上图标颜色
     * @return 颜色
     */
    public int getIconColor() {
        return mIconColor;
    }

    /**
     * The builder applies no defaults of its own: any setter left uncalled leaves its field at 0,
     * which build() passes on unchanged. The height of 48 and the colours used by default are
     * supplied by HJWebBrowserSDK's constructor.
     */
    public static class ActionBarOptionsBuilder
    {
        /**
         * Stays 0 unless setHeight is called, despite the 48 mentioned on mHeight.
         */
        private int mNestedHeight;

        private int mNestedBackgroundColor;

        private int mNestedTitleColor;

        private int mNestedIconColor;

        /**
         * 设置ActionBar的高度
         * @param height ActionBar的高度
         * @return Builder
         */
        public ActionBarOptionsBuilder setHeight(int height) {
            mNestedHeight = height;
            return this;
        }

        /**
         * 设置ActionBar的背景颜色
         * @param backgroundColor ActionBar的背景颜色
         * @return Builder
         */
        public ActionBarOptionsBuilder setBackgroundColor(int backgroundColor) {
            mNestedBackgroundColor = backgroundColor;
            return this;
        }

        /**
         * 设置ActionBar上标题颜色
         * @param titleColor color值
         * @return Builder
         */
        public ActionBarOptionsBuilder setTitleColor(int titleColor) {
            mNestedTitleColor = titleColor;
            return this;
        }

        /**
         * 设置ActionBar上图标颜色
         * @param iconColor color值
         * @return Builder
         */
        public ActionBarOptionsBuilder setIconColor(int iconColor) {
            mNestedIconColor = iconColor;
            return this;
        }

        /**
         * 构造{@link ActionBarOptions}对象
         * @return 构造完毕的{@link ActionBarOptions}对象
         */
        public ActionBarOptions build()
        {
            // Copies the four current values, so the builder can be reused and later changes don't
            // reach objects already built.
            return new ActionBarOptions(mNestedHeight, mNestedBackgroundColor, mNestedTitleColor, mNestedIconColor);
        }
    }
}
