/*
 * Listener base that turns the failure callback into a two-argument onLoadingFailed, dropping
 * FailReason; subclasses implement the remaining callbacks.
 */
package com.quavivik.imagerequest;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class HJImageLoaderListener implements ImageLoadingListener {
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onLoadingFailed(imageUri, view);
    }

    public abstract void onLoadingFailed(String imageUri, View view);
}
