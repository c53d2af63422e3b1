/*
 * Stops the microphone recording, confirms to the page and deletes the temp file that the start
 * processor recorded into.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.util.FileUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.media.JSAudioRecordHelper;

/**
 * 停止轮询麦克风音量，并删除临时录音文件
 */
public class DeviceStopWatchMicVolumeDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData deviceStartWatchMicVolumeData, String callbackName, JSCallback callback) {
        // The start processor's poll task reschedules itself only while the recorder reports
        // recording, so stopping here is what ends the amplitude polling.
        JSAudioRecordHelper.instance(context).stopRecord();
        String result = JSONUtil.getInstance()
                        .addStatus(0)
                        .addMessage("success")
                        .build();
        JSEvent.callJSMethod(callback, callbackName, result);
        // Deletes the file only after the reply has gone out, using the path constant from the
        // start processor.
        FileUtils.delete(DeviceStartWatchMicVolumeDataProcessor.MIC_VOLUME_AAR_PATH);
    }
}
