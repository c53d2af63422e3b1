/*
 * Uploads an audio file named by a local id. process starts an upload only when the uri starts
 * with the audio id prefix. It resolves the id to a path through HJUploadResourceMap and passes it
 * to UploadAPI.uploadFile, and in every case replies success to the immediate callback. The upload
 * result arrives later: a non-empty data list sends the first item's publish URL to the success
 * callback, and anything else sends a status -1 message to the fail callback.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.util.LogUtils;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.api.UploadAPI;
import com.quavivik.js.model.FileUploadAudioData;
import com.quavivik.js.model.UploadResult;

public class FileUploadAudioProcessor implements BaseDataProcessor{
    private static final String TAG="FileUpload";
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        final FileUploadAudioData modelData=(FileUploadAudioData) data;
        String localResource = modelData.getUri();
        String filePath;
        // A null uri or one with another prefix, such as an image id, starts no upload. JS still
        // gets success here and no later callback.
        if (localResource != null && localResource.startsWith("hjlocalresource://audioid")) {
            filePath = HJUploadResourceMap.getPath(localResource);
            uploadAudio(modelData, filePath, modelData.getURL(), jsCallback);
        }

        String resultStr = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        JSEvent.callJSMethod(jsCallback, callback, resultStr);
    }


    private void uploadAudio(final FileUploadAudioData modelData, String filePath, String url,
                             final JSCallback jsCallback) {
        UploadAPI.uploadFile(filePath, url, new HJAPICallback<UploadResult>() {
            @Override
            public void onRequestSuccess(UploadResult data, int httpStatus) {
                super.onRequestSuccess(data, httpStatus);
                // An HTTP success counts only if the body has at least one data item; only the
                // first item's publish URL is returned.
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    LogUtils.i("upload success" + data);
                    String resultStr = JSONUtil.getInstance().addExtraData("url", data.getData().get(0).getPublishUrl()).build();
                    JSEvent.callJSMethod(jsCallback, modelData.getSuccessCallback(), resultStr);
                } else {
                    String message;
                    // With no body, the message is just the HTTP status as text, so a 404 becomes
                    // "404". Otherwise it joins the body's status and message.
                    if (data == null) {
                        message = httpStatus + "";
                    } else {
                        message = data.getStatus() + data.getMessage();
                    }
                    LogUtils.i("upload fail" + message);
                    String resultStr = JSONUtil.getInstance().addStatus(-1).addMessage(message).build();
                    JSEvent.callJSMethod(jsCallback, modelData.getFailCallback(), resultStr);
                }

            }

            @Override
            public boolean onRequestFail(UploadResult data, int httpStatus) {
                super.onRequestFail(data, httpStatus);
                String message;
                if (data == null) {
                    message = httpStatus + "";
                } else {
                    message = data.getStatus() + data.getMessage();
                }
                LogUtils.i("upload fail" + message);
                String resultStr = JSONUtil.getInstance().addStatus(-1).addMessage(message).build();
                JSEvent.callJSMethod(jsCallback, modelData.getFailCallback(), resultStr);
                return true;
            }
        });
    }
}
