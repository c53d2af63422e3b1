/*
 * Shrinks an image for upload in two decodes: a bounds-only pass picks a power-of-two sample size,
 * then a sampled decode is written as JPEG to a temp file.
 */
package com.quavivik.imageselector.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：长边缩到不超过 1280 像素，以 JPEG（质量 80）写到临时目录（应用的缓存目录）
 */
public class CompressImageUtil {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * @return 压缩后的文件路径；原图无法解码或写入失败时返回原路径
     */
    public static String compressFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Non-positive bounds mean the file could not be decoded, so the original path comes back
        // untouched.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }
        int sample = 1;
        // Doubles the sample until the long side fits: for 4000x3000, 4000 and 2000 exceed 1280
        // but 1000 fits, so sample 4 gives about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        try {
            File out = File.createTempFile("upload_", ".jpg");
            FileOutputStream stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            stream.close();
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            // Runs on every path once the bitmap exists, including write failures.
            bitmap.recycle();
        }
    }
}
