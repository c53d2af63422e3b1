package com.quavivik.bisdk;

public final class R {
    public static final class attr {
        /**
         * <code>rniv_cornerRadius</code>:圆角
         */
        public static final int rniv_cornerRadius=0x7f01013a;
        /**
         * <code>rniv_errorImage</code>:异常的图片
         */
        public static final int rniv_errorImage=0x7f010138;
        /**
         * <code>rniv_isCircle</code>:是否是圆形图
         */
        public static final int rniv_isCircle=0x7f010139;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a RoundedNetworkImageView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td>{@link #RoundedNetworkImageView_android_src com.quavivik.bisdk:android_src}</td><td>android软件包</td></tr>
         * <tr><td>{@link #RoundedNetworkImageView_rniv_cornerRadius com.quavivik.bisdk:rniv_cornerRadius}</td><td>圆角</td></tr>
         * <tr><td>{@link #RoundedNetworkImageView_rniv_errorImage com.quavivik.bisdk:rniv_errorImage}</td><td>异常的图片</td></tr>
         * <tr><td>{@link #RoundedNetworkImageView_rniv_isCircle com.quavivik.bisdk:rniv_isCircle}</td><td>是否是圆形图</td></tr>
         * </table>
         * @see #RoundedNetworkImageView_android_src
         * @see #RoundedNetworkImageView_rniv_cornerRadius
         * @see #RoundedNetworkImageView_rniv_errorImage
         * @see #RoundedNetworkImageView_rniv_isCircle
         */
        public static final int[] RoundedNetworkImageView = {
            0x01010119, 0x7f010138, 0x7f010139, 0x7f01013a
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#src}
         * attribute's value can be found in the {@link #RoundedNetworkImageView} array.
         * @attr name android:src
         */
        public static final int RoundedNetworkImageView_android_src = 0;
        /**
         * <p>This symbol is the offset where the {@link com.quavivik.bisdk.R.attr#rniv_cornerRadius}
         * attribute's value can be found in the {@link #RoundedNetworkImageView} array.
         * @attr name com.quavivik.bisdk:rniv_cornerRadius
         */
        public static final int RoundedNetworkImageView_rniv_cornerRadius = 3;
        /**
         * <p>This symbol is the offset where the {@link com.quavivik.bisdk.R.attr#rniv_errorImage}
         * attribute's value can be found in the {@link #RoundedNetworkImageView} array.
         * @attr name com.quavivik.bisdk:rniv_errorImage
         */
        public static final int RoundedNetworkImageView_rniv_errorImage = 1;
        /**
         * <p>This symbol is the offset where the {@link com.quavivik.bisdk.R.attr#rniv_isCircle}
         * attribute's value can be found in the {@link #RoundedNetworkImageView} array.
         * @attr name com.quavivik.bisdk:rniv_isCircle
         */
        public static final int RoundedNetworkImageView_rniv_isCircle = 2;
    }
    public static final class id {
        public static final int restvolley_image_imageview_tag=0x7f0f0010;
    }
}
