/*
 * Loads bitmaps by URL through three tiers held by one process-wide instance: an LRU memory cache
 * keyed by URL, a disk directory with one file per URL named by the URL's MD5, and Volley GET
 * requests on a dedicated "image" engine. loadImage tries the tiers in that order. A disk hit is
 * decoded through TaskScheduler and then put in memory. A network result is written to disk in
 * parseNetworkResponse and put in memory on delivery. displayImage wraps loadImage and uses a view
 * tag to drop results meant for a URL the view no longer shows.
 */
package com.quavivik.restvolley.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.legacy.R;
import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.RestVolley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载：内存缓存 + 磁盘缓存（每个url一个文件）+ Volley 网络请求。回调在主线程。
 */
public class RestVolleyImageLoader {

    private static final String TAG_ENGINE = "image";

    /**
     * Created lazily by the synchronized instance(), so concurrent first calls still produce one
     * loader.
     */
    private static RestVolleyImageLoader sInstance;

    private final RequestEngine mRequestEngine;
    private final File mDiskCacheDir;
    private final LruCache<String, Bitmap> mMemoryCache;

    private RestVolleyImageLoader(Context context) {
        mRequestEngine = RestVolley.newRequestEngine(context, TAG_ENGINE);
        mDiskCacheDir = new File(context.getCacheDir(), "restvolley_image_disk");
        mDiskCacheDir.mkdirs();
        // Capacity is measured in bytes because sizeOf returns each bitmap's byte count. For
        // example, a 256 MB heap limit gives a 32 MB cache.
        mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized RestVolleyImageLoader instance(Context context) {
        if (sInstance == null) {
            // The application context is passed on, so the singleton does not keep the caller's
            // activity alive.
            sInstance = new RestVolleyImageLoader(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * 该url的磁盘缓存文件路径（文件不一定存在）
     */
    public String getDiskCachePath(String url) {
        return new File(mDiskCacheDir, SecurityUtils.MD5.get32MD5String(url)).getAbsolutePath();
    }

    public boolean isCached(String url) {
        // Returns false for null; a disk hit counts even if the file would fail to decode.
        return url != null && (mMemoryCache.get(url) != null || new File(getDiskCachePath(url)).exists());
    }

    /**
     * 加载图片：内存命中时同步回调（isImmediate 为 true），否则先查磁盘再走网络
     */
    public void loadImage(final String url, final ImageLoaderCompat.ImageListener listener) {
        // A memory hit calls back synchronously on the caller's thread with isImmediate true.
        Bitmap cached = mMemoryCache.get(url);
        if (cached != null) {
            listener.onResponse(new ImageLoaderCompat.ImageContainer(cached, url), true);
            return;
        }
        final File diskFile = new File(getDiskCachePath(url));
        if (diskFile.exists()) {
            // The one-element array carries the decoded bitmap from the first runnable to the
            // second.
            final Bitmap[] decoded = new Bitmap[1];
            TaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    decoded[0] = BitmapFactory.decodeFile(diskFile.getAbsolutePath());
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (decoded[0] != null) {
                        mMemoryCache.put(url, decoded[0]);
                        listener.onResponse(new ImageLoaderCompat.ImageContainer(decoded[0], url), false);
                    } else {
                        // An undecodable file is deleted before retrying, so the retry finds no
                        // disk file and goes to the network instead of looping.
                        diskFile.delete();
                        loadImage(url, listener);
                    }
                }
            });
            return;
        }
        // The listener doubles as the Volley error listener. Volley's own cache is turned off
        // because the disk tier already stores the bytes.
        mRequestEngine.getRequestQueue().add(new Request<Bitmap>(Request.Method.GET, url, listener) {
            @Override
            protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                // A decode failure becomes a ParseError, which reaches listener.onErrorResponse,
                // and nothing is written to disk.
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
                if (bitmap == null) {
                    return Response.error(new ParseError(response));
                }
                try {
                    // The bytes are written only after they decoded, so the disk tier keeps
                    // decodable images; a failed write is ignored.
                    FileOutputStream out = new FileOutputStream(getDiskCachePath(url));
                    out.write(response.data);
                    out.close();
                } catch (IOException ignored) {
                    // 只是没有写进磁盘缓存，图片照常返回
                }
                return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(Bitmap bitmap) {
                mMemoryCache.put(url, bitmap);
                listener.onResponse(new ImageLoaderCompat.ImageContainer(bitmap, url), false);
            }
        }.setShouldCache(false));
    }

    /**
     * 加载并显示到 ImageView；ImageView 被复用到其它url时不覆盖
     */
    public void displayImage(final String url, final ImageView imageView) {
        // A later call on the same view overwrites this tag, so a slower earlier response sees a
        // different URL and leaves the view alone.
        imageView.setTag(R.id.restvolley_image_imageview_tag, url);
        loadImage(url, new ImageLoaderCompat.ImageListener() {
            @Override
            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                if (url.equals(imageView.getTag(R.id.restvolley_image_imageview_tag))) {
                    imageView.setImageBitmap(response.getBitmap());
                }
            }

            // Errors are ignored and the view keeps whatever it showed before.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
