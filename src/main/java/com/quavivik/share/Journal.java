/*
 * Reports share-module problems as error events to BIIntruder, tagged with MODULE_NAME and one of
 * the BI_KEY codes. The model-based record flattens a ShareModel and channel into one JSON string,
 * while the other overload forwards a caller-built string unchanged; both drop the call when the
 * key is null or empty.
 */
package com.quavivik.share;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.share.model.AudioShareMedia;
import com.quavivik.share.model.ShareModel;

public class Journal {
    public static final String BI_KEY_NO_CLIENT = "10000";
    public static final String BI_KEY_CONTENT_NOT_SUPPORT = "10001";
    public static final String BI_KEY_SHARE_REFUSED = "10002";
    public static final String BI_KEY_SHARE_FAIL = "10003";
    public static final String BI_KEY_REQUEST_IMAGE_ERROR = "10004";


    public static final String MODULE_NAME = "com.quavivik.sharesdk";

    /**
     * The payload has the shape {"channel", "data": {title, des, action_url, image, media: {type,
     * url, duration}}}. With a null model, "data" is an empty object. The media "type" is "audio"
     * only for AudioShareMedia, and any other media subclass counts as "video".
     */
    public static void record(String key, ShareModel model, ShareChannel channel) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        JsonObject mediaJson = new JsonObject();
        if (model != null && model.shareMedia != null) {
            mediaJson.addProperty("type",
                    model.shareMedia instanceof AudioShareMedia ? "audio" : "video");
            mediaJson.addProperty("url", model.shareMedia.url);
            mediaJson.addProperty("duration", model.shareMedia.duration);
        }
        JsonObject dataJson = new JsonObject();
        if (model != null) {
            dataJson.addProperty("title", model.shareTitle);
            dataJson.addProperty("des", model.description);
            dataJson.addProperty("action_url", model.link);
            dataJson.addProperty("image", model.imageUrl);
            // Media is nested whenever the model is non-null, so it appears as an empty object
            // when shareMedia is null.
            dataJson.add("media", mediaJson);
        }
        JsonObject json = new JsonObject();
        json.addProperty("channel",
                channel == null ? null : channel.name());
        json.add("data", dataJson);
        BIIntruder.instance().onError(null, MODULE_NAME, key, json.toString());
    }

    public static void record(String key, String data) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        BIIntruder.instance().onError(null, MODULE_NAME, key, data);
    }
}
