/*
 * Builds and creates the app's storage directories on external storage. One branch forms a folder
 * under /HJApp from the last package-name segment; the other finds the app's external cache dir,
 * falling back to Android/data/<package> when the platform gives none, marks it with .nomedia, and
 * typed helpers add image, object, data, audio and video subfolders under it.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.os.Environment;

import com.quavivik.common.util.SystemUtils;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * 缓存路径管理
 * </p>
 */

public class StoreHelper {

    /**
     * Read once, when the class loads.
     */
    private final static String EXTERNAL_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static String PARENT_SHORT_PATH = "/HJApp";

    /**
     * Example: package "a.b.reader" gives the external root plus "/HJApp/reader"; a package with
     * no dot is used whole.
     */
    public static String getSDCardStorePath(Context context) {
        String packageName = context.getPackageName();
        int dot = packageName.lastIndexOf('.');
        if (dot >= 0) {
            packageName = packageName.substring(dot + 1);
        }
        return EXTERNAL_DIR_PATH + PARENT_SHORT_PATH + '/' + packageName;
    }

    public static File getSDCardStoreDir(Context context) {
        File file = new File(getSDCardStorePath(context));
        // The mkdirs result is ignored; the File is returned whether or not creation worked.
        file.mkdirs();
        return file;
    }


    public static File getExternalCacheDir(Context context) {
        File dir = null;
        // The platform cache dir is used only where SystemUtils.hasFroyo allows; a null result
        // there also takes the manual path.
        if (SystemUtils.hasFroyo()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            final String externalPath = "/Android/data/" + context.getPackageName();
            dir = new File(EXTERNAL_DIR_PATH + externalPath);
        }
        dir.mkdirs();

        // The .nomedia file tells the Android media scanner to skip this folder, keeping cached
        // images and audio out of media listings.
        File mediaFile = new File(dir.getAbsolutePath() + "/.nomedia");
        if (!mediaFile.exists()) {
            try {
                mediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Null when the directory still does not exist after mkdirs.
        return dir.exists() ? dir : null;
    }

    public static String getExternalCachePath(Context context) {
        File dir = getExternalCacheDir(context);
        // Null becomes "", so the sub-path helpers then yield a bare "/image", "/audio" and so on.
        return dir == null ? "" : dir.getAbsolutePath();
    }

    public static String getExternalImageCachePath(Context context) {
        return getExternalCachePath(context) + File.separator + "image";
    }

    public static File getExternalImageCacheDir(Context context) {
        File file = new File(getExternalImageCachePath(context));
        file.mkdirs();
        return file;
    }

    public static String getExternalObjectCachePath(Context context) {
        return getExternalCachePath(context) + File.separator + "object";
    }

    public static File getExternalObjectCacheDir(Context context) {
        File file = new File(getExternalObjectCachePath(context));
        file.mkdirs();
        return file;
    }

    public static String getExternalDataCachePath(Context context) {
        return getExternalCachePath(context) + File.separator + "data";
    }

    public static File getExternalDataCacheDir(Context context) {
        File file = new File(getExternalDataCachePath(context));
        file.mkdirs();
        return file;
    }

    public static String getExternalAudioCachePath(Context context) {
        return getExternalCachePath(context) + File.separator + "audio";
    }

    /**
     * The audio player helper takes this as its download cache; the folder is created on each
     * call.
     */
    public static File getExternalAudioCacheDir(Context context) {
        File file = new File(getExternalAudioCachePath(context));
        file.mkdirs();
        return file;
    }

    public static String getExternalVideoCachePath(Context context) {
        return getExternalCachePath(context) + File.separator + "video";
    }

    public static File getExternalVideoCacheDir(Context context) {
        File file = new File(getExternalVideoCachePath(context));
        file.mkdirs();
        return file;
    }
}
