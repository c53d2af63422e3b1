/*
 * Static helpers that prepare images and addresses for sharing. They turn drawables into bitmaps
 * and save bitmaps as PNG. They also sort a URL into network or local, rewrite an image URI into a
 * form a channel can read, and test whether a ShareModel carries only an image.
 */
package com.quavivik.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.FileUtils;
import com.quavivik.share.model.ShareModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 分享用到的图片和地址工具
 */
public class ShareUtils {

    /**
     * A BitmapDrawable yields an immutable ARGB_8888 copy rather than its own bitmap; any other
     * drawable is drawn onto a new bitmap at its intrinsic size.
     */
    public static Bitmap convertDrawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        }
        // Intrinsic size is -1 for drawables without one, and createBitmap rejects sizes below 1,
        // so e.g. -1 by -1 becomes 1 by 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 以 PNG 保存位图
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        // A null bitmap returns false without touching the file system.
        if (bitmap == null) {
            return false;
        }
        FileUtils.createFile(path);
        try {
            OutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isNetworkAddress(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 把图片地址变成渠道能用的形式：网络地址不变；file:// 去掉前缀；content:// 复制到外部图片缓存后给出文件路径。
     * 会读写文件，须在后台线程调用。
     */
    public static String processImageUri(Activity activity, String imageUri) {
        // Null, empty and http(s) values come back unchanged.
        if (TextUtils.isEmpty(imageUri) || isNetworkAddress(imageUri)) {
            return imageUri;
        }
        if (imageUri.startsWith("file://")) {
            return Uri.parse(imageUri).getPath();
        }
        if (imageUri.startsWith("content://")) {
            // The current time in the name gives each copy a new file in the external image cache.
            File file = new File(HJStorageHelper.getExternalImageCachePath(activity), "share_" + System.currentTimeMillis());
            try {
                InputStream in = activity.getContentResolver().openInputStream(Uri.parse(imageUri));
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                // openInputStream may return null; the loop is then skipped and the path of an
                // empty file is returned.
                while (in != null && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                if (in != null) {
                    in.close();
                }
                return file.getAbsolutePath();
            } catch (IOException e) {
                // A failed copy falls back to the original content URI.
                return imageUri;
            }
        }
        // Any other form, such as a plain path, is returned as given.
        return imageUri;
    }

    /**
     * 只有图片：没有标题、描述、链接和媒体
     */
    public static boolean isOnlyImageShare(ShareModel model) {
        // Holds only when title, description, link and media are all absent and an image URL is
        // present.
        return TextUtils.isEmpty(model.shareTitle) && TextUtils.isEmpty(model.description)
                && TextUtils.isEmpty(model.link) && model.shareMedia == null && !TextUtils.isEmpty(model.imageUrl);
    }

    public static boolean isLocalImage(String imageUrl) {
        return !TextUtils.isEmpty(imageUrl) && !isNetworkAddress(imageUrl) && new File(imageUrl).isFile();
    }
}
