/*
 * Banner variant of the image type options. Its Builder stores a DSPBannerOptions, so build can
 * cast the inherited field back to that type.
 */
package com.quavivik.dsp.views.banner;

import com.quavivik.dsp.views.image.DSPImageTypeOptions;

public class DSPBannerOptions extends DSPImageTypeOptions {

    public static class Builder extends DSPImageTypeOptions.Builder {
        public Builder() {
            mDSPImageTypeOptions = new DSPBannerOptions();
        }

        @Override
        public DSPBannerOptions build() {
            return (DSPBannerOptions) mDSPImageTypeOptions;
        }
    }
}
