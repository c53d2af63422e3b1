/*
 * Callback that the loading views invoke with their status on taps in the error state.
 */
package com.quavivik.imageselector.load;

/**
 * 下载错误View点击响应
 */
public interface OnLoadingViewClickListener {

    public void onLoadingViewClicked(LoadingStatus status);
}
