package com.quavivik.framework.legacy;

public final class R {
    public static final class attr {

        public static final int rniv_cornerRadius = 0x7f01013a;
        public static final int rniv_errorImage = 0x7f010138;
        public static final int rniv_isCircle = 0x7f010139;
    }

    public static final class id {

        public static final int restvolley_image_imageview_tag = 0x7f0f0010;
    }

    public static final class styleable {
        /** Attributes that can be used with a RoundedNetworkImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundedNetworkImageView_android_src android:src}</code></td><td>The drawable to use as the content of this image.</td></tr>
           <tr><td><code>{@link #RoundedNetworkImageView_rniv_cornerRadius rniv_cornerRadius}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedNetworkImageView_rniv_errorImage rniv_errorImage}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedNetworkImageView_rniv_isCircle rniv_isCircle}</code></td><td></td></tr>
           </table>
           @see #RoundedNetworkImageView_android_src
           @see #RoundedNetworkImageView_rniv_cornerRadius
           @see #RoundedNetworkImageView_rniv_errorImage
           @see #RoundedNetworkImageView_rniv_isCircle
         */

        public static final int[] RoundedNetworkImageView = {
                0x1010119,
                0x7f010138,
                0x7f010139,
                0x7f01013a
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#src}
          attribute's value can be found in the {@link #RoundedNetworkImageView}
          array.


          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
          theme attribute in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          @attr name android:src
        */
        public static final int RoundedNetworkImageView_android_src = 0;
        /**
          <p>This symbol is the offset where the {@link com.quavivik.framework.legacy.R.attr#rniv_cornerRadius}
          attribute's value can be found in the {@link #RoundedNetworkImageView}
          array.


          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
          theme attribute in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          @attr name rniv_cornerRadius
        */
        public static final int RoundedNetworkImageView_rniv_cornerRadius = 3;
        /**
          <p>This symbol is the offset where the {@link com.quavivik.framework.legacy.R.attr#rniv_errorImage}
          attribute's value can be found in the {@link #RoundedNetworkImageView}
          array.


          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
          theme attribute in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          @attr name rniv_errorImage
        */
        public static final int RoundedNetworkImageView_rniv_errorImage = 1;
        /**
          <p>This symbol is the offset where the {@link com.quavivik.framework.legacy.R.attr#rniv_isCircle}
          attribute's value can be found in the {@link #RoundedNetworkImageView}
          array.


          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
          theme attribute in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          @attr name rniv_isCircle
        */
        public static final int RoundedNetworkImageView_rniv_isCircle = 2;
    }
}
