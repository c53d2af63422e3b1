/*
 * Plays one audio clip at a time through a single shared MediaPlayer, from a remote URL, a local
 * file or a streamed URL. A URL given to play is downloaded into the external audio cache under
 * the MD5 of the URL, reused on later calls, then passed through playLocal to simplePlay, which
 * builds, prepares and starts the player. State is kept in static fields: mPlayStatus (1 read by
 * isPrepare, 2 by isPlaying, 3 by isPause, 5 set on completion, 7 on every error) and
 * mPlayingPath, which ties download callbacks and queries to the latest request. Audio focus is
 * requested once a clip is prepared and abandoned whenever stopPlayInner tears the player down,
 * and focus changes pause, resume or stop playback.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * 音频播放辅助类
 * </p>
 * 
 */
@SuppressWarnings("deprecation")
@Deprecated
public class JSMediaPlayHelperBack {

	private static JSMediaPlayHelperBack mInstance;
	private MediaPlayer mMediaPlayer;
	/**
	 * Queries pair this with mPlayingPath, so after stopPlay clears the path they all report false
	 * even though this keeps its last value.
	 */
	private static int mPlayStatus = 0;// 默认状态
	private static String mPlayingPath = "";

	private static File mCacheDir;

	/**
	 * Lazily creates the singleton with a double-checked lock; the Context given on later calls is
	 * ignored, so the first caller's application context and cache dir stay for the process.
	 */
	public static JSMediaPlayHelperBack instance(Context context) {
		if (mInstance == null) {
			synchronized (JSMediaPlayHelperBack.class) {
				if (mInstance == null) {
					mInstance = new JSMediaPlayHelperBack(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Holds only the application context; also sets the static mCacheDir that buildAudioFilePath
	 * reads, so instance must run before that static method is called.
	 */
	private JSMediaPlayHelperBack(Context context) {
		applicationContext = context.getApplicationContext();
		mAM = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		mCacheDir = StoreHelper.getExternalAudioCacheDir(context);
	}

	/**
	 * Permanent loss releases the player and abandons focus; transient loss pauses (status 3);
	 * either kind of gain resumes (status 2), which does nothing when no player exists.
	 */
	private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				stopPlayInner();
			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				pause();
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				resume();
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
				resume();
			}
		}
	};
	protected AudioManager mAM;
	private static Context applicationContext;
	/**
	 * Completion callback of the current request; play fires it before starting a new one so the
	 * earlier caller learns its clip ended.
	 */
	MediaPlayer.OnCompletionListener mPreivousOnCompletionListener;
	private ISimpleAudioControl mUiControl;
	/**
	 * Asks for transient focus on the music stream; only a granted result lets a prepared player
	 * start.
	 */
	protected boolean requestFocus() {
		int ret = mAM.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Plays a remote clip: empty or non-http URLs fail with ERROR_CODE_URL_INVALID, a cached
	 * non-empty copy plays at once, otherwise the file is downloaded first and failures report
	 * ERROR_CODE_NETWORK_ERROR with the HTTP status as extra.
	 */
	public void play(final String url, final MediaPlayer.OnPreparedListener onPreparedListener,
			final MediaPlayer.OnCompletionListener onCompletionListener,
			final OnPlayErrorListener onPlayErrorListener) {
		// Recorded first so a download still running for another URL sees the change and does not
		// play.
		mPlayingPath = url;
		mPlayStatus = 1;

		// Fired with the old player before stopPlayInner releases it.
		if (null != mPreivousOnCompletionListener) {
			mPreivousOnCompletionListener.onCompletion(mMediaPlayer);
		}
		stopPlayInner();
		mPreivousOnCompletionListener = onCompletionListener;
		if (TextUtils.isEmpty(url)) {
			mPlayStatus = 7;
			if (onPlayErrorListener != null) {
				onPlayErrorListener.onError(ERROR_CODE_URL_INVALID, 0);
			}
			return;
		}

		String lowerUrl = url.toLowerCase();
		if (!lowerUrl.startsWith("http") && !lowerUrl.startsWith("https")) {
			mPlayStatus = 7;
			if (onPlayErrorListener != null) {
				onPlayErrorListener.onError(ERROR_CODE_URL_INVALID, 0);
			}
			return;
		}

		// The cache name is the MD5 of the URL, so the same URL always maps to the same file; a
		// zero-length file there is deleted and fetched again.
		File mediaFile = new File(buildAudioFilePath(url));
		if (!mediaFile.exists() || mediaFile.length() <= 0) {
			mediaFile.delete();
			try {
				// Sends the device IMEI as a header and the app user agent; exceptions thrown
				// while setting up the request are reported as network errors below.
				new RestVolleyDownload(RunTimeManager.instance().getApplicationContext())
						.addHeader("pragma-uuid",
						DeviceUtils.getIMEI(RunTimeManager.instance().getApplicationContext()))
						.setUserAgent(RunTimeManager.instance().getUserAgent()).url(url)
						.download(mediaFile.getPath(), new RestVolleyDownload.OnDownloadListener() {

							@Override
							public void onDownloadStart(String tag) {

							}

							@Override
							public void onDownloadProgress(String tag, long receivedBytes, long totalBytes, File file,
									int statusCode, Headers headers) {

							}

							@Override
							public void onDownloadSuccess(String tag, File file, int statusCode, Headers headers) {
								// If play was called with another URL meanwhile, mPlayingPath
								// differs and the finished file stays in the cache without being
								// played.
								if (url.equals(mPlayingPath)) {
									playLocal(file, onPreparedListener, onCompletionListener, onPlayErrorListener);
								}
							}

							@Override
							public void onDownloadFailure(String tag, Exception error, int statusCode,
									Headers headers) {
								mPlayStatus = 7;
								if (onPlayErrorListener != null) {
									onPlayErrorListener.onError(ERROR_CODE_NETWORK_ERROR, statusCode);
								}
							}
						});
			} catch (Exception e) {
				mPlayStatus = 7;
				if (onPlayErrorListener != null) {
					onPlayErrorListener.onError(ERROR_CODE_NETWORK_ERROR, 0);
				}
			}
		} else {
			playLocal(mediaFile, onPreparedListener, onCompletionListener, onPlayErrorListener);
		}
	}

	/**
	 * Plays a local file with no URL check or download; its absolute path becomes mPlayingPath, so
	 * isPlaying(path) and friends must be given that path. Unlike the URL overload it does not
	 * fire the previous completion listener.
	 */
	public void play(File localFile, MediaPlayer.OnPreparedListener onPreparedListener,
			MediaPlayer.OnCompletionListener onCompletionListener, OnPlayErrorListener onPlayErrorListener) {
		mPlayingPath = localFile == null ? "" : localFile.getAbsolutePath();
		playLocal(localFile, onPreparedListener, onCompletionListener, onPlayErrorListener);
	}

	/**
	 * A null file fails with ERROR_CODE_PATH_INVALID; otherwise the absolute path goes to
	 * simplePlay.
	 */
	private void playLocal(File localFile, final MediaPlayer.OnPreparedListener onPreparedListener,
			final MediaPlayer.OnCompletionListener onCompletionListener, OnPlayErrorListener onPlayErrorListener) {
		if (localFile == null) {
			mPlayStatus = 7;
			if (onPlayErrorListener != null) {
				onPlayErrorListener.onError(ERROR_CODE_PATH_INVALID, 0);
			}
		} else {
			simplePlay(localFile.getAbsolutePath(), onPreparedListener, onCompletionListener, onPlayErrorListener);
		}
	}

	/**
	 * Releases any current player, then builds a fresh one on the music stream and prepares it
	 * asynchronously; starting and every status change after 1 happen in the listeners.
	 */
	private void simplePlay(String path, final MediaPlayer.OnPreparedListener onPreparedListener,
			final MediaPlayer.OnCompletionListener onCompletionListener,
			final OnPlayErrorListener onPlayErrorListener) {
		if (TextUtils.isEmpty(path)) {
			if (onPlayErrorListener != null) {
				mPlayStatus = 7;
				onPlayErrorListener.onError(ERROR_CODE_MEDIA_NOT_EXIST, 0);
			}
			return;
		}
		stopPlayInner();
		mPlayStatus = 1;
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// Status becomes 2 before focus is asked; the player starts only when focus is
					// granted, and the caller's listener runs either way.
					mPlayStatus = 2;
					// A stop during preparation nulls the field, so nothing starts then.
					if (mMediaPlayer != null && requestFocus()) {
						mMediaPlayer.start();
					}
					if (onPreparedListener != null) {
						onPreparedListener.onPrepared(mediaPlayer);
					}
				}
			});

			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					// Clears the path and marks status 5 before the caller's listener runs, then
					// releases the player and abandons focus.
					mPlayingPath = "";
					mPlayStatus = 5;
					if (onCompletionListener != null) {
						onCompletionListener.onCompletion(mediaPlayer);
					}
					stopPlayInner();
				}
			});
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
					mPlayingPath = "";
					mPlayStatus = 7;
					if (onPlayErrorListener != null) {
						onPlayErrorListener.onError(ERROR_CODE_MEDIA_INVALID, what);
					}
					// Returning false lets MediaPlayer go on to call the completion listener
					// above, which then sets status 5 and releases the player.
					return false;
				}
			});
		} catch (IOException e) {
			// An IOException from setDataSource reports extra -1, while player-reported errors
			// pass the MediaPlayer what code.
			e.printStackTrace();
			mPlayingPath = "";
			mPlayStatus = 7;
			if (onPlayErrorListener != null) {
				onPlayErrorListener.onError(ERROR_CODE_MEDIA_INVALID, -1);
			}
		}
	}

	/**
	 * Streams the URL straight into MediaPlayer without caching, and only when no player is
	 * playing; while one plays the call does nothing.
	 */
	protected void playHttpAudio(final String audioUrl) {
		if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
			if (mMediaPlayer != null) {
				stopPlayInner();
			}
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					stopPlayInner();
				}
			});
			try {
				// A bad source releases the new player and returns without any callback.
				mMediaPlayer.setDataSource(applicationContext, Uri.parse(audioUrl));
			} catch (IOException e) {
				e.printStackTrace();
				mMediaPlayer.release();
				mMediaPlayer = null;
				return;
			}
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					if (mMediaPlayer != null && requestFocus()) {
						mMediaPlayer.start();
					}
				}
			});
			mMediaPlayer.prepareAsync();
		}
	}

	/**
	 * Downloads the URL into the app's files dir, named by the URL's String hashCode, then plays
	 * that file; skipped while a player is playing.
	 */
	protected void playHttpsAudio(final String audioUrl) {
		if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
			if (mMediaPlayer != null) {
				stopPlayInner();
			}
			String mediaPath = applicationContext.getFilesDir() + File.separator + audioUrl.hashCode();
			RestVolleyDownload.download(applicationContext, audioUrl, mediaPath, new RestVolleyDownload.OnDownloadListener() {

				@Override
				public void onDownloadStart(String tag) {

				}

				@Override
				public void onDownloadSuccess(String tag, File file, int statusCode, Headers headers) {
					// Checked again on arrival because another clip may have started during the
					// download.
					if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
						mMediaPlayer = new MediaPlayer();
						mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mediaPlayer) {
								stopPlayInner();
							}
						});
						try {
							mMediaPlayer.setDataSource(file.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
						}
						mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mediaPlayer) {
								if (mMediaPlayer != null && requestFocus()) {
									mMediaPlayer.start();
								}
							}
						});
						mMediaPlayer.prepareAsync();
					}
				}

				@Override
				public void onDownloadProgress(String tag, long receivedBytes, long totalBytes, File file,
						int statusCode, Headers headers) {

				}

				@Override
				public void onDownloadFailure(String tag, Exception error, int statusCode, Headers headers) {

				}
			});
		}
	}

	/**
	 * Binding a different control stops the one bound before; rebinding the same object leaves it
	 * alone. stopPlay stops and unbinds it.
	 */
	public void bindUIControl(ISimpleAudioControl uiContorl) {
		if (mUiControl != null && uiContorl != mUiControl) {
			mUiControl.stop();
		}
		mUiControl = uiContorl;
	}

	/**
	 * Every URL maps to the audio cache dir plus its 32-character MD5, the same name play uses, so
	 * callers can look for a cached copy.
	 */
	public static String buildAudioFilePath(String url) {
		return mCacheDir.getAbsolutePath() + File.separator + SecurityUtils.MD5.get32MD5String(url);
	}

	public boolean isPlaying() {
		// Reads the status field rather than asking MediaPlayer; true only with a player and
		// status 2.
		return (mMediaPlayer == null || mPlayStatus != 2) ? false : true;
	}

	public int getDuration() {
		return (mMediaPlayer != null && mPlayStatus == 2) ? mMediaPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return (mMediaPlayer != null && mPlayStatus == 2) ? mMediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * The path must equal mPlayingPath exactly: the URL for URL playback, the absolute path for
	 * file playback.
	 */
	public boolean isPlaying(String path) {
		return (mPlayStatus == 2 && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(path));
	}

	public boolean isPrepare(String path) {
		return (mPlayStatus == 1 && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(path));
	}

	public boolean isPause(String path) {
		return (mPlayStatus == 3 && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(path));
	}

	/**
	 * Stops and unbinds the UI control, releases the player and clears mPlayingPath; mPlayStatus
	 * keeps its value.
	 */
	public void stopPlay() {
		if (mUiControl != null) {
			mUiControl.stop();
			mUiControl = null;
		}
		stopPlayInner();
		mPlayingPath = "";
	}

	public void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
			mPlayStatus = 3;
		}
	}

	public void resume() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
			mPlayStatus = 2;
		}
	}

	/**
	 * Stops, resets, releases and nulls the player so later calls see none; focus is abandoned
	 * even when no player existed.
	 */
	private void stopPlayInner() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mAM.abandonAudioFocus(focusChangeListener);
	}

	/**
	 * Percent played, rounded down: 45000 ms of 180000 ms gives 4500000 / 180000 = 25. Zero when
	 * status is not 2, since getDuration then returns 0.
	 */
	public int getProgress() {
		int duration = getDuration();
		return duration == 0 ? 0 : getCurrentPosition() * 100 / duration;
	}

	public static interface ISimpleAudioControl {
		public void stop();

		public void play(String url);
	}

	/**
	 * Passed as errorCode to OnPlayErrorListener.onError; extra holds the HTTP status for network
	 * failures, the MediaPlayer what code or -1 for media errors, and 0 otherwise.
	 */
	public static final int ERROR_CODE_MEDIA_INVALID = 0;
	public static final int ERROR_CODE_MEDIA_NOT_EXIST = 1;
	public static final int ERROR_CODE_PATH_INVALID = 2;
	public static final int ERROR_CODE_URL_INVALID = 3;
	public static final int ERROR_CODE_NETWORK_ERROR = 4;

	public static abstract class OnPlayErrorListener {
		public abstract void onError(int errorCode, int extra);
	}
}
