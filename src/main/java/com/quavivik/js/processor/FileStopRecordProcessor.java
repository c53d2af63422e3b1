/*
 * Stops the current recording and reports the result. It first stores the request's success, fail
 * and cancel callback names in the shared JSSDK callback map, keyed by this class's simple name
 * plus a suffix. It then stops the recorder and replies success to the immediate callback. Finally
 * it reads the stored names back to send either the new local id or an "audio path is empty"
 * failure.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.SecurityUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.JSSDK;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.FileStopRecordData;
import com.quavivik.js.util.media.JSAudioRecordHelper;

public class FileStopRecordProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        FileStopRecordData modelData = (FileStopRecordData)data;

        // 在 stopRecord 的时候保存 success/fail/cancel callback
        JSSDK.getInstance().getCallbackMaps().put(
                FileStopRecordProcessor.class.getSimpleName() + "_success_callback", modelData.getSuccessCallback());
        JSSDK.getInstance().getCallbackMaps().put(
                FileStopRecordProcessor.class.getSimpleName() + "_fail_callback", modelData.getFailCallback());
        JSSDK.getInstance().getCallbackMaps().put(
                FileStopRecordProcessor.class.getSimpleName() + "_cancel_callback", modelData.getCancelCallback());

        // A null or empty return means no recorded file is available; it selects the fail branch
        // below.
        String filePath = JSAudioRecordHelper.instance(context).stopRecord();

        // This reply is success even when no file came back. The real outcome goes only to the
        // stored callbacks.
        String resultStr = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        JSEvent.callJSMethod(jsCallback, callback, resultStr);

        if (!TextUtils.isEmpty(filePath)) {
            // The audio prefix lets FileUploadAudioProcessor accept this id, and the id maps back
            // to the file through HJUploadResourceMap.
            String localId = "hjlocalresource://audioid" + SecurityUtils.MD5.get32MD5String(filePath);
            HJUploadResourceMap.putData(localId, filePath);

            // Unlike image picking, localIds here is a single string rather than a list.
            String resultStrLocal = JSONUtil.getInstance().addExtraData("localIds", localId).build();
            JSEvent.callJSMethod(
                    jsCallback,
                    (String)JSSDK.getInstance().getCallbackMaps().get(
                            FileStopRecordProcessor.class.getSimpleName() + "_success_callback"),
                    resultStrLocal);
        } else {
            // This failure uses JSEvent.STATUS_FAIL as its status, not the literal -1 used
            // elsewhere.
            JSEvent.callJSMethod(
                    jsCallback,
                    (String)JSSDK.getInstance().getCallbackMaps().get(
                            FileStopRecordProcessor.class.getSimpleName() + "_fail_callback"),
                    JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage("audio path is empty").build());
        }
    }
}
