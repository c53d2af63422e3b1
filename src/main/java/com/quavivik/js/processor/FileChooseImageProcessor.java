/*
 * Handles a JS request to pick images. It replies success to the immediate callback before the
 * picker opens, then shows the ImageSelector dialog with the requested maximum picture count. The
 * outcome arrives later on the registered ImageSelector.Callback and goes to the success, cancel
 * or fail callback names carried in the request data. Each picked path is stored in
 * HJUploadResourceMap under a generated local id, which later upload requests use to find the
 * file.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.imageselector.ImageSelector;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.FileChooseImageData;

import java.util.ArrayList;
import java.util.List;

public class FileChooseImageProcessor implements BaseDataProcessor {
    @Override
    public void process(final Context context, BaseJSModelData data, String callback, final JSCallback jsCallback) {
        final FileChooseImageData modelData = (FileChooseImageData)data;

        // 在弹出图片选择框前先回调调用成功的结果
        String resultStr = JSONUtil.getInstance().addStatus(0)
                .addMessage("success").build();
        JSEvent.callJSMethod(jsCallback, callback, resultStr);

        ImageSelector.getInstance().showPickImageDialog(context, null, modelData.getMaxPictureCount());
        // The callback is registered after the dialog call, and its methods run later. By then the
        // JS side already has the success status from the call above, so the real result reaches
        // JS only through these later callbacks.
        ImageSelector.getInstance().setCallback(new ImageSelector.Callback() {
            @Override
            public void onSuccess(ArrayList<String> filePaths) {
                if (filePaths != null && filePaths.size() > 0) {
                    // 为每个 filePath 生成一个 localId，并将 localId 和 filePath 放入 map 中，供后面上传用
                    List<String> localIdsList = new ArrayList<String>();
                    for (int i = 0; i < filePaths.size(); i++) {
                        String filePath =filePaths.get(i);
                        // The id is the fixed image prefix plus the MD5 string of the path, so the
                        // same path always maps to the same id. FileUploadImageProcessor checks
                        // for this prefix.
                        String localId = "hjlocalresource://imageid" + SecurityUtils.MD5.get32MD5String(filePath);
                        HJUploadResourceMap.putData(localId, filePath);
                        localIdsList.add(localId);
                    }

                    // The success payload carries only the localIds list, with no status or
                    // message field.
                    String resultStr = JSONUtil.getInstance().addExtraData("localIds", localIdsList).build();
                    JSEvent.callJSMethod(jsCallback, modelData.getSuccessCallback(), resultStr);
                } else {
                    // 如果取到图片的数量为 0，认为是被取消
                    JSEvent.callJSMethod(jsCallback, modelData.getCancelCallback(), "");
                }
            }

            @Override
            public void onFailure(String message) {
                // The failure message is shown to the user as a toast and also sent to the fail
                // callback under the "message" key.
                ToastUtils.show(context, message);
                String resultStr = JSONUtil.getInstance().addExtraData("message", message).build();
                JSEvent.callJSMethod(jsCallback, modelData.getFailCallback(), resultStr);
            }
        });
    }
}
