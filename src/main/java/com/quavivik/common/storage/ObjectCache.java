/*
 * Keeps objects in memory under a string key through soft references and saves them to disk with
 * Java serialization on a dedicated save thread. Reads try the in-memory entry first, then
 * deserialize the file on a dedicated load thread and hand the result to the callback on the main
 * thread. put, safePut and get take a key resolved against the directory that init sets, so init
 * must run before them. putWithPath, safePutWithPath and getWithPath take a full file path
 * instead. Both worker threads start in the constructor, and their handlers are created on first
 * use.
 */
package com.quavivik.common.storage;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.common.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ObjectCache {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ObjectCache mInstance;

    /**
     * Maps a key or path to a soft reference, which the garbage collector may clear under memory
     * pressure; a cleared entry makes the get methods fall back to the file.
     */
    private HashMap<String, SoftReference<Object>> mCache = new HashMap<String, SoftReference<Object>>();

    /**
     * Null until init runs, which is what isInited reports.
     */
    private File mCacheDir;

    /**
     * Each HandlerThread runs its posted tasks one at a time in posting order, so two puts for the
     * same key are written in the order they were called.
     */
    private HandlerThread mSaveHandlerThread = new HandlerThread("save_thread");
    private HandlerThread mLoadHandlerThread = new HandlerThread("load_thread");

    private Handler mSaveHandler;
    private Handler mLoadHandler;

    /**
     * Delivers the results of disk loads on the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starting both threads here lets getLooper in the put and get methods return a looper;
     * getLooper waits until the thread's looper is ready.
     */
    private ObjectCache() {
        mSaveHandlerThread.start();
        mLoadHandlerThread.start();
    }

    public static ObjectCache getInstance() {
        if(mInstance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building an instance.
            synchronized (ObjectCache.class) {
                if(mInstance == null) {
                    mInstance = new ObjectCache();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        // Kept in the app's internal cache: other apps can write to external storage, and what is
        // read back here is deserialized.
        mCacheDir = FileUtils.createFolder(new File(context.getCacheDir(), "object"));
    }

    public boolean isInited() {
        return mCacheDir != null;
    }

    /**
     * The key is appended unchanged, so a cache dir ".../cache/object" and key "user" give
     * ".../cache/object/user". A key containing separators names a file in a subfolder.
     */
    private String buildPath(String key) {
        return mCacheDir.getAbsolutePath() + File.separator + key;
    }

    /**
     * 安全的把一个对象放入到一个外存的文件中。SD卡不可写时不做保存，直接返回false。
     *
     * <p/>注意：该方法最好用在一些耗时操作中。因为其内部使用了java的对象序列化，过程可能比较耗时。适合那种对某一个时间比较关注的
     * <br/>
     * <p/>异步线程只有一个：如果多个地方使用到了，则需要应用自己做唯一控制。
     * <p/>避免在同一时刻向cache中添加对象，造成等待
     *
     * @param pathKey 该Object对应的文件路径（注意：pathKey应该是绝对路径）
     * @param object  需要缓存的对象
     *
     * @return 返回true表示 SD卡可写，已提交保存；否则不保存。
     */
    public boolean safePutWithPath(final String pathKey, final Object object) {
        // When the check fails, nothing is stored, not even the in-memory entry.
        boolean suc = StorageUtils.isSdCardWritable();
        if(suc) {
            putWithPath(pathKey, object);
        }
        return suc;
    }

    /**
     * 放缓存的地方（注意：该方法应该避免频繁的调用，否则会严重影响内外存。尽量放到不耗时的操作中。）
     *
     * @param pathKey 该Object对应的文件路径（注意：pathKey应该是绝对路径）
     * @param object  需要缓存的对象
     */
    public void putWithPath(final String pathKey, final Object object) {

        // A null or empty path is ignored silently.
        if(TextUtils.isEmpty(pathKey)) {
            return;
        }

        synchronized (mCache) {
            // The memory entry is replaced at once, so a get made right after this call returns
            // the object from memory before the file has been written.
            mCache.put(pathKey, new SoftReference<Object>(object));
            if(mSaveHandler == null) {
                mSaveHandler = new Handler(mSaveHandlerThread.getLooper());
            }
            mSaveHandler.post(new Runnable() {

                @Override
                public void run() {
                    File file = null;
                    FileOutputStream fos = null;
                    ObjectOutputStream oos = null;
                    try {
                        file = new File(pathKey);
                        // Any previous file is removed and a fresh empty one is created before the
                        // stream opens on it.
                        if(file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        oos = new ObjectOutputStream(fos);
                        // The object and everything it references must be Serializable; otherwise
                        // writeObject throws, the error is only printed, and the memory entry
                        // remains.
                        oos.writeObject(object);
                        file.setLastModified(System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            fos.close();
                            oos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
    }

    /**
     * 获取对象缓存，对象加载是异步的（注：所有的操作应该在{@link ObjectCache#getWithPath(String,
     * com.quavivik.common.storage.ObjectCache.ObjectCacheCallback)}
     * 结果回掉的过程中执行 <br/>
     * 比如：
     * <pre>
     *      getWithPath("pathKey",new ObjectCache.ObjectCacheCallback<User>(){
     *          //在该方法中才可以正常处理加载的对象
     *          public void onCacheLoadFinished(User user){
     *          //...........
     *          }
     * });
     * </pre>
     *
     * @param pathKey       对象缓冲文件的绝对路径
     * @param cacheCallback 当加载完成时的回调接口（注意：cacheCallback 不能为null。否则会抛出异常{@link
     *                      java.lang.IllegalArgumentException}。
     */
    public <D> void getWithPath(final String pathKey, final ObjectCacheCallback<D> cacheCallback) {
        // A null callback is rejected before any lookup.
        if(cacheCallback == null) {
            throw new IllegalArgumentException("cacheCallback should not be null");
        }

        // On a live in-memory hit, the callback runs synchronously on the caller's thread before
        // this method returns. Disk loads instead call back later on the main thread.
        SoftReference<Object> sr = mCache.get(pathKey);
        if(sr != null) {
            try {
                // D is erased, so this cast does not check the type; a mismatch appears only where
                // the callback uses the object.
                D obj = (D)sr.get();
                if(obj != null) {
                    cacheCallback.onCacheLoadFinished(obj);
                    return;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        if(mLoadHandler == null) {
            mLoadHandler = new Handler(mLoadHandlerThread.getLooper());
        }

        mLoadHandler.post(new Runnable() {
            @Override
            public void run() {
                File file = new File(pathKey);
                // A missing file, a read error or a failed deserialization all lead to the null
                // callback below, so null means either "not cached" or "could not load".
                if(file.exists()) {
                    FileInputStream fis = null;
                    ObjectInputStream ois = null;
                    try {
                        fis = new FileInputStream(file);
                        ois = new ObjectInputStream(fis);
                        final D obj = (D)ois.readObject();
                        // The loaded object goes back into memory, so later gets for this path
                        // take the fast path until the collector clears it.
                        mCache.put(pathKey, new SoftReference<Object>(obj));
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cacheCallback.onCacheLoadFinished(obj);
                            }
                        });
                        // Returning skips the null callback; the finally block still closes the
                        // streams first.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            fis.close();
                            ois.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cacheCallback.onCacheLoadFinished(null);
                    }
                });
            }
        });
    }

    /**
     * Same as safePutWithPath, but the key is resolved against the cache directory.
     */
    public boolean safePut(String key, Object object) {
        boolean suc = StorageUtils.isSdCardWritable();
        if(suc) {
            put(key, object);
        }
        return suc;
    }

    /**
     * Counterpart of putWithPath for a relative key. The memory map is keyed by the bare key, so
     * an entry from put and one from putWithPath are distinct unless the strings match exactly.
     */
    public void put(final String key, final Object objectData) {

        if(TextUtils.isEmpty(key)) {
            return;
        }

        synchronized (mCache) {
            mCache.put(key, new SoftReference<Object>(objectData));
            if(mSaveHandler == null) {
                mSaveHandler = new Handler(mSaveHandlerThread.getLooper());
            }
            mSaveHandler.post(new Runnable() {

                @Override
                public void run() {
                    File file = null;
                    FileOutputStream fos = null;
                    ObjectOutputStream oos = null;
                    try {
                        // buildPath runs on the save thread when the task executes, so it reads
                        // mCacheDir at write time rather than at call time.
                        file = new File(buildPath(key));
                        if(file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        oos = new ObjectOutputStream(fos);
                        oos.writeObject(objectData);
                        file.setLastModified(System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            fos.close();
                            oos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Counterpart of getWithPath for a key relative to the cache directory, with the same fast
     * path, the same load thread and the same null result on failure.
     */
    public <D> void get(final String key, final ObjectCacheCallback<D> cacheCallback) {
        if(cacheCallback == null) {
            throw new IllegalArgumentException("cacheCallback should not be null");
        }

        SoftReference<Object> sr = mCache.get(key);
        if(sr != null) {
            try {
                D obj = (D)sr.get();
                if(obj != null) {
                    cacheCallback.onCacheLoadFinished(obj);
                    return;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        if(mLoadHandler == null) {
            mLoadHandler = new Handler(mLoadHandlerThread.getLooper());
        }

        mLoadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Resolves the key the same way put does, so a value saved with put(key) is read
                // from the same file.
                File file = new File(buildPath(key));
                if(file.exists()) {
                    FileInputStream fis = null;
                    ObjectInputStream ois = null;
                    try {
                        fis = new FileInputStream(file);
                        ois = new ObjectInputStream(fis);
                        final D obj = (D)ois.readObject();
                        mCache.put(key, new SoftReference<Object>(obj));
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cacheCallback.onCacheLoadFinished(obj);
                            }
                        });
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            fis.close();
                            ois.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cacheCallback.onCacheLoadFinished(null);
                    }
                });
            }
        });
    }

    /**
     * Called once per get request, with either the object or null.
     */
    public interface ObjectCacheCallback<D> {

        /**
         * 加载完成回调
         *
         * @param obj 加载后的数据
         */
        void onCacheLoadFinished(D obj);
    }
}
