/*
 * Keeps one shared picker setup: a theme and the result Callback. showPickImageDialog shows a
 * two-button dialog. Each button starts SelectCameraOrAlbumBlankActivity, in album mode or camera
 * mode. That activity and SelectImagesActivity read the theme and the callback back through
 * getInstance. Set the callback before showing the dialog, because every picker outcome is
 * reported through it.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class ImageSelector {

	private ThemeOption mThemeOption;
	/**
	 * Type values sent to SelectCameraOrAlbumBlankActivity, which treats 0 as camera and every
	 * other value as album.
	 */
	public static final int BUNDLE_OPEN_ALBUM = 0x01;
	public static final int BUNDLE_OPEN_CAMERA = 0x00;

	private Callback mCallback;
	private Dialog mSelectPhotoDialog;


	/**
	 * Created eagerly. The picker activities read only this instance, so settings applied to a
	 * separately constructed ImageSelector never reach them.
	 */
	private static ImageSelector instance = new ImageSelector();

	/**
	 * Default theme: green accent, white action bar and black title. An action bar height of 0 and
	 * a back image id of 0 make SelectImagesActivity keep its default height and tint the stock
	 * back icon.
	 */
	public ImageSelector(){
		// 设置默认主题色
		mThemeOption = new ThemeOption.ThemeOptionBuilder()
				.setThemeColor(0xFF4FB64C)
				.setActionBarColor(0xFFFFFFFF)
				.setTitleColor(0xFF000000)
				.setActionBarHeight(0)
				.setCheckImageResourceID(R.drawable.image_seletor_icon_select_btn)
				.setSpinnerOfAlbumImageResourceID(R.drawable.image_selector_spinner_ab_default_green)
				.setBackImageResourceID(0)
				.build();
	}

	public static ImageSelector getInstance() {
		return instance;
	}

	public void setThemeOption(ThemeOption option) {
		mThemeOption = option;
	}

	public int getThemeColor() {
		return mThemeOption.getThemeColor();
	}

	public int getTitleColor() {
		return mThemeOption.getTitleColor();
	}

	public int getActionBarBackgroundColor() {
		return mThemeOption.getActionBarColor();
	}

	public int getActionBarHeight() {
		return mThemeOption.getActionBarHeight();
	}

	public int getSpinnerOfAlbumImageResourceID() {
		return mThemeOption.getSpinnerOfAlbumImageResourceID();
	}

	public int getBackImageResourceID() {
		return mThemeOption.getBackImageResourceID();
	}

	public int getCheckImageResourceID() {
		return mThemeOption.getCheckImageResourceID();
	}
	
	/**
	 * Builds a new filter on each call that multiplies by and then adds the theme color. With the
	 * default 0x4FB64C, a black pixel becomes exactly 0x4FB64C and a white pixel becomes 0x9EFF98,
	 * because each channel is clamped at 0xFF.
	 */
	public ColorFilter getColorFilter() {
		return new LightingColorFilter(getThemeColor(), getThemeColor());
	}

	/**
	 * context must be an Activity, because both buttons cast it when starting the next screen.
	 * Each call replaces mSelectPhotoDialog.
	 */
	public void showPickImageDialog(final Context context, final ArrayList<ImageItem> selectedImageList, final int maxSelectImagesCount){
		final View dialogView = LayoutInflater.from(context).inflate(R.layout.image_selector_widget_dialog_choose_photo, null);
		mSelectPhotoDialog = new Dialog(context);

		mSelectPhotoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSelectPhotoDialog.getWindow().setBackgroundDrawableResource(R.color.image_selector_transparent);
		mSelectPhotoDialog.setContentView(dialogView);

		dialogView.findViewById(R.id.choose_from_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The album button sends the current selection and the limit, so the album screen
				// can start from the earlier picks.
				mSelectPhotoDialog.dismiss();
				mSelectPhotoDialog = null;
				SelectCameraOrAlbumBlankActivity.start((Activity) context,selectedImageList,maxSelectImagesCount, BUNDLE_OPEN_ALBUM);
			}
		});

		dialogView.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera button sends no list and no limit. The blank activity then uses its
				// defaults and returns at most one path.
				SelectCameraOrAlbumBlankActivity.start((Activity) context, BUNDLE_OPEN_CAMERA);
				mSelectPhotoDialog.dismiss();
				mSelectPhotoDialog = null;
			}
		});

		mSelectPhotoDialog.show();
	}

	public Callback getCallback() {
		return mCallback;
	}

	/**
	 * Store the callback before the dialog is used. The blank activity reports through it, and its
	 * camera-setup failure branches call it without a null check.
	 */
	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}

	public static interface Callback {
		/**
		 * Receives local file paths: one path for a camera shot, or the album's list, which can be
		 * empty.
		 */
		public void onSuccess(ArrayList<String> originPaths);
		public void onFailure(String message);
	}

}
