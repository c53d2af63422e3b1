/*
 * Holds inner-page settings: on top of DSPOptions it adds one listener, which the activity uses to
 * gate opening and to report shows and clicks.
 */
package com.quavivik.dsp.views.innerpage;

import com.quavivik.dsp.utils.DSPOptions;

/**
 * 内页参数配置项
 */

public class DSPInnerPageOptions  extends DSPOptions {
    public DSPInnerPageListener mDSPInnerPageListener;

    public DSPInnerPageListener getInnerPageListener() {
        return mDSPInnerPageListener;
    }

    public void setInnerPageListener(DSPInnerPageListener pInnerPageListener) {
        mDSPInnerPageListener = pInnerPageListener;
    }

    public static class Builder {
        /**
         * build returns this same instance every time, so setter calls made after build still
         * change the built options.
         */
        DSPInnerPageOptions mDSPInnerPageOptions = new DSPInnerPageOptions();

        public Builder() {

        }

        public Builder setInnerPageListener(DSPInnerPageListener listener) {
            mDSPInnerPageOptions.setInnerPageListener(listener);
            return this;
        }

        public DSPInnerPageOptions build() {
            return mDSPInnerPageOptions;
        }
    }
}
