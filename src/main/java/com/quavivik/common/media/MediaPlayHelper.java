/*
 * Plays audio through one MediaPlayer owned by a lazily built singleton. Remote files are cached
 * on external storage under the 32-character MD5 of their URL. play(String) uses the cached file
 * when it is non-empty; otherwise it downloads the file first and then plays it from disk.
 * playOnline streams the URL directly and caches nothing. Every play path calls stopPlay before
 * building a new player, so starting a sound cuts off the current one.
 */
package com.quavivik.common.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.io.IOException;

public class MediaPlayHelper {
	private static MediaPlayHelper mInstance;
	
	private Context mApplicationContext;
	private File mCacheDir;
	
	private MediaPlayer mMediaPlayer;
	
	public static MediaPlayHelper instance(Context context) {
		if (mInstance == null) {
			synchronized (MediaPlayHelper.class) {
				if (mInstance == null) {
					mInstance = new MediaPlayHelper(context);
				}
			}
		}
		return mInstance;
	}
	
	private MediaPlayHelper(Context context) {
		// Only the application context is kept, because the singleton outlives any Activity that
		// is passed in.
		mApplicationContext = context.getApplicationContext();
		mCacheDir = HJStorageHelper.getExternalAudioCacheDir(mApplicationContext);
	}
	
	public String buildVoiceFilePath(String url) {
		// The same URL always maps to the same <cacheDir>/<md5>.mp3 name, which is how a second
		// play(url) finds the cached copy. The extension is fixed whatever the real format.
		return mCacheDir.getAbsolutePath() + File.separator + SecurityUtils.MD5.get32MD5String(url) + ".mp3";
	}
	
	public void play(String url, final MediaPlayer.OnPreparedListener onPreparedListener, final MediaPlayer.OnCompletionListener onCompletionListener) {
		final File localVoiceFile = new File(buildVoiceFilePath(url));
		//如果存在
		if (localVoiceFile.exists() && localVoiceFile.length() > 0) {
			play(localVoiceFile, onPreparedListener, onCompletionListener);
		} else {
			localVoiceFile.delete();
			
			// Playback starts only from onDownloadSuccess; the other callbacks do nothing.
			new RestVolleyDownload(mApplicationContext).url(url).download(localVoiceFile.getPath(), new RestVolleyDownload.OnDownloadListener() {
				@Override
				public void onDownloadStart(final String url) {
				}
				
				@Override
				public void onDownloadFailure(final String url, final Exception e,
											  final int httpStatusCode,
											  final Headers headers) {
				}
				
				@Override
				public void onDownloadSuccess(final String url, final File resultFile,
											  final int httpStatusCode,
											  final Headers headers) {
					// Plays localVoiceFile, the path built above, not the resultFile passed to the
					// callback.
					play(localVoiceFile, onPreparedListener, onCompletionListener);
				}
				
				@Override
				public void onDownloadProgress(final String url,
											   final long bytesWritten,
											   final long totalSize,
											   final File targetFile,
											   final int httpStatusCode,
											   final Headers headers) {
				}
			});
		}
	}
	
	public void play(File localFile, final MediaPlayer.OnPreparedListener onPreparedListener, MediaPlayer.OnCompletionListener onCompletionListener) {
		stopPlay();
		
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mMediaPlayer.setDataSource(localFile.getAbsolutePath());
			// prepareAsync returns at once. The listener below starts the player and then calls
			// the caller's listener, so the caller receives a player that is already playing.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(final MediaPlayer mediaPlayer) {
					mMediaPlayer.start();
					if (onPreparedListener != null) {
						onPreparedListener.onPrepared(mediaPlayer);
					}
				}
			});
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			
		} catch (IOException e) {
			// If setDataSource fails, the player stays in the field unprepared until the next
			// stopPlay.
			e.printStackTrace();
		}
	}
	
	/**
	 * Same steps as play(File), except MediaPlayer reads the URL itself and nothing is written to
	 * the cache.
	 */
	public void playOnline(String audioUrl, final MediaPlayer.OnPreparedListener onPreparedListener, MediaPlayer.OnCompletionListener onCompletionListener) {
		stopPlay();
		
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mMediaPlayer.setDataSource(audioUrl);
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mMediaPlayer.start();
					if (onPreparedListener != null) {
						onPreparedListener.onPrepared(mediaPlayer);
					}
				}
			});
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isPlaying() {
		// Returns false before the first play and after stopPlay, when the field is null.
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}
	
	public void stopPlay() {
		if (mMediaPlayer != null) {
			// Stop, reset and release run in this order. The field is then nulled so isPlaying and
			// later stopPlay calls find no player.
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
