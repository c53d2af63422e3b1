/*
 * Uploads a picked image named by a local id, compressing it first. process acts only on uris with
 * the image id prefix. It resolves the id to a path through HJUploadResourceMap and replies
 * success to the immediate callback whether or not an upload starts. uploadImage runs compression
 * on a background Task, and the upload starts in onPostExecuteForeground once compression
 * finishes. The result goes to the success callback with the first publish URL, or to the fail
 * callback with a status -1 message.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.LogUtils;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.imageselector.utils.CompressImageUtil;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.api.UploadAPI;
import com.quavivik.js.model.FileUploadImageData;
import com.quavivik.js.model.UploadResult;

public class FileUploadImageProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callback, final JSCallback jsCallback) {
        final FileUploadImageData modelData = (FileUploadImageData)data;
        String localResource = modelData.getUri();
        String filePath;
        // A null uri or one with another prefix, such as an audio id, starts no upload. JS still
        // gets success and no later callback.
        if (localResource != null && localResource.startsWith("hjlocalresource://imageid")) {
            filePath = HJUploadResourceMap.getPath(localResource);
            uploadImage(modelData, filePath, modelData.getURL(), jsCallback);
        }

        String resultStr = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        JSEvent.callJSMethod(jsCallback, callback, resultStr);
    }

    private void uploadImage(final FileUploadImageData modelData, final String filePath, final String url,
                             final JSCallback jsCallback) {
        // The value passed to the Task constructor is not what the work uses: onDoInBackground
        // ignores its parameter and reads the captured filePath.
        TaskScheduler.execute(new Task<String, String>(filePath) {

            @Override
            protected String onDoInBackground(String filePath1) {
                // Compression runs off the foreground step and returns the compressed file's path.
                return CompressImageUtil.compressFile(filePath);
            }

            @Override
            protected void onPostExecuteForeground(String compressFilePath) {
                // If compression returns null or an empty path, the original file is uploaded
                // instead, so a failed compression still sends the uncompressed image.
                UploadAPI.uploadFile(TextUtils.isEmpty(compressFilePath) ? filePath : compressFilePath, url, new HJAPICallback<UploadResult>() {

                    @Override
                    public void onRequestSuccess(UploadResult data, int httpStatus) {
                        super.onRequestSuccess(data, httpStatus);
                        // The upload counts as a success only if the body has at least one data
                        // item, and only the first item's publish URL is sent.
                        if (data != null && data.getData() != null && data.getData().size() > 0) {
                            LogUtils.i("upload success" + data);
                            String resultStr = JSONUtil.getInstance().addExtraData("url", data.getData().get(0).getPublishUrl()).build();
                            JSEvent.callJSMethod(jsCallback, modelData.getSuccessCallback(), resultStr);
                        } else {
                            String message;
                            // With no body, the message is the HTTP status as text, for example
                            // "500". Otherwise it joins the body's status and message.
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
        });
    }
}
