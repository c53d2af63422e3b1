/*
 * Works out and creates the app's folders on external storage, in two groups. The store folder
 * comes from the static sSDCardStorePath, which a caller can set early through setSDCardStorePath;
 * otherwise it is built once from the last segment of the package name and cached for later calls.
 * The cache folders (image, object, data, audio, video, app) are named subfolders of
 * getExternalCacheDir. Each Path method calls its Dir method, and a Dir method creates its folder
 * if it is missing, so asking for a path also makes the folder.
 */
package com.quavivik.common.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.SystemUtils;

import java.io.File;

/**
 * 外存路径辅助类
 * 
 * 该类所有的操作 基于SD卡路径。注意哟；
 */
public class HJStorageHelper {

    /**
     * Shared by every caller in the process; it stays null until it is set or first built, and
     * after that it is reused as it is.
     */
    private static String sSDCardStorePath;// SD卡上文件存储路径，所有与应用相关的 存放目录 均基于该目录进行构建

    private static String PARENT_SHORT_PATH = "/HJApp";

    /**
     * 获取应用在SD卡目录上的存储路径<br>
     * 注：不论sd卡的存在与否，该方法均会返回下次路径<br>
     * 当用户显示设置了路径，则始终返回设置的路径。<br>
     * 若没有主动设置路径，则在首次调用的时候，会依据当前包名生成一个存储路径并缓存之<br>
     * <p>
     * 注意：针对相同包名的应用，用户不应该设置相同的路径，避免发生数据的紊乱。
     * </p>
     * 
     * @param context Context上下文对象
     * @return 应用在SD卡 上的存储路径
     */
    public static String getSDCardStorePath(Context context) {
        return getSDCardStoreDir(context).getAbsolutePath();
    }

    /**
     * 设置外存路径地址（注：外存路径建议直接在Application中设置<br>
     * 注意:外存路径的设置应该在程序最开始就做设置
     * 
     * @param sdcardStorePath 外存路径；例如：/HJApp/yingyu 等等
     */
    public static void setSDCardStorePath(String sdcardStorePath) {
        // A null or empty value is ignored and the earlier path is kept, so this cannot reset the
        // path back to the built default.
        if (!TextUtils.isEmpty(sdcardStorePath)) {
            sSDCardStorePath = sdcardStorePath;
        }
    }

    /**
     * 获取应用在SD卡目录上的存储目录（注：若sd卡的形同路径下，目录不存在，则会自动创建，并返回）
     * 
     * @param context Context上下文对象
     * @return 应用在SD卡 上的存储目录
     */
    public static File getSDCardStoreDir(Context context) {
        // The folder is made only when it is missing; store then holds whatever
        // FileUtils.createFolder returns.
        File store = new File(makeSDCardStorePath(context));
        if (!store.exists()) {
            store = FileUtils.createFolder(store);
        }
        return store;
    }

    /**
     * 构件应用在SD卡上的存储目录
     * 
     * @return 外存存储目录
     */
    private static String makeSDCardStorePath(Context context) {
        // Built only once. For example, package "com.example.english" gives the suffix "english"
        // and the path "<external root>/HJApp/english"; a package name with no dot is used whole
        // as the suffix.
        if (TextUtils.isEmpty(sSDCardStorePath)) {
            String packageName = context.getPackageName();
            int suffixIdx = packageName.lastIndexOf('.');
            String suffix = (suffixIdx >= 0) ? packageName.substring(suffixIdx + 1) : packageName;
            sSDCardStorePath = Environment.getExternalStorageDirectory().getAbsolutePath() + PARENT_SHORT_PATH
                    + "/" + suffix;
        }
        return sSDCardStorePath;
    }

