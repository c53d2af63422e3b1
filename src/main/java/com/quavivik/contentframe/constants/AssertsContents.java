/*
 * Names the asset files for book images and the default shelf description, and decodes an image
 * from the app's assets into a Bitmap.
 */
package com.quavivik.contentframe.constants;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssertsContents {
	/** 下载过的书籍图片 **/
	public static final String BOOK_BG_DOWNLOADED = "book_bg_downloaded.png";
	/** 正常情况下的书籍图片 **/
	public static final String BOOK_BG_NORMAL = "book_bg_normal.png";
	/** 默认的书籍信息 **/
	public static final String DEFAULT_SHELF_XML_NAME = "books_frame.xml";

	/**
	 * 得到Asset里面的图片
	 */
	public static Bitmap get(Context context, String name) {
		// Stays null when the asset cannot be opened, its data cannot be decoded, or decoding runs
		// out of memory, so callers must check for null.
		Bitmap result = null;
		AssetManager asset = context.getResources().getAssets();
		InputStream is = null;
		try {
			is = asset.open(name);
			result = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
