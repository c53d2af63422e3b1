/*
 * Builds external-storage directory paths, and creates the directories in the File-returning
 * methods. One is an app folder under the storage root, named from the last segment of the package
 * name. The others are a per-app external cache folder and its image, object, data, audio and
 * video subfolders. Each File variant calls mkdirs on the path that its String counterpart
 * computes. Every cache path goes through getExternalCacheDir, which also places a .nomedia marker
 * in the cache folder.
 */
package com.quavivik.imageselector.utils;

import android.content.Context;
import android.os.Environment;

import com.quavivik.common.util.SystemUtils;

import java.io.File;
import java.io.IOException;

public class StoreHelper {

	/**
	 * Resolved once, when the class loads.
	 */
	private static final String EXTERNAL_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	private static String PARENT_SHORT_PATH = "/HJApp";

	/**
	 * 得到应用程序的SD卡路径，路径为/HJApp/应用的简称
	 * 
	 * @param context
	 * @return
	 */
	public static String getSDCardStorePath(Context context) {
		String packageName = context.getPackageName();
		// Example: package a.b.c gives shortName c and the path <root>/HJApp/c; a package name
		// with no dot is used whole.
		int index = packageName.lastIndexOf('.');
		String shortName = packageName;
		if (index >= 0) {
			shortName = packageName.substring(index + 1);
		}
		return EXTERNAL_DIR_PATH + PARENT_SHORT_PATH + "/" + shortName;
	}

	/**
	 * 得到应用程序的SD卡存储路径，路径为/HJApp/应用的简称 如果目录不存在，创建目录
	 * 
	 * @param context
	 * @return
	 */
	public static File getSDCardStoreDir(Context context) {
		File cacheDir = new File(getSDCardStorePath(context));
		// The mkdirs result is ignored, so the directory is returned whether or not it could be
		// created.
		cacheDir.mkdirs();
		return cacheDir;
	}

	/**
	 * 得到外部缓存路径 /Android/package packagename/cache
	 * 
	 * @param context
	 * */
	public static File getExternalCacheDir(Context context) {
		File cacheDir = null;
		// The platform external cache dir is used when SystemUtils.hasFroyo allows it; that call
		// can return null, for instance when external storage is not mounted, which leads to the
		// manual path below.
		if (SystemUtils.hasFroyo()) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			// The fallback is <root>/Android/data/<package>, with no cache subfolder.
			String cacheDirPath = "/Android/data/" + context.getPackageName();
			cacheDir = new File(EXTERNAL_DIR_PATH + cacheDirPath);
		}
		cacheDir.mkdirs();

		// A .nomedia file keeps the media scanner from indexing the cached files, so they do not
		// appear in gallery apps; a failure to create it is only logged.
		File file = new File(cacheDir.getAbsolutePath() + "/.nomedia");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returns null when the directory still does not exist after mkdirs.
		return cacheDir.exists() ? cacheDir : null;
	}

	/**
	 * 得到外部存储路径，返回 /Android/packagename下的cache目录
	 * */
	public static String getExternalCachePath(Context context) {
		File file = getExternalCacheDir(context);
		// On null the path is empty, so a sub-path such as image becomes /image.
		return file == null ? "" : file.getAbsolutePath();
	}

	/**
	 * 得到外部存储路径，返回 /Android/package packagename下的cache目录/image的绝对路径
	 * */
	public static String getExternalImageCachePath(Context context) {
		return getExternalCachePath(context) + File.separator + "image";
	}

	/**
	 * 得到外部存储路径，返回 /Android/package packagename下的cache目录/image文件
	 * */
	public static File getExternalImageCacheDir(Context context) {
		File file = new File(getExternalImageCachePath(context));
		// Creates the subfolder and returns it without checking the mkdirs result, as the other
		// sub-cache directory methods do.
		file.mkdirs();
		return file;
	}

	/**
	 * 得到外部存储路径，返回 /Android/package packagename下的cache目录/object的绝对路径
	 * */
	public static String getExternalObjectCachePath(Context context) {
		return getExternalCachePath(context) + File.separator + "object";
	}

	/**
	 * 得到外部存储路径，返回 /Android/package packagename下的cache目录/object文件
	 * */
	public static File getExternalObjectCacheDir(Context context) {
		File file = new File(getExternalObjectCachePath(context));
		file.mkdirs();
		return file;
	}

	/**
	 * 得到外部存储路径，返回 /Android/package packagename下的cache目录/data的绝对路径
	 * */
	public static String getExternalDataCachePath(Context context) {
		return getExternalCachePath(context) + File.separator + "data";
	}

	/**
	 * 得到外部存储路径，返回 /Android/package packagename下的cache目录/data文件
	 * */
	public static File getExternalDataCacheDir(Context context) {
		File file = new File(getExternalDataCachePath(context));
		file.mkdirs();
		return file;
	}

	/**
	 * 得到外部存储路径，返回 /Android/package packagename下的cache目录/audio的绝对路径
	 * 
	 * @param context
	 * */
	public static String getExternalAudioCachePath(Context context) {
		return getExternalCachePath(context) + File.separator + "audio";
	}

	/**
	 * 得到外部存储路径，返回 /Android/package packagename下的cache目录/audio文件
	 * */
	public static File getExternalAudioCacheDir(Context context) {
		File file = new File(getExternalAudioCachePath(context));
		file.mkdirs();
		return file;
	}

	/**
	 * 得到外部存储路径，返回 /Android/package packagename下的cache目录/video的绝对路径
	 * 
	 * @param context
	 * */
	public static String getExternalVideoCachePath(Context context) {
		return getExternalCachePath(context) + File.separator + "video";
	}

	/**
	 * 得到外部存储路径，返回 /Android/package packagename下的cache目录/video文件
	 * */
	public static File getExternalVideoCacheDir(Context context) {
		File file = new File(getExternalVideoCachePath(context));
		file.mkdirs();
		return file;
	}
}
