/*
 * Plays audio for one bound UI control at a time, caching network audio on external storage before
 * playing it. play(String) accepts only paths starting with http, ignoring case. It looks for a
 * cached file named from the URL's MD5 string and either plays it at once or downloads it first.
 * play(File) and the download callback both reach simplePlay through playLocal, which builds a
 * fresh MediaPlayer that starts itself once prepared. The playing path and status are static and
 * shared, and every status check and position query reads them, so each new play releases the
 * previous player.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.io.IOException;

/**
 * 音频播放控制器<br>
 * 一次绑定一个UI控件<br>
 * 可以切换UI控件<br>
 * 播放状态: 0 空闲, 1 准备中, 2 播放中, 3 暂停, 5 播放完成, 7 播放错误
 */
public class JSMediaPlayHelper {

    /**
     * These codes go in the first argument of OnPlayErrorListener.onError. The second argument
     * carries the download state, the MediaPlayer what code, -1 or 0, depending on where the
     * failure happened.
     */
    public static final int ERROR_CODE_MEDIA_INVALID = 0;
    public static final int ERROR_CODE_MEDIA_NOT_EXIST = 1;
    public static final int ERROR_CODE_PATH_INVALID = 2;
    public static final int ERROR_CODE_URL_INVALID = 3;
    public static final int ERROR_CODE_NETWORK_ERROR = 4;

    private static JSMediaPlayHelper mInstance;
    /**
     * Static so the download callback and the path checks compare against the most recent play
     * request; empty means no request is current.
     */
    private static String mPlayingPath = "";
    private static int mPlayStatus = 0;

    /**
     * Static, but assigned only in the constructor, so buildAudioFilePath needs instance(context)
     * to have run first.
     */
    private static File mCacheDir;
    private ISimpleAudioControl mUiControl;
    private MediaPlayer mMediaPlayer;
    /**
     * Holds the completion listener of the play still in progress. A new play calls it first, so
     * the earlier caller learns its audio has ended.
     */
    MediaPlayer.OnCompletionListener mPreivousOnCompletionListener;

    /**
     * Only the first caller's context sets the cache directory.
     */
    public static JSMediaPlayHelper instance(Context context) {
        if (mInstance == null) {
            synchronized (JSMediaPlayHelper.class) {
                if (mInstance == null) {
                    mInstance = new JSMediaPlayHelper(context);
                }
            }
        }
        return mInstance;
    }

    private JSMediaPlayHelper(Context context) {
        mCacheDir = StoreHelper.getExternalAudioCacheDir(context);
    }


    /**
     * 音频开始播放-仅支持网络地址
     * 以''http''开头的为网络地址,自动进行本地缓存
     *
     * @param path            音频地址
     * @param onPreparedListener    提供给开发者的OnPrepared 回调
     * @param onCompletionListener  提供给开发者的OnCompletion 回调
     * @param onPlayErrorListener 提供给开发者的OnError 回调
     */
    public void play(String path, MediaPlayer.OnPreparedListener onPreparedListener,
                     MediaPlayer.OnCompletionListener onCompletionListener,
                     OnPlayErrorListener onPlayErrorListener) {
        // Path and status are set before any check, so a rejected path still leaves status 7 with
        // mPlayingPath holding that path.
        mPlayingPath = path;
        mPlayStatus = 1;
        // Runs with the current player before stopPlayInner releases it; that player is null if
        // none was built yet.
        if (mPreivousOnCompletionListener != null) {
            mPreivousOnCompletionListener.onCompletion(mMediaPlayer);
        }
        stopPlayInner();
        mPreivousOnCompletionListener = onCompletionListener;
        if (TextUtils.isEmpty(path)) {
            mPlayStatus = 7;
            if (null != onPlayErrorListener) {
                onPlayErrorListener.onError(ERROR_CODE_URL_INVALID, 0);
            }
            return;
        } else {
            String lowerStr = path.toLowerCase();
            if (!lowerStr.startsWith("http") && !lowerStr.startsWith("https")) {
                mPlayStatus = 7;
                if (null != onPlayErrorListener) {
                    onPlayErrorListener.onError(ERROR_CODE_URL_INVALID, 0);
                }
                return;
            }
        }
        // 优先播放本地缓存, 否则先下载
        File audioFile = new File(buildAudioFilePath(path));
        // A zero-length cached file counts as missing: it is deleted and the URL is downloaded
        // again.
        if (audioFile.exists() && audioFile.length() > 0) {
            playLocal(audioFile, onPreparedListener, onCompletionListener, onPlayErrorListener);
        } else {
            audioFile.delete();
            try {
                new RestVolleyDownload(RunTimeManager.instance().getApplicationContext())
                        .addHeader("pragma-uuid", DeviceUtils.getIMEI(RunTimeManager.instance().getApplicationContext()))
                        .setUserAgent(RunTimeManager.instance().getUserAgent())
                        .url(path)
                        .download(audioFile.getPath(), new RestVolleyDownload.OnDownloadListener() {
                            @Override
                            public void onDownloadStart(String url) {

                            }

                            @Override
                            public void onDownloadProgress(String url, long downloadSize, long totalSize, File file, int state, Headers rawHeaders) {

                            }

                            @Override
                            public void onDownloadSuccess(String url, File file, int state, Headers rawHeaders) {
                                // Plays the downloaded file only when the download finishes; if
                                // another play started meanwhile, this download is not played.
                                if (!path.equals(mPlayingPath)) {
                                    return;
                                }
                                playLocal(file, onPreparedListener, onCompletionListener, onPlayErrorListener);
                            }

                            @Override
                            public void onDownloadFailure(String url, Exception e, int state, Headers rawHeaders) {
                                mPlayStatus = 7;
                                if (null != onPlayErrorListener) {
                                    onPlayErrorListener.onError(ERROR_CODE_NETWORK_ERROR, state);
                                }
                            }
                    });
                } catch (Exception e) {
                    // Any exception while building or starting the download is reported as
                    // ERROR_CODE_NETWORK_ERROR with 0.
                    mPlayStatus = 7;
                    if (null != onPlayErrorListener) {
                        onPlayErrorListener.onError(ERROR_CODE_NETWORK_ERROR, 0);
                    }
                }
            }
        }


