package com.quavivik.common.legacy;

public final class R {
	public static final class attr {
		public static final int rniv_cornerRadius = 0x7f01013a;
		public static final int rniv_errorImage = 0x7f010138;
		public static final int rniv_isCircle = 0x7f010139;
	}
	public static final class styleable {
		/**
		 * Attributes of RoundedNetworkImageView.
		 */
		public static final int[] RoundedNetworkImageView = {
			0x01010119, 0x7f010138, 0x7f010139, 0x7f01013a
		};
		/**
		* <p>This symbol is the offset where the {@link android.R.attr#src}
		* attribute's value can be found in the {@link #RoundedNetworkImageView} array.
		 */
		public static final int RoundedNetworkImageView_android_src = 0;
		public static final int RoundedNetworkImageView_rniv_cornerRadius = 3;
		public static final int RoundedNetworkImageView_rniv_errorImage = 1;
		public static final int RoundedNetworkImageView_rniv_isCircle = 2;
	};
	public static final class id {
		public static final int restvolley_image_imageview_tag = 0x7f0f0010;
	}
}
