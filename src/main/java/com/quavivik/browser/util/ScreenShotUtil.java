/*
 * Renders an Activity's decor view into a bitmap and writes it to a file as JPEG at quality 90.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quavivik.common.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截取当前页面
 */
public class ScreenShotUtil {

    /**
     * 把页面画到一张位图并以 JPEG 存到 file
     *
     * @return 成功时为 true
     */
    public static boolean takeScreenShotToMemory(Activity activity, File file) {
        View view = activity.getWindow().getDecorView();
        // Before layout the view has zero size and createBitmap would throw, so failure is
        // reported instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        // RGB_565 uses 2 bytes per pixel and has no alpha channel; for example, 1080×1920 takes
        // about 4 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        FileUtils.createFile(file.getAbsolutePath());
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on both success and failure, so the pixel memory is released once the file is
            // written or abandoned.
            bitmap.recycle();
        }
    }
}