    /**
     * 获取外部cache目录（注：Android2.2 以上支持 直接获取extercachedir，以下的版本，自己构造） The path to the file :
     * /sdcard/Android/data/&lt;包名&gt;/cache
     */
    public static File getExternalCacheDir(Context context) {
        File cacheDir = null;
        // The platform cache folder is asked for only when SystemUtils.hasFroyo() is true;
        // Context.getExternalCacheDir can still return null, for example when storage is not
        // mounted.
        if (SystemUtils.hasFroyo()) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            // The fallback is "<external root>/Android/data/<package>", built by hand from the
            // package name.
            String cacheDirPath = "/Android/data/" + context.getPackageName();
            cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + cacheDirPath);
        }
        if (cacheDir != null) {
            // The .nomedia marker is written only in the same call that creates the folder, so a
            // folder that already exists is not given one here.
            if (!cacheDir.exists()) {
                FileUtils.createFolder(cacheDir);
                // .nomedia 文件避免媒体扫描收录缓存内容
                String nomediaTagFileName = cacheDir.getAbsolutePath() + "/.nomedia";
                FileUtils.createFile(nomediaTagFileName);
            }
        }
        return cacheDir;
    }

    /**
     * 获取外部cache路径（注：Android2.2 以上支持 直接获取extercachedir，以下的版本，自己构造）
     */
    public static String getExternalCachePath(Context context) {
        // Goes through getExternalCacheDir, so the cache folder and its marker exist once this
        // returns.
        return getExternalCacheDir(context).getAbsolutePath();
    }

    /**
     * 获取应用在外存上的私有files目录 /sdcard/Android/data/&lt;包名&gt;/files
     */
    public static File getExternalFilesDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    /**
     * 获取应用在外存上的私有files路径 /sdcard/Android/data/&lt;包名&gt;/files
     */
    public static String getExternalFilesPath(Context context) {
        // Context.getExternalFilesDir creates the folder itself when it can.
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * 获取外部Image目录
     */
    public static String getExternalImageCachePath(Context context) {
        return getExternalImageCacheDir(context).getAbsolutePath();

    }

    public static File getExternalImageCacheDir(Context context) {
        // For example, cache path "/sdcard/Android/data/pkg/cache" gives
        // "/sdcard/Android/data/pkg/cache/image"; the object, data, audio, video and app folders
        // below follow the same pattern with their own names.
        File imageCachePath = new File(getExternalCachePath(context) + File.separator + "image");
        if (!imageCachePath.exists()) {
            // The result of createFolder replaces the File, as in getSDCardStoreDir.
            imageCachePath = FileUtils.createFolder(imageCachePath);
        }
        return imageCachePath;
    }

    /**
     * 获取外部Object Cache目录
     */
    public static String getExternalObjectCachePath(Context context) {
        return getExternalObjectCacheDir(context).getAbsolutePath();
    }

    public static File getExternalObjectCacheDir(Context context) {
        // Uses the subfolder name "object" under the cache path.
        File objectCachePath = new File(getExternalCachePath(context) + File.separator + "object");
        if (!objectCachePath.exists()) {
            objectCachePath = FileUtils.createFolder(objectCachePath);
        }
        return objectCachePath;
    }

    /**
     * 获取外部Data Cache目录
     */
    public static String getExternalDataCachePath(Context context) {
        return getExternalDataCacheDir(context).getAbsolutePath();
    }

    public static File getExternalDataCacheDir(Context context) {
        // Uses the subfolder name "data" under the cache path.
        File dataCachePath = new File(getExternalCachePath(context) + File.separator + "data");
        if (!dataCachePath.exists()) {
            dataCachePath = FileUtils.createFolder(dataCachePath);
        }
        return dataCachePath;
    }

    /**
     * 获取外部Audio Cache目录
     */
    public static String getExternalAudioCachePath(Context context) {
        return getExternalAudioCacheDir(context).getAbsolutePath();
    }

    public static File getExternalAudioCacheDir(Context context) {
        // Uses the subfolder name "audio" under the cache path.
        File audioCachePath = new File(getExternalCachePath(context) + File.separator + "audio");
        if (!audioCachePath.exists()) {
            audioCachePath = FileUtils.createFolder(audioCachePath);
        }
        return audioCachePath;
    }

    /**
     * 获取外部Video Cache目录
     */
    public static String getExternalVideoCachePath(Context context) {
        return getExternalVideoCacheDir(context).getAbsolutePath();
    }

    public static File getExternalVideoCacheDir(Context context) {
        // Uses the subfolder name "video" under the cache path.
        File videoCachePath = new File(getExternalCachePath(context) + File.separator + "video");
        if (!videoCachePath.exists()) {
            videoCachePath = FileUtils.createFolder(videoCachePath);
        }
        return videoCachePath;
    }

    /**
     * 获取外部APP Cache目录
     */
    public static File getExternalAppCacheDir(Context context) {
        // Uses the subfolder name "app" under the cache path.
        File appCachePath = new File(getExternalCachePath(context) + File.separator + "app");
        if (!appCachePath.exists()) {
            appCachePath = FileUtils.createFolder(appCachePath);
        }
        return appCachePath;
    }

    public static String getExternalAppCachePath(Context context) {
        // Asking for this path creates the app cache folder if it is missing.
        return getExternalAppCacheDir(context).getAbsolutePath();
    }
}
