/*
 * Wraps one shared SoundPool for short sound effects keyed by caller-chosen ids. instance sets the
 * stream limit, the first addSound creates the pool with it, and each addSound loads a sample and
 * maps the caller's id to the pool's sample id. play looks the id up and plays at the current
 * music-stream volume, returning a stream id for stop, pause and resume; release drops pool and
 * map, and the next addSound builds a new pool.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.FileDescriptor;

/**
 * <p>
 * SoundPool自定义封装
 * </p>
 */
public class SoundPoolHelper {

    private static SoundPoolHelper mInstance;
    private SoundPool mSoundPool;
    /**
     * Maps caller soundId to SoundPool sample id; a repeated soundId overwrites the mapping while
     * the older sample stays loaded in the pool.
     */
    private SparseIntArray mSoundMap = new SparseIntArray();
    private static final int MAX_STREAM_DEFAULT = 4;
    /**
     * Read only when the pool is created, so changing it after the first addSound has no effect
     * until release.
     */
    private int mMaxStream;

    private int mCurrentStreamId;

    private SoundPoolHelper() {
    }

    /**
     * A static method that returns the shared singleton. It resets the stream limit to 4 on every
     * call.
     */
    public static SoundPoolHelper instance() {
        if (mInstance == null) {
            synchronized (SoundPoolHelper.class) {
                if (mInstance == null) {
                    mInstance = new SoundPoolHelper();
                }
            }
        }
        mInstance.setMaxStream(MAX_STREAM_DEFAULT);
        return mInstance;
    }

    /**
     * Reaches the same singleton as the static instance and sets the limit, which matters only
     * before the pool exists.
     */
    public SoundPoolHelper instance(int maxStream) {
        if (mInstance == null) {
            synchronized (SoundPoolHelper.class) {
                if (mInstance == null) {
                    mInstance = new SoundPoolHelper();
                }
            }
        }
        mInstance.setMaxStream(maxStream);
        return mInstance;
    }

    public void addSound(Context context, int soundId, int resource) {
        if (mSoundPool == null) {
            // Quality argument 0 is the default; the stream limit is fixed for this pool's life.
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        // soundId doubles as the priority argument of load.
        mSoundMap.put(soundId, mSoundPool.load(context, resource, soundId));
    }

    public void addSound(Context context, int soundId, String localPath) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundMap.put(soundId, mSoundPool.load(localPath, soundId));
    }

    public void addSound(Context context, int soundId, AssetFileDescriptor afd) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundMap.put(soundId, mSoundPool.load(afd, soundId));
    }

    public void addSound(int soundId, FileDescriptor fd, long offset, long length) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundMap.put(soundId, mSoundPool.load(fd, offset, length, soundId));
    }

    public int play(Context context, int soundId, boolean loop) {
        // true maps to -1, which SoundPool treats as endless looping; false maps to 0, a single
        // play.
        return play(context, soundId, loop ? -1 : 0);
    }

    /**
     * Returns the stream id that stop, pause and resume take, or 0 when nothing plays.
     */
    public int play(Context context, int soundId, int loopTimes) {
        if (mSoundPool != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Volume example: music volume 6 of a maximum 15 gives 0.4 for both channels.
            float nowVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = nowVolume / maxVolume;
            // An unregistered soundId reads as 0 from SparseIntArray, so sample id 0 is passed;
            // priority 1, rate 1.0.
            mCurrentStreamId = mSoundPool.play(mSoundMap.get(soundId), volume, volume, 1, loopTimes, 1);
            return mCurrentStreamId;
        }
        return 0;
    }

    public void stop(int streamId) {
        if (mSoundPool != null) {
            mSoundPool.stop(streamId);
        }
    }

    public void pause(int streamId) {
        if (mSoundPool != null) {
            mSoundPool.pause(streamId);
        }
    }

    public void autoPause() {
        if (mSoundPool != null) {
            mSoundPool.autoPause();
        }
    }

    public void resume(int streamId) {
        if (mSoundPool != null) {
            mSoundPool.resume(streamId);
        }
    }

    public void autoResume() {
        if (mSoundPool != null) {
            mSoundPool.autoResume();
        }
    }

    /**
     * The map is cleared too, since its sample ids belong to the released pool.
     */
    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        mSoundMap.clear();
    }

    public void setMaxStream(int maxStream) {
        mMaxStream = maxStream;
    }
}
