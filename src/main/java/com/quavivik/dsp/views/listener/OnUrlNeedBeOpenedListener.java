package com.quavivik.dsp.views.listener;

/**
 * 广告要打开网页时先交给应用处理
 */
public interface OnUrlNeedBeOpenedListener {

    /**
     * @return true 表示应用已经处理，SDK 不再打开
     */
    boolean onUrlNeedBeOpened(String url);
}
