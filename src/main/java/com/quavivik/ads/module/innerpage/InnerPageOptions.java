/*
 * Inner page options that add a listener able to veto showing the page.
 */
package com.quavivik.ads.module.innerpage;

import com.quavivik.ads.HJAdsOptions;

public class InnerPageOptions extends HJAdsOptions {
    public InnerPageActivity.InnerPageListener mInnerPageListener;
}
