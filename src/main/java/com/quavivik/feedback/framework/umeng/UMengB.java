/*
 * Copies an image from a content Uri into a JPEG file on a background task, and reports the file
 * name through a Handler when the copy succeeds. saveImage starts an AsyncTask whose background
 * step calls saveBitmapToFile. That method builds the target path with c.b, decodes the image at
 * reduced size through decodeSampledBitmap, passes the result through the inherited a, and writes
 * it at JPEG quality 80. decodeSampledBitmap reads the stream twice: first for the bounds only,
 * then for the pixels, using a sample size chosen from the screen's longer side.
 */
package com.quavivik.feedback.framework.umeng;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.umeng.fb.image.b;
import com.umeng.fb.util.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UMengB extends b {
	
	/**
	 * Null and already recycled bitmaps are skipped, so the finally block in saveBitmapToFile can
	 * call this whatever the outcome.
	 */
	private static void recycleBitmap(Bitmap bitmap) {
		if (bitmap == null) return;
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	/**
	 * Returns at once, because the decode and the write run off the caller's thread. handler gets
	 * a Message whose obj is fileName only when saveBitmapToFile returned true, so a failure sends
	 * nothing.
	 */
	public static void saveImage(final Context context, final Uri uri, final String fileName,
			final Handler handler) {

		AsyncTask<Void, Boolean, Boolean> task = new AsyncTask<Void, Boolean, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				return saveBitmapToFile(context, uri, fileName);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// onPostExecute runs on the UI thread. result cannot be null here because
				// saveBitmapToFile returns a primitive boolean, which is boxed.
				super.onPostExecute(result);
				if (result) {
					Message msg = new Message();
					msg.obj = fileName;
					handler.sendMessage(msg);
				}
			}
		};
		task.execute();
	}

	private static boolean saveBitmapToFile(Context context, Uri uri, String fileName) {
		// The file is written at the path returned by c.b, while the handler later receives the
		// plain fileName, not this path.
		String newFileName = c.b(context, fileName);
		File file = new File(newFileName);
		Bitmap bitmap = null;
		FileOutputStream out = null;
		try {
			bitmap = a(decodeSampledBitmap(context, uri));
			// The output stream has not been opened yet, so returning here leaves the target file
			// untouched.
			if (bitmap == null) {
				return false;
			}
			out = new FileOutputStream(file);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			}
		} catch (Exception e) {
			// Any exception, including an IOException from opening or reading the Uri, deletes
			// whatever is at the target path and reports failure.
			file.delete();
			e.printStackTrace();
			return false;
		} finally {
			// Runs on every path, including the early false return, so the bitmap is freed and the
			// stream is closed if it was opened.
			recycleBitmap(bitmap);
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	/**
	 * Static synchronized locks on the class, so concurrent saves decode one at a time.
	 */
	private synchronized static Bitmap decodeSampledBitmap(Context context, Uri uri)
			throws IOException {
		final ContentResolver resolver = context.getContentResolver();
		Bitmap bitmap = null;
		InputStream is = resolver.openInputStream(uri); // 开启输入流来读取图片的宽高
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
		// allocating pixels. The stream is consumed by this, which is why a second stream is
		// opened before the real decode.
		BitmapFactory.decodeStream(is, null, options);
		if (is != null) {
			is.close();
		}
		// A value of -1 means the decoder could not read the bounds, for example when the content
		// is not an image.
		if (options.outWidth == -1 || options.outHeight == -1) {
			return null;
		}
		int originalSize;
		if (options.outHeight > options.outWidth) {
			originalSize = options.outHeight;
		} else {
			originalSize = options.outWidth;
		}
		int screenMaxSide = getScreenMaxSide(context);
		// The sample size is the integer ratio of the image's longer side to the screen's longer
		// side: for 4000 / 1920 it is 2. Images no larger than the screen decode at full size.
		if (originalSize > screenMaxSide) {
			options.inSampleSize = originalSize / screenMaxSide;
		} else {
			options.inSampleSize = 1;
		}
		options.inJustDecodeBounds = false;
		is = resolver.openInputStream(uri);
		bitmap = BitmapFactory.decodeStream(is, null, options);
		if (is != null) {
			is.close();
		}
		return bitmap;
	}
	
	private static int getScreenMaxSide(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// The longer side of the default display, whatever the orientation: for 1080 by 1920 this
		// is 1920.
		int max = dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;
		return max;
	}

}
