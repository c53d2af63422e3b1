package com.quavivik.common.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.FileDescriptor;

/**
 * SoundPool的封装
 */
public class SoundPoolHelper {
	/**
	 * This is the stream count used when the pool is first built; instance() sets it back to this
	 * on every call.
	 */
	private static final int MAX_STREAM_DEFAULT = 4;
	private SparseIntArray mSoundMap;
	private SoundPool mSoundPool;
	private static SoundPoolHelper mInstance = null;
	private int mMaxStream;
	private int mCurrentStreamId;
	
	private SoundPoolHelper() {
		mSoundMap = new SparseIntArray();
	}
	
	public static SoundPoolHelper instance() {
		if (mInstance == null) {
			synchronized (SoundPoolHelper.class) {
				if (mInstance == null) {
					mInstance = new SoundPoolHelper();
				}
			}
		}
		// The max stream is reset on each call, but it only counts before the first addSound
		// builds the SoundPool; later changes have no effect until release.
		mInstance.setMaxStream(MAX_STREAM_DEFAULT);
		return mInstance;
	}
	
	/**
	 * This is an instance method, so it can be called only on an object already obtained; it sets
	 * maxStream the same way.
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
	
	/**
	 * Load a sound from a resource.
	 * This method can be used to load a sound from an application's resources.
	 *
	 * @param context    the application context
	 * @param priority   the key the sound is stored under, also passed as
	 *                   the SoundPool load priority
	 * @param id         the resource ID of the sound
	 */
	public void addSound(Context context, int priority, int id) {
		if (mSoundPool == null) {
			// The pool is built lazily on the first load, with the max stream value in force at
			// that moment; the last argument is the sample-rate quality, which SoundPool ignores.
			mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
		}
		// The priority is used as the map key, so adding two sounds with the same priority
		// replaces the first entry in the map, while its sample stays loaded in the pool.
		mSoundMap.put(priority, mSoundPool.load(context, id, priority));
	}
	
	/**
	 * Load a sound from a file path.
	 * This method can be used to load sounds from the application's
	 * internal storage or the SD card.
	 *
	 * @param context  the application context
	 * @param priority the key the sound is stored under, also passed as
	 *                 the SoundPool load priority
	 * @param fileName the path to the file
	 */
	public void addSound(Context context, int priority, String fileName) {
		if (mSoundPool == null) {
			mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
		}
		mSoundMap.put(priority, mSoundPool.load(fileName, priority));
	}
	
	/**
	 * Load a sound from an asset file descriptor.
	 * This method can be used load sounds from an applications asset
	 * folder.
	 *
	 * @param context             the application context
	 * @param priority            the key the sound is stored under, also passed as
	 *                            the SoundPool load priority
	 * @param assetFileDescriptor the asset file descriptor of the sound
	 */
	public void addSound(Context context, int priority, AssetFileDescriptor assetFileDescriptor) {
		if (mSoundPool == null) {
			mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
		}
		mSoundMap.put(priority, mSoundPool.load(assetFileDescriptor, priority));
	}
	
	/**
	 * Load a sound from a file descriptor.
	 * This method can be used to load sounds from application's resources.
	 *
	 * @param priority the key the sound is stored under, also passed as
	 *                 the SoundPool load priority
	 * @param fd       the file descriptor for the file you wish to load
	 * @param offset   the offset to the start of the sound
	 * @param length   the length of the sound
	 */
	public void addSound(int priority, FileDescriptor fd, long offset, long length) {
		if (mSoundPool == null) {
			mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
		}
		mSoundMap.put(priority, mSoundPool.load(fd, offset, length, priority));
	}
	
	/**
	 * Play a sound added with addSound().
	 *
	 * @param loop      loop mode (true = loop forever)
	 * @param soundID   the key the sound was added under
	 */
	public void play(Context context, int soundID, boolean loop) {
		// true maps to -1, loop forever, and false maps to 0, play once.
		play(context, soundID, loop ? -1 : 0);
	}
	
	/**
	 * Play a sound added with addSound(), at the current music stream volume.
	 *
	 * @param soundID    the key the sound was added under
	 * @param loop       loop mode (0 = no loop, -1 = loop forever)
	 */
	public void play(Context context, int soundID, int loop) {
		if (mSoundPool != null) {
			final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			//当前媒体音量
			final float currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			//媒体最大音量
			final float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			//左声道
			final float leftVolume = (currVolume / maxVolume);
			//右声道
			final float rightVolume = (currVolume / maxVolume);
			// This is the stream priority for SoundPool.play, separate from the load priority used
			// as the map key.
			int priority = 1;
			//恒定速率播放
			float rate = 1.0f;
			//播放音频
			mCurrentStreamId = mSoundPool.play(mSoundMap.get(soundID), leftVolume, rightVolume, priority, loop, rate);
		}
	}
	
	/**
	 * Stop a playing sound.
	 *
	 * Stop the sound specified by the streamID. This is the value
	 * returned by the play() function. If the sound is not
	 * playing, this call is ignored. This method returns immediately.
	 *
	 * @param streamID   the streamID returned by the play() function
	 */
	public void stop(int streamID) {
		if (mSoundPool != null) {
			mSoundPool.stop(streamID);
		}
	}

	/**
	 * Pause a playing sound.
	 *
	 * Pause the sound specified by the streamID. This is the value
	 * returned by the play() function. If the sound is not playing,
	 * this call is ignored. This method returns immediately.
	 *
	 * @param streamID   a streamID returned by the play() function
	 */
	public void pause(int streamID) {
		if (mSoundPool != null) {
			mSoundPool.pause(streamID);
		}
	}
	
	/**
	 * Auto pause all the player.
	 *
	 * This will pause all the streams that are playing. The routine autoResume()
	 * should be called on resume to resume all the sound streams.
	 */
	public void autoPause() {
		if (mSoundPool != null) {
			mSoundPool.autoPause();
		}
	}
	
	/**
	 * Resume a playing sound.
	 * <p/>
	 * Resume the sound specified by the streamID. This is the value
	 * returned by the play() function. If the sound is not paused,
	 * this call is ignored. This method returns immediately.
	 *
	 * @param streamID   a streamID returned by the play() function
	 */
	public void resume(int streamID) {
		if (mSoundPool != null) {
			mSoundPool.resume(streamID);
		}
	}
	
	/**
	 * Auto resume all the sounds.
	 * <p/>
	 * It will resume all the streams paused by autoPause().
	 */
	public void autoResume() {
		if (mSoundPool != null) {
			mSoundPool.autoResume();
		}
	}
	
	
	/**
	 * Release the SoundPool resources.
	 * <p/>
	 * Release all memory and native resources used by the SoundPool
	 * object and forget all added sounds.
	 */
	public void release() {
		if (mSoundPool != null) {
			mSoundPool.release();
			// The pool is set to null so the next addSound builds a new one, using the current max
			// stream value.
			mSoundPool = null;
		}
		// The map is cleared as well, since the sample ids in it mean nothing in a new pool.
		mSoundMap.clear();
	}
	
	public void setMaxStream(int maxStream) {
		// This only takes effect when the next SoundPool is built.
		mMaxStream = maxStream;
	}
}
