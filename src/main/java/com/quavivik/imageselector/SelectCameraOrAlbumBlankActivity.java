/*
 * Borderless relay screen that reads the picker mode from its Intent on first creation. It then
 * either starts the system camera with a prepared output Uri or opens SelectImagesActivity for a
 * result. onActivityResult turns what comes back into a list of origin paths, gives it to the
 * shared ImageSelector callback, and finishes. The open and close transitions are suppressed so
 * only the camera or album screen appears to move.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;
import com.quavivik.imageselector.utils.CropImageUtil;

import java.util.ArrayList;

public class SelectCameraOrAlbumBlankActivity extends Activity {
	/**
	 * These request codes let onActivityResult tell camera results from album results.
	 */
	public static final int REQUEST_CODE_TAKE_PHOTO = 1101;
	public static final int REQUEST_CODE_PHOTO_PICKED_WITH_DATA = 1102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_selector_activity_dialog_choose_photo);
		// The launch happens only on first creation. After recreation from saved state, the
		// earlier launch's result still arrives through onActivityResult.
		if (savedInstanceState == null) {
			handleIntentData(getIntent());
		}
	}

	private void handleIntentData(Intent intent){
		if(intent!=null){
			// This is null when the camera overload of start launched this screen, because that
			// overload puts no list. The album branch passes it on unchanged.
			ArrayList<ImageItem> selectedImageList = (ArrayList<ImageItem>)intent.getSerializableExtra(BundleKey.KEY_PHOTO_PICKED_LIST);
			int maxSelectImagesCount = intent.getIntExtra(BundleKey.KEY_SELECT_IMAGE_MAX_COUNT, 10);
			// Defaults are 10 images and type 1 (album) when the extras are missing.
			int type = intent.getIntExtra(BundleKey.KEY_SELECT_IMAGE_TYPE, 1);
			if(type==0){
				/**
				 * 此处为系统相机
				 */
				Uri uri = CropImageUtil.createImageFileTest(this);
				// A null Uri means the output file could not be prepared, so a take-photo failure
				// is reported and the screen closes.
				if (uri != null) {
					Intent intentPickByCamera = CropImageUtil.getTakePhotoIntent(uri);
					// resolveActivity returns null when no installed app handles the capture
					// Intent. In that case a no-camera failure is reported instead.
					if(intentPickByCamera.resolveActivity(getPackageManager()) != null) {
						startActivityForResult(intentPickByCamera, REQUEST_CODE_TAKE_PHOTO);
					} else{
						ImageSelector.getInstance().getCallback().onFailure(getString(R.string.image_selector_pic_no_camera));
						finish();
					}
				} else {
					ImageSelector.getInstance().getCallback().onFailure(getString(R.string.image_selector_take_photo_fail));
					finish();
				}
			}else{
				/**
				 * 此处为本地相册选择
				 */
				SelectImagesActivity.startForResult(this,REQUEST_CODE_PHOTO_PICKED_WITH_DATA,selectedImageList,maxSelectImagesCount);
			}

		}

	}

	/**
	 * Camera launch. It puts no list or count, and both the Intent flag and
	 * overridePendingTransition(0, 0) suppress the opening animation.
	 */
	public static void start(Activity context, int type){
		Intent intent = new Intent(context,SelectCameraOrAlbumBlankActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra(BundleKey.KEY_SELECT_IMAGE_TYPE,type);
		context.startActivity(intent);
		// 为了让进入的时候没有activity的动画
		context.overridePendingTransition(0, 0);
	}

	/**
	 * Album launch. It carries the selection and the limit, and unlike the camera overload it sets
	 * no no-animation flag.
	 */
	public static void start(Activity activity, ArrayList<ImageItem> selectedImageList,final int maxSelectImagesCount,int type){
		Intent intent = new Intent(activity,SelectCameraOrAlbumBlankActivity.class);
		intent.putExtra(BundleKey.KEY_PHOTO_PICKED_LIST, selectedImageList);
		intent.putExtra(BundleKey.KEY_SELECT_IMAGE_MAX_COUNT, maxSelectImagesCount);
		intent.putExtra(BundleKey.KEY_SELECT_IMAGE_TYPE,type);
		activity.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 为了让退出的时候没有activity的动画
		overridePendingTransition(0, 0);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (resultCode == RESULT_OK) {
				ArrayList<String> originPaths = new ArrayList<String>();
				switch (requestCode) {
					case REQUEST_CODE_TAKE_PHOTO: {
						// The photo path is read from CropImageUtil, not from data. An empty path
						// is reported as a take-photo failure.
						final String path = CropImageUtil.getPath();
						if (!TextUtils.isEmpty(path)) {
							originPaths.add(path);
							if (ImageSelector.getInstance().getCallback() != null) {
								ImageSelector.getInstance().getCallback().onSuccess(originPaths);
							} else {
								LogUtils.e("image selector is null");
							}
						} else {
							if (ImageSelector.getInstance().getCallback() != null) {
								ImageSelector.getInstance().getCallback().onFailure(getString(R.string.image_selector_take_photo_fail));
							} else {
								LogUtils.e("image selector is null");
							}
						}

					}
						break;
					case REQUEST_CODE_PHOTO_PICKED_WITH_DATA:
						// If data is null, no callback fires. A null or empty list still produces
						// onSuccess with an empty path list.
						if (data != null) {
							Bundle bundle = data.getExtras();
							// KEY_PHOTO_PICKED_WITH_DATA holds the same string
							// SelectImagesActivity writes under, so the returned list is found
							// here.
							ArrayList<ImageItem> list = (ArrayList<ImageItem>) bundle.getSerializable(BundleKey.KEY_PHOTO_PICKED_WITH_DATA);
							if (list != null && list.size() > 0) {
								for (ImageItem imageItem : list) {
                                    originPaths.add(imageItem.originPath);
								}
							}
							if (ImageSelector.getInstance().getCallback() != null) {
								ImageSelector.getInstance().getCallback().onSuccess(originPaths);
							} else {
								LogUtils.e("image selector is null");
							}
						}
						break;
				}
				// Every RESULT_OK outcome finishes here. A cancel, such as backing out of the
				// camera, finishes in the else branch without calling the callback.
				finish();

			} else {
				finish();
			}
		} catch (Exception e) {
			// If an exception occurs, such as a failed cast of the extra, it is only printed; any
			// finish call not yet reached is skipped.
			e.printStackTrace();
		}
	}

}