    /**
     * 直接播放本地文件
     * 可以作为外部直接播放本地文件的调用接口
     *
     * @param file            音频地址
     * @param onPreparedListener    提供给开发者的OnPrepared 回调
     * @param onCompletionListener  提供给开发者的OnCompletion 回调
     * @param onPlayErrorListener 提供给开发者的OnError 回调
     */
    public void play(File file, MediaPlayer.OnPreparedListener onPreparedListener,
                     MediaPlayer.OnCompletionListener onCompletionListener,
                     OnPlayErrorListener onPlayErrorListener) {
        // The absolute path is recorded so the path checks match it. Unlike play(String), this
        // neither calls nor replaces the stored completion listener; simplePlay sets status 1.
        mPlayingPath = file == null ? "" : file.getAbsolutePath();
        playLocal(file, onPreparedListener, onCompletionListener, onPlayErrorListener);
    }

    private void playLocal(File file, MediaPlayer.OnPreparedListener onPreparedListener,
                           MediaPlayer.OnCompletionListener onCompletionListener,
                           OnPlayErrorListener onPlayErrorListener) {
        // A null file reports ERROR_CODE_PATH_INVALID and sets status 7.
        if (file == null) {
            mPlayStatus = 7;
            if (null != onPlayErrorListener) {
                onPlayErrorListener.onError(ERROR_CODE_PATH_INVALID, 0);
            }
            return;
        }
        simplePlay(file.getAbsolutePath(), onPreparedListener, onCompletionListener, onPlayErrorListener);
    }

