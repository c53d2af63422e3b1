package com.quavivik.imageselector.zoom;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadePageTransformer implements ViewPager.PageTransformer {
	private static float MIN_SCALE = 0.95F;
	private static float MIN_ALPHA = 0.8F;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		// Pages fully off screen are hidden; the scale and fade apply only in [-1, 1].
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.

			view.setAlpha(0);

		} else if (position <= 1) { // [-1,1]

			// Shift the page slightly toward the center while it moves
			float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
			float vertMargin = pageHeight * (1 - scaleFactor) / 6;
			float horzMargin = pageWidth * (1 - scaleFactor) / 6;
			if (position < 0) {
				view.setTranslationX(horzMargin - vertMargin / 6);
			} else {
				view.setTranslationX(-horzMargin + vertMargin / 6);
			}

			// Fade the page relative to its distance from the center.
			view.setAlpha(MIN_ALPHA +
					(scaleFactor - MIN_SCALE) /
							(1 - MIN_SCALE) * (1 - MIN_ALPHA));

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setAlpha(0);
		}
	}

}
