/*
 * Resolves and creates files under the device's external storage for the spread module. A static
 * Context set by init is shared by the path builders: getStorageFilePath needs it and yields an
 * empty string until init has run, or whenever storage is not mounted. The icon, ad and apk
 * helpers each pick a sub-folder and fall back to a millisecond-time file name when the name is
 * blank. createNewFileInSDCard and isTest first check isExternalStorageMounted.
 */
package com.hj.function.spread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

@SuppressLint("UseValueOf") 
public class FileManager {

    private static final String TAG = "FileManager";

    private static final String FILE_ROOT = "tmp";

    private static final String FILE_PICTURE_ICON = "icon";
    
    private static final String FILE_PICTURE_AD = "ad";
    
    private static final String FILE_APK = "apk";
    
    private static final String CSFile = "HJApp/mamashuomingzichangyidianbijiaoanquancs";
    private static final String YZFile = "HJApp/mamashuomingzichangyidianbijiaoanquanyz";
    /**
     * Held statically so the path helpers can reach the app cache directory; it stays null until
     * init is called.
     */
    private static Context mContext = null;

    public FileManager() {
    }
    
    public static void init(Context ntc) {
    	mContext = ntc;
    }

    /**
     * @return SD卡可读且已挂载（非只读）时返回true，否则返回false
     */
    public static boolean isExternalStorageMounted() {

        // 检查SD卡是否可读
        boolean isReadable = Environment.getExternalStorageDirectory().canRead();

        // 检查SD卡是否只读
        boolean isUsable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);

        // 检查SD卡是否未挂载
        boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED);

        // Passes only when the storage root can be read and the state is neither read-only nor
        // unmounted. Going by the code, isUsable is true when storage is read-only and isMounted
        // is true when it is unmounted. Other states still pass whenever canRead succeeds.
        if (isReadable && !isUsable && !isMounted) {

            return true;
        }

        return false;
    }

    /**
     * 在SD卡中创建文件
     * 
     * @param filePath
     *            文件路径
     * @return 文件对象
     */
    public static File createNewFileInSDCard(String filePath) {
        if (!isExternalStorageMounted()) {

            Log.e(TAG, "sdcard unavailiable");
            return null;
        }

        File destFile = new File(filePath);
        // An existing file is returned as it is, without truncation, so callers that need a fresh
        // file must delete it first, as doGetSaveFile does with its .tmp file.
        if (destFile.exists()) {
            return destFile;
        }

        File parent = destFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        try {

            // createNewFile returns false if the file appeared after the exists check; that case
            // and an IOException both end in null.
            if (destFile.createNewFile()) {

                return destFile;
            }

        } catch (IOException e) {

            Log.d(TAG, e.getMessage());

        }

        return null;
    }
    
    /**
     * @param folder
     * @return 获取外部存储目录路径：/sdcard/Android/data/应用包名/cache/tmp/根据folder来区分文件夹
     */
    @SuppressWarnings("deprecation")
    public static String getStorageFilePath(String folder, String path) {
    	String filePath = "";
    	try{
	    	String externalStorageState = Environment.getExternalStorageState();
	    	// Both a mounted state and a prior init call are required; otherwise filePath stays
	    	// empty and the empty string is returned.
	    	if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && mContext != null) {
				// 获取外部存储缓存目录：/sdcard/Android/data/应用包名/cache/，在多个app之间不会共用
	            File extAppCacheDir = mContext.getExternalCacheDir();
	            if(extAppCacheDir != null ) {
	                filePath = extAppCacheDir.getAbsolutePath();
	            } else {
	                // Used when getExternalCacheDir returns null: the same
	                // Android/data/<package>/cache layout is built by hand under the storage root.
	                String cacheDir = mContext.getPackageName() + File.separator + "cache";
	                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator +
	                "data" + File.separator + cacheDir;
	            }
	            filePath +=  File.separator +  FILE_ROOT + File.separator + folder;
	            File file = new File(filePath);
	            if(!file.exists()) {
	            	// Only the folder is created; the final name is appended afterwards and left
	            	// for the caller to create. For example, folder "icon" and path "a.png" give
	            	// <cache>/tmp/icon/a.png.
	            	file.mkdirs();
	            }
	            filePath +=  File.separator + path;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
	            Log.d(TAG, "external media read only." );
	        } else {
	            Log.d(TAG, "external media unable." );
	        }
    	} catch(Exception e) {
    		Log.e(TAG, "getStorageFilePath error !!!");
    	} finally {
    		// The return in finally hands back whatever filePath held when any exception was
    		// caught.
    		return filePath;
    	}
    }

    /**
     * @param folder
     * @return 获取外部存储目录路径：/sdcard/Android/data/应用包名/cache/tmp/根据folder来区分文件夹，文件名为当前时间戳
     */
      public static String getStorageFilePath(String folder) {
          // The file name is the current millisecond count, so two calls within the same
          // millisecond get the same path.
          return getStorageFilePath(folder, String.valueOf(System.currentTimeMillis()));
      }
  
      public static String getPirtureIconPath(String path) {
          // Blank means null or only whitespace; a non-blank name is passed on untrimmed, and the
          // ad and apk helpers below follow the same rule.
          if(path == null || path.trim().equals("")) {
              return getStorageFilePath(FILE_PICTURE_ICON);
          }
          return getStorageFilePath(FILE_PICTURE_ICON, path);
      }
      
      public static String getPirtureADBgPath(String path) {
          if(path == null || path.trim().equals("")) {
              return getStorageFilePath(FILE_PICTURE_AD);
          }
          return getStorageFilePath(FILE_PICTURE_AD, path);
      }
      
      public static String getAPKPath(String path) {
          if(path == null || path.trim().equals("")) {
              return getStorageFilePath(FILE_APK);
          }
          return getStorageFilePath(FILE_APK, path);
      }
      
      /**
       * Returns 1 when the first marker file exists under the storage root and 2 when only the
       * second exists. It returns 0 when neither exists or storage is unavailable; the first check
       * wins if both are present.
       */
      public static int isTest() {
	      if (!isExternalStorageMounted()) {
	          Log.e(TAG, "sdcard unavailiable");
	          return 0;
	      }
	      String tmpPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + CSFile;
	      File tmpFile = new File(tmpPath);
	      if(tmpFile.exists()) {//测试环境
	    	  return 1;
	      }
	      tmpPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + YZFile;
	      tmpFile = new File(tmpPath);
	      if(tmpFile.exists()) {//验证环境
	    	  return 2;
	      }
	      return 0;
      }
}
