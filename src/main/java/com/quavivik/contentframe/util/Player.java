/*
 * Wraps one MediaPlayer for a lesson's audio and drives a SeekBar and ContentActivity from it.
 * setMp3url resets the player and prepares a source synchronously. play starts playback and a
 * main-thread Runnable that reposts itself every INTERVAL ms to update progress and the prompt
 * text; pause and onCompletion stop that loop. stopmusic releases the player for good, and every
 * call into ContentActivity first checks that one is set.
 */
package com.quavivik.contentframe.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import com.quavivik.contentframe.ui.ContentActivity;

import java.io.IOException;

/**
 * 课文音频的播放：播放中每隔 {@link #INTERVAL} 毫秒更新进度条、时间与字幕，播完交给 ContentActivity 的播放模式
 */
public class Player implements MediaPlayer.OnCompletionListener {
    private static final int INTERVAL = 300;

    /**
     * Released only in stopmusic; after that this Player must not be used again.
     */
    public MediaPlayer mediaplayer = new MediaPlayer();
    private final SeekBar mSeekBar;
    /**
     * Bound to the main looper, so progress updates touch the views on the UI thread whichever
     * thread calls play.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ContentActivity mContentActivity;
    /** 没有音频文件时不播放 */
    private boolean mPrepared;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            // The loop ends by not reposting once playback has paused or stopped.
            if (mediaplayer == null || !mediaplayer.isPlaying()) {
                return;
            }
            int position = mediaplayer.getCurrentPosition();
            int duration = mediaplayer.getDuration();
            if (duration > 0) {
                // Multiplying in long keeps position times max from overflowing int; for example,
                // 90,000 ms of 180,000 ms with max 1000 gives progress 500.
                mSeekBar.setProgress((int) ((long) position * mSeekBar.getMax() / duration));
            }
            if (mContentActivity != null) {
                mContentActivity.setPromptMessage(position);
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public Player(SeekBar seekBar) {
        mSeekBar = seekBar;
        mediaplayer.setOnCompletionListener(this);
    }

    public void setContentActivity(ContentActivity contentActivity) {
        mContentActivity = contentActivity;
    }

    /**
     * 设置并准备音频文件
     */
    public void setMp3url(String url) {
        // Cleared first, so a null or failing source leaves play and setTotalTime treating the
        // player as unprepared.
        mPrepared = false;
        mediaplayer.reset();
        if (url == null) {
            return;
        }
        try {
            mediaplayer.setDataSource(url);
            // prepare blocks until the source is ready, so the caller's thread waits while it
            // loads.
            mediaplayer.prepare();
            mPrepared = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在 ContentActivity 显示总时长，如 "03:25"
     */
    public void setTotalTime() {
        if (mContentActivity != null) {
            // An unprepared player reports 0, shown as "00:00".
            mContentActivity.setTotalTime(format(mPrepared ? mediaplayer.getDuration() : 0));
        }
    }

    public static String format(int ms) {
        // Negative input is clamped to 0; for example, 205,000 ms is 205 s, formatted as minutes 3
        // and seconds 25.
        int seconds = Math.max(0, ms) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public void play() {
        if (!mPrepared) {
            return;
        }
        mediaplayer.start();
        // Removing before posting keeps a repeated play call from running two update loops.
        mHandler.removeCallbacks(mProgress);
        mHandler.post(mProgress);
    }

    public void pause() {
        if (mediaplayer.isPlaying()) {
            mediaplayer.pause();
        }
        // Removed even when nothing is playing, so no pending update fires after pause.
        mHandler.removeCallbacks(mProgress);
    }

    public void stopmusic() {
        mHandler.removeCallbacks(mProgress);
        mediaplayer.stop();
        mediaplayer.release();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mHandler.removeCallbacks(mProgress);
        // Progress is set to full because the last timed update may have run before the end.
        mSeekBar.setProgress(mSeekBar.getMax());
        if (mContentActivity != null) {
            mContentActivity.setPromptMessage(mp.getDuration());
            // Playback does not advance by itself here; ContentActivity is asked to show its
            // next-step buttons.
            mContentActivity.showPlayNextButtons();
        }
    }
}
