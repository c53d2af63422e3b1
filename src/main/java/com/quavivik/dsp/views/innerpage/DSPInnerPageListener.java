/*
 * Callbacks that let the host veto the inner page and hear about its shows and clicks.
 */
package com.quavivik.dsp.views.innerpage;

public interface DSPInnerPageListener {
    /**
     * 点击回调
     */
    void onClick(String from);

    /**
     * 是否展示dsp，如果返回false，则不展示
     */
    boolean isShow();

    void onShow(String from);
}
