/*
 * Marker subtype of BitmapDisplayer with no added methods, used as the builder's displayer type.
 */
package com.quavivik.imagerequest.display;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public interface HJBaseBitmapDisplayer extends BitmapDisplayer {

}
