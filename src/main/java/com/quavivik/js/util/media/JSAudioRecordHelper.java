/*
 * Records microphone audio to AMR narrowband files and gives a smoothed loudness level while
 * recording. One lazily created instance holds the current MediaRecorder, the recording flag, the
 * path of the last recording and the running average. The cache directory is static and is set by
 * the first instance(context) call. Each startRecord stops any running recording before starting a
 * new one. stopRecord returns the last file path, and each getAmplitudeEMA call folds one fresh
 * sample into the average.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.quavivik.common.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class JSAudioRecordHelper {

    private static final String DEFAULT_RECORD_FILE_NAME = "record.amr";
    private static JSAudioRecordHelper mInstance;
    private MediaRecorder mMediaRecorder;
    private boolean mIsRecording;
    private final static double EMA_FILTER = 0.6;
    private double mEMA = 0.0;
    private String mCurrentFilePath;
    /**
     * Static, but assigned only in the constructor, so buildRecordFilePath needs instance(context)
     * to have run first.
     */
    private static File mAudioCacheDir;

    /**
     * Only the first caller's context sets the cache directory; contexts passed on later calls are
     * ignored.
     */
    public static JSAudioRecordHelper instance(Context context) {
        if (mInstance == null) {
            synchronized (JSAudioRecordHelper.class) {
                if (mInstance == null) {
                    mInstance = new JSAudioRecordHelper(context);
                }
            }
        }
        return mInstance;
    }

    private JSAudioRecordHelper(Context context) {
        mAudioCacheDir = StoreHelper.getExternalAudioCacheDir(context);
    }

    public void startRecord(File resultFile) {
        if (null == resultFile) {
            resultFile = new File(buildRecordFilePath());
        } else if (!resultFile.exists()) {
            FileUtils.createFile(resultFile.getAbsolutePath());
        }
        // Releases any recorder still running before a new one is built, so at most one recorder
        // holds the microphone.
        stopRecord();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setAudioChannels(1);// 一个通道

        mMediaRecorder.setOutputFile(resultFile.getAbsolutePath());
        // A failed prepare is logged and the recorder is released without being started.
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }

        mMediaRecorder.start();
        mEMA = 0.0;
        mIsRecording = true;
        mCurrentFilePath = resultFile.getAbsolutePath();
    }

    /**
     * An empty path falls back to the default cache file. The file is created when missing and
     * then deleted either way, so the File overload finds it absent and creates it again empty.
     */
    public void startRecord(String resultFilePath) {
        String newFilePath = TextUtils.isEmpty(resultFilePath) ?
                buildRecordFilePath() : resultFilePath;
        File audioFile = new File(newFilePath);
        if (!audioFile.exists()) {
            FileUtils.createFile(audioFile.getAbsolutePath());
        }
        audioFile.delete();

        startRecord(audioFile);
    }

    public void startRecord() {
        startRecord("");
    }

    /**
     * With no name the path is the audio cache directory plus record.amr, so every default
     * recording overwrites that one file. A name such as memo gives the cache directory plus
     * memo.amr.
     */
    public static String buildRecordFilePath(String filePathWithoutSuffix) {
        String fileName = TextUtils.isEmpty(filePathWithoutSuffix) ?
                DEFAULT_RECORD_FILE_NAME : filePathWithoutSuffix + ".amr";
        return mAudioCacheDir.getAbsolutePath() + File.separator + fileName;
    }

    public static String buildRecordFilePath() {
        return buildRecordFilePath(null);
    }

    /**
     * 结束录音
     */
    public String stopRecord() {
        // When nothing is recording, this only returns the last path. The path is never cleared,
        // so after a stop it still names the finished file.
        if (mMediaRecorder != null) {
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            mIsRecording = false;
        }

        return mCurrentFilePath;
    }

    /**
     * 获得声音振幅
     */
    public double getAmplitude() {
        if (mMediaRecorder != null) {
            return (mMediaRecorder.getMaxAmplitude() / 2700.0);
        } else {
            return 0;
        }
    }

    /**
     * 取得EMA平均值
     */
    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // EMA_FILTER 0.6 weights the newest sample. Starting from 0 with an amplitude of 1.0 gives
        // 0.6, and a second 1.0 gives 0.6 + 0.4 × 0.6 = 0.84. Each successful startRecord resets
        // the average to 0.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }

    public boolean isRecording() {
        return mIsRecording;
    }
}
