/*
 * Reads the device's image MediaStore through a ContentResolver and turns its rows into ImageItem
 * lists and per-folder ImageBucket groups. setContext must run before any query, because every
 * query uses the resolver taken from it. Both query paths first fill a shared map from image ID to
 * thumbnail path. They then build one ImageItem per row and keep only items whose file still
 * exists on disk. getImageFolders rebuilds the bucket map from scratch and returns an all-images
 * bucket first, then Camera and Screenshots when present, then the remaining folders.
 */
package com.quavivik.imageselector.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.text.TextUtils;

import com.quavivik.imageselector.ImageBucket;
import com.quavivik.imageselector.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhonePictureHelper {

	private static PhonePictureHelper sPhotoHelper = null;

	/**
	 * Returns one shared helper, created on the first call and reused afterwards, so setContext
	 * and both maps are shared by every caller.
	 */
	public static PhonePictureHelper newInstance() {
		if (sPhotoHelper == null) {
			sPhotoHelper = new PhonePictureHelper();
		}
		return sPhotoHelper;
	}

	/**
	 * Bucket display names that getImageFolders moves to the front of the folder list; they are
	 * matched exactly against BUCKET_DISPLAY_NAME.
	 */
	String mCameraFolderName = "Camera";
	String mScreenShotsFolderName = "Screenshots";

	private Context mContext;
	private ContentResolver mContentResolver;

	// 存储略缩图数据
	HashMap<String, String> mThumbnailList = new HashMap<String, String>();

	// 存储图片 bucket对应的关系
	HashMap<String, ImageBucket> mBucketList = new HashMap<String, ImageBucket>();

	/**
	 * Must be called before any query method; the ContentResolver used by all queries is cached
	 * here.
	 */
	public void setContext(Context context) {
		mContext = context;
		mContentResolver = mContext.getContentResolver();
	}

	/**
	 * 得到手机内最近180天的图片（按日期从大到小排列）
	 * 
	 * @return
	 */
	public ArrayList<ImageItem> getAllImagesByDateModifiedDESC() {
		generateTumbnailList();
		String[] columns = { Media._ID, Media.DATA, Media.SIZE, Media.DATE_MODIFIED };
		String WHERE_SELECTION = Media.DATE_MODIFIED + " >? ";
		// DATE_MODIFIED is in seconds since the epoch, so the cutoff is now in seconds minus
		// 15,552,000 (180 days); e.g. at 1,700,000,000 s only rows modified after 1,684,448,000
		// are returned.
		long mind = System.currentTimeMillis() / 1000 - 180 * 24 * 3600;
		String[] WHERE_ARGS = new String[] { String.valueOf(mind) };
		
		Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				WHERE_SELECTION, WHERE_ARGS, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

		ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();

		// moveToFirst is false on an empty result, which leaves the list empty; the cursor is
		// closed in either case.
		if (cursor.moveToFirst()) {
			int IMAGE_IDIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int photoPathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);

			do {
				String _id = cursor.getString(IMAGE_IDIndex);
				String path = cursor.getString(photoPathIndex);
				long size = cursor.getLong(sizeIndex);

				ImageItem imageItem = new ImageItem();
				imageItem.imageId = _id;
				imageItem.originPath = path;
				imageItem.isSelected = false;
				imageItem.size = size;
				// The ID string is used as the key, matching how generateTumbnailList stores it;
				// images with no MediaStore thumbnail get null.
				imageItem.thumbnailPath = mThumbnailList.get(_id);
				File imageFile = new File(imageItem.originPath);
				// Rows whose file was removed from disk are dropped, so the result can be shorter
				// than the cursor.
				if (imageFile.exists()) {
					imageItems.add(imageItem);
				}

			} while (cursor.moveToNext());
		}
		cursor.close();

		return imageItems;
	}

	/**
	 * 得到略缩图，缩略图
	 */
	private void generateTumbnailList() {
		// Fills the map only while it is empty, so thumbnails are queried once per helper and
		// later calls do not refresh them.
		if (mThumbnailList != null && mThumbnailList.size() == 0) {
			String[] projection = { Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };
			Cursor cursor = mContentResolver.query(Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
			if (cursor.moveToFirst()) {
				int image_IDIndex = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
				int dataIndex = cursor.getColumnIndex(Thumbnails.DATA);
				do {
					int image_ID = cursor.getInt(image_IDIndex);
					String imagePath = cursor.getString(dataIndex);
					// IMAGE_ID is read as an int and turned into a string so the keys match the
					// _ID strings read in the image queries; a later row with the same IMAGE_ID
					// replaces the earlier path.
					mThumbnailList.put(String.valueOf(image_ID), imagePath);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	/**
	 * 得到图片集
	 * 
	 * @return
	 */
	public List<ImageBucket> getImageFolders() {
		// Cleared first because buildImagesBuckets only appends to existing buckets; without this,
		// a second call would double every folder's images and counts.
		mBucketList.clear();
		buildImagesBuckets();
		List<ImageBucket> tmpList = new ArrayList<ImageBucket>();
		List<ImageItem> allImages = getAllImagesByDateModifiedDESC();
		// The all-images entry comes from the 180-day query, while the folder buckets below cover
		// every image regardless of age.
		tmpList.add(new ImageBucket("所有图片", allImages, allImages.size()));
		if (isFolderExist(mBucketList, mCameraFolderName)) {
			tmpList.add(mBucketList.get(mCameraFolderName));
		}
		if (isFolderExist(mBucketList, mScreenShotsFolderName)) {
			tmpList.add(mBucketList.get(mScreenShotsFolderName));
		}

		// The remaining folders follow in HashMap iteration order, which is not sorted; Camera and
		// Screenshots are skipped here because they were already added.
		Iterator<Map.Entry<String, ImageBucket>> itr = mBucketList.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, ImageBucket> entry = itr.next();
			if (!TextUtils.equals(entry.getKey(), mCameraFolderName)
					&& !TextUtils.equals(entry.getKey(), mScreenShotsFolderName)) {
				tmpList.add(entry.getValue());
			}
		}
		return tmpList;
	}

	/**
	 * Scans the keys with null-safe TextUtils.equals, so a null folder name matches a null bucket
	 * key.
	 */
	private boolean isFolderExist(HashMap<String, ImageBucket> bucketList, String folderName) {
		Iterator<Map.Entry<String, ImageBucket>> itr = bucketList.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, ImageBucket> entry = itr.next();
			if (TextUtils.equals(entry.getKey(), folderName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 得到图片集
	 */
	private void buildImagesBuckets() {
		generateTumbnailList();
		String columns[] = new String[] { Media._ID, Media.PICASA_ID, Media.DATA, Media.DISPLAY_NAME, Media.TITLE,
				Media.SIZE, Media.BUCKET_DISPLAY_NAME, Media.DATE_MODIFIED };
		Cursor cursor = mContentResolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null,
				Media.DATE_MODIFIED + " DESC");

		if (cursor.moveToFirst()) {
			int photoIDIndex = cursor.getColumnIndexOrThrow(Media._ID);
			int photoPathIndex = cursor.getColumnIndexOrThrow(Media.DATA);
			int bucketDisplayNameIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
			int sizeIndex = cursor.getColumnIndexOrThrow(Media.SIZE);
			do {
				String _id = cursor.getString(photoIDIndex);
				String path = cursor.getString(photoPathIndex);
				String bucketName = cursor.getString(bucketDisplayNameIndex);
				long size = cursor.getLong(sizeIndex);

				// Buckets are keyed by display name, so two directories with the same name share
				// one bucket.
				ImageBucket bucket = mBucketList.get(bucketName);
				if (bucket == null) {
					bucket = new ImageBucket();
					mBucketList.put(bucketName, bucket);
					bucket.imageList = new ArrayList<ImageItem>();
					bucket.bucketName = bucketName;
				}
				// count grows for every row before the existence check, so it can exceed
				// imageList.size().
				bucket.count++;
				ImageItem imageItem = new ImageItem();
				imageItem.imageId = _id;
				imageItem.originPath = path;
				imageItem.isSelected = false;
				imageItem.size = size;
				imageItem.thumbnailPath = mThumbnailList.get(_id);
				File imageFile = new File(imageItem.originPath);
				if (imageFile.exists()) {
					bucket.imageList.add(imageItem);
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
	}
}
