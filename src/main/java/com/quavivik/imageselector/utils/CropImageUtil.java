/*
 * Prepares a camera capture. createImageFileTest creates an empty JPEG in the app's external
 * Pictures directory, records its path in sPath and returns a FileProvider Uri. getTakePhotoIntent
 * puts that Uri into an ACTION_IMAGE_CAPTURE intent. After the camera returns, getPath gives the
 * file to read.
 */
package com.quavivik.imageselector.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * 拍照：为照片创建文件，并给出交给相机的 Intent
 */
public class CropImageUtil {

    /**
     * Shared static state: each create call overwrites it, and a failed call sets it to null.
     */
    private static String sPath;

    /**
     * 在外部存储的 Pictures 目录创建照片文件，返回交给相机写入的 Uri（经应用的 FileProvider）；失败时为 null
     */
    public static Uri createImageFileTest(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return null;
        }
        dir.mkdirs();
        try {
            File file = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
            sPath = file.getAbsolutePath();
            // The authority is the package name plus ".fileprovider" and must match a provider
            // declared by the app; otherwise getUriForFile throws the IllegalArgumentException
            // caught below.
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            sPath = null;
            return null;
        } catch (IllegalArgumentException e) {
            sPath = null;
            return null;
        }
    }

    public static Intent getTakePhotoIntent(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo to the content Uri and read it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * 最近一次创建的照片文件路径
     */
    public static String getPath() {
        return sPath;
    }
}