    /**
     * 简单的播放本地地址的音频数据
     *
     * @param path                  音频数据的本地地址
     * @param onPreparedListener    提供给开发者的OnPrepared 回调
     * @param onCompletionListener  提供给开发者的OnCompletion 回调
     * @param onPlayErrorListener 提供给开发者的OnError 回调
     */
    private void simplePlay(String path,
                            final MediaPlayer.OnPreparedListener onPreparedListener,
                            final MediaPlayer.OnCompletionListener onCompletionListener,
                            final OnPlayErrorListener onPlayErrorListener) {
        if (TextUtils.isEmpty(path)) {
            if (null != onPlayErrorListener) {
                mPlayStatus = 7;
                onPlayErrorListener.onError(ERROR_CODE_MEDIA_NOT_EXIST, 0);
            }
            return;
        }
        // The old player is released again here because the download path reaches this point
        // later. Status stays 1 until onPrepared sets 2.
        stopPlayInner();
        mPlayStatus = 1;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mMediaPlayer.setDataSource(path);
            // Preparation runs asynchronously. Its callback sets status 2 and starts playback
            // before calling the caller's listener.
            mMediaPlayer.prepareAsync();
            if (null != onPreparedListener) {
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mPlayStatus = 2;//播放中
                        mMediaPlayer.start();
                        onPreparedListener.onPrepared(mp);
                    }
                });
            } else {
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mPlayStatus = 2;//播放中
                        mMediaPlayer.start();
                    }
                });
            }

            // On completion the path clears and status becomes 5. The stored listener is dropped
            // if it belongs to this play, so the next play does not call it a second time. Then
            // the caller's listener runs, and stopPlay releases the player and stops the bound
            // control.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mPlayingPath = "";
                    mPlayStatus = 5;//播放完成
                    if (mPreivousOnCompletionListener == onCompletionListener) {
                        mPreivousOnCompletionListener = null;
                    }
                    if (null != onCompletionListener) {
                        onCompletionListener.onCompletion(mp);
                    }
                    stopPlay();
                }
            });

            // Returning false makes MediaPlayer also call the completion listener above, so after
            // an error the status ends as 5 and the player is released.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mPlayingPath = "";
                    mPlayStatus = 7;//播放错误
                    if (null != onPlayErrorListener) {
                        onPlayErrorListener.onError(ERROR_CODE_MEDIA_INVALID, what);
                    }
                    return false;
                }
            });
        } catch (IOException e) {
            // setDataSource failing on an unreadable path lands here with -1 as the detail value.
            e.printStackTrace();
            mPlayingPath = "";
            mPlayStatus = 7;//播放错误
            if (null != onPlayErrorListener) {
                onPlayErrorListener.onError(ERROR_CODE_MEDIA_INVALID, -1);
            }
            return;
        }
    }

    /**
     * Switching to a different control stops the old one first; binding the same control again
     * changes nothing.
     */
    public void bindUIControl(ISimpleAudioControl uiContorl) {
        if (null != mUiControl && uiContorl != mUiControl) {
            mUiControl.stop();
        }
        mUiControl = uiContorl;
    }

    /**
     * The file name is the URL's MD5 string with no extension, so one URL always maps to one cache
     * file.
     */
    public static String buildAudioFilePath(String url) {
        return mCacheDir.getAbsolutePath() + File.separator + SecurityUtils.MD5.get32MD5String(url);
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return mMediaPlayer != null && mPlayStatus == 2;
    }

    /**
     * 获得媒体总时长
     *
     * @return 媒体总时长
     */
    public int getDuration() {
        // Returns 0 unless status is 2, so a paused player also reads 0 here and in
        // getCurrentPosition.
        if (null != mMediaPlayer && mPlayStatus == 2) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 获得媒体当前播放的时长
     *
     * @return 媒体当前播放的时长
     */
    public int getCurrentPosition() {
        if (null != mMediaPlayer && mPlayStatus == 2) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Both the status and the path must match. The path is cleared on completion, error and
     * stopPlay, so these checks turn false then.
     */
    public boolean isPlaying(String path) {
        return mPlayStatus == 2 &&
                !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(path);
    }

    public boolean isPrepare(String path) {
        return mPlayStatus == 1 &&
                !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(path);
    }

    public boolean isPause(String path) {
        return mPlayStatus == 3 &&
                !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(path);
    }

    /**
     * 停止播放, 不重置播放状态
     */
    public void stopPlay() {
        // mPlayStatus keeps its last value, for example 2 after a stop mid-play. isPlaying() still
        // turns false because the player becomes null.
        if (null != mUiControl) {
            mUiControl.stop();
            mUiControl = null;
        }
        stopPlayInner();
        mPlayingPath = "";
    }

    /**
     * 暂停
     */
    public void pause() {
        // Sets status 3 whenever a player exists, whatever state it was in.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mPlayStatus = 3;
        }
    }

    /**
     * 尝试继续播放
     */
    public void resume() {
        if (null != mMediaPlayer) {
            mMediaPlayer.start();
            mPlayStatus = 2;
        }
    }

    /**
     * Leaves status and path alone; each caller sets those itself.
     */
    private void stopPlayInner() {
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public int getProgress() {
        if (getDuration() == 0) {
            return 0;
        }
        // Integer percent of elapsed time: 30000 ms of 120000 ms gives 25. It returns 0 when not
        // playing because getDuration is 0 then.
        return getCurrentPosition() * 100 / getDuration();
    }

    /**
     * what is one of the ERROR_CODE_ values, and errorCode is the detail value described at those
     * constants.
     */
    public static abstract class OnPlayErrorListener {
        public abstract void onError(int what, int errorCode);
    }

    /**
     * 给UI层绑定的接口, 当stop时应该调用该接口通知UI播放结束
     */
    public interface ISimpleAudioControl {

        /**
         * 播放音频
         * @param audioUrl 预备的音频地址, 可能是网络地址也可能是本地地址
         */
        void play(String audioUrl);

        /**
         * 停止播放
         */
        void stop();
    }

}
