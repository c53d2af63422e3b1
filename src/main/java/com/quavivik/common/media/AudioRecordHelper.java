/*
 * Records microphone audio into AMR-NB files through one MediaRecorder held by a lazily built
 * singleton. instance must run before buildRecordFilePath, because the static cache directory the
 * path builders read is set only by the constructor. Each startRecord overload stops and frees any
 * current recording before opening a new one, and stopRecord ends the current one.
 */
package com.quavivik.common.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.quavivik.common.storage.HJStorageHelper;

import java.io.File;
import java.io.IOException;

public class AudioRecordHelper {
	private static final String DEFAULT_RECORD_FILE_NAME = "record.amr";
	private static File mAudioCacheDir;
	private static AudioRecordHelper mInstance = null;
	private MediaRecorder mMediaRecorder;
	
	/**
	 * 线程安全的单例实现
	 *
	 * @param context Context
	 * @return 实例
	 */
	public static AudioRecordHelper instance(Context context) {
		// The outer check skips the lock once the instance exists. The inner check stops two
		// racing first calls from each building an instance.
		if (mInstance == null) {
			synchronized (AudioRecordHelper.class) {
				if (mInstance == null) {
					mInstance = new AudioRecordHelper(context);
				}
			}
		}
		return mInstance;
	}
	
	private AudioRecordHelper(Context context) {
		mAudioCacheDir = HJStorageHelper.getExternalAudioCacheDir(context);
	}
	
	public void startRecord(File recordFile) {
		if (recordFile == null) {
			recordFile = new File(buildRecordFilePath());
		}
		// Stopping first closes the previous recorder and its file before a new recorder takes the
		// field.
		stopRecord();
		
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);    //音频输入源
		// MediaRecorder needs the output format set before the encoder, so these two calls keep
		// this order.
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); //输出格式
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);  //音频格式
		mMediaRecorder.setAudioChannels(1);      //录音通道
		mMediaRecorder.setOutputFile(recordFile.getAbsolutePath());
		try {
			mMediaRecorder.prepare();
		} catch (IOException e) {
			// On a prepare failure the recorder is released and the original cause is passed on.
			e.printStackTrace();
			mMediaRecorder.release();
			mMediaRecorder = null;
			throw new IllegalStateException("MediaRecorder prepare failed", e);
		}
		mMediaRecorder.start();
	}
	
	public void startRecord(String recordPath) {
		if (TextUtils.isEmpty(recordPath)) {
			recordPath = buildRecordFilePath();
		}
		File recordFile = new File(recordPath);
		// An earlier recording at this path is deleted before recording starts. The File overload
		// does not delete anything.
		recordFile.delete();
		startRecord(recordFile);
	}
	
	public void startRecord() {
		startRecord("");
	}
	
	public static String buildRecordFilePath(String recordName) {
		if (TextUtils.isEmpty(recordName)) {
			recordName = DEFAULT_RECORD_FILE_NAME;
		} else {
			// Example: "memo" gives <cacheDir>/memo.amr. A null or empty name gives
			// <cacheDir>/record.amr, so default recordings overwrite one another.
			recordName = recordName + ".amr";
		}
		return mAudioCacheDir.getAbsolutePath() + File.separator + recordName;
	}
	
	public static String buildRecordFilePath() {
		return buildRecordFilePath(null);
	}
	
	
	public void stopRecord() {
		if (mMediaRecorder != null) {
			// stop is called before release; on a recorder that never got to start it can throw,
			// so that is caught and reset/release still run.
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}
	
	
}
