/*
 * Opens a zoomable image gallery for the request's URL list, starting at the entry that equals the
 * current URL. It replies success right after starting the activity, without waiting for the user.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.imageselector.zoom.ZoomImage;
import com.quavivik.imageselector.zoom.ZoomImageActivity;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.FilePreviewImageData;

import java.util.ArrayList;

public class FilePreviewImageProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        FilePreviewImageData modelData = (FilePreviewImageData)data;

        ArrayList<ZoomImage> zoomImages = new ArrayList<ZoomImage>();
        String currentImage = modelData.getCurrentUrl();
        // If no URL equals currentUrl, index stays 0 and the gallery opens on the first image. If
        // the URL appears more than once, the last match wins: for urls [a, b, a] with current a,
        // index ends as 2.
        int index = 0;
        ArrayList<String> urls = modelData.getUrls();
        for (int i = 0; i < urls.size(); i++) {
            String imageUrl = urls.get(i);
            if (TextUtils.equals(imageUrl, currentImage)) {
                index = i;
            }

            ZoomImage zoomImage = new ZoomImage();
            zoomImage.setUrl(imageUrl);
            zoomImages.add(zoomImage);
        }

        ZoomImageActivity.start(context, zoomImages, index);

        String resultStr = JSONUtil.getInstance().addStatus(0)
                .addMessage("success").build();
        JSEvent.callJSMethod(jsCallback, callback, resultStr);
    }
}
