/*
 * Starts an audio recording into a new .amr file under AUDIO_FOLDER through JSAudioRecordHelper,
 * then replies success at once. The recorded path is later returned by stopRecord in
 * FileStopRecordProcessor.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.os.Environment;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.media.JSAudioRecordHelper;

public class FileStartRecordDataProcessor implements BaseDataProcessor {

    /** 录音文件存放路径 */
    public static final String AUDIO_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HJApp/temp/audio/";

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        // The file name is the current time in milliseconds, so a start at millisecond value N
        // records to AUDIO_FOLDER + N + ".amr".
        String audioFileName = String.valueOf(System.currentTimeMillis());
        String filePath = AUDIO_FOLDER + audioFileName + ".amr";
        JSAudioRecordHelper.instance(context).startRecord(filePath);

        String resultStr = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        JSEvent.callJSMethod(jsCallback, callback, resultStr);
    }
}
