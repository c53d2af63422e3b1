/*
 * Records from the microphone and reports its loudness to the page at a fixed interval. process
 * stores the request, context and callback in fields, starts recording to a shared temp file,
 * schedules mPollTask on the main thread and confirms with status 0. Each run of mPollTask reads
 * the amplitude, sends it to the request's change callback and schedules itself again while
 * recording goes on. The stop processor stops the recording and deletes the same file.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.DeviceStartWatchMicVolumeData;
import com.quavivik.js.util.media.JSAudioRecordHelper;

/**
 * 开始，轮询获取麦克风音量大小
 */
public class DeviceStartWatchMicVolumeDataProcessor implements BaseDataProcessor {

    public static final String AMPLITUDE = "amplitude";
    /**
     * Shared with the stop processor, which deletes this file once polling ends.
     */
    public static String MIC_VOLUME_AAR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HJApp/temp/audio/volume.amr";

    //数据模型(轮询回调时需要用到，所以存储下来)
    private DeviceStartWatchMicVolumeData mDeviceStartWatchMicVolumeData;
    /**
     * Bound to the main looper, so mPollTask runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private String mCallbackString;
    private JSCallback mJSCallback;
    /**
     * 插入轮询
     */
    Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            /**
             * 返回amplitude	Double	振幅
             */
            double amplitude = JSAudioRecordHelper.instance(mContext).getAmplitude();
            try {
                String result = JSONUtil.getInstance()
                        .addExtraData(AMPLITUDE, amplitude)
                        .build();
                // Sends the amplitude alone, without status or message, to the change callback.
                JSEvent.callJSMethod(mJSCallback, mDeviceStartWatchMicVolumeData.getOnChangeCallback(), result, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                String result = JSONUtil.getInstance()
                        .addStatus(-1)
                        .addMessage(e.getMessage())
                        .build();
                JSEvent.callJSMethod(mJSCallback, mDeviceStartWatchMicVolumeData.getFailCallback(), result);
            }
            // Polling keeps going only while the recorder still records, so stopping the recording
            // ends it: with a frequency of 200, a reading goes out about every 200 ms until then.
            if (JSAudioRecordHelper.instance(mContext).isRecording()) {
                mHandler.postDelayed(mPollTask, mDeviceStartWatchMicVolumeData.getFrequency());
            } else {
                // Drops any pending copy of the task so no stray run remains once recording has
                // stopped.
                mHandler.removeCallbacks(mPollTask);
            }
        }
    };

    @Override
    public void process(Context context, BaseJSModelData deviceStartWatchMicVolumeData, String callbackName, final JSCallback callback) {
        mDeviceStartWatchMicVolumeData = ((DeviceStartWatchMicVolumeData) deviceStartWatchMicVolumeData);
        //数据
        mContext = context;
        mCallbackString = callbackName;
        mJSCallback = callback;

        JSAudioRecordHelper.instance(context).startRecord(MIC_VOLUME_AAR_PATH);
        // The first reading comes one interval after start, not at once; postDelayed treats the
        // frequency as milliseconds.
        mHandler.postDelayed(mPollTask, mDeviceStartWatchMicVolumeData.getFrequency());

        //进入开始流程
        String result = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage("success")
                .build();
        // Confirms the start to callbackName before any amplitude reading is sent.
        JSEvent.callJSMethod(mJSCallback, mCallbackString, result);
    }

}
