/*
 * Album screen that hosts SelectImagesFragment and keeps the running selection in the static
 * sSelectedImageList, which onPictureChecked replaces. Theme values from the shared ImageSelector
 * are applied around super.onCreate. On first creation it reads the starting selection and limit
 * from the Intent. On back it returns the current list as RESULT_OK under
 * KEY_FRAGMENT_SEARCH_CIRCLE_HISTORY. Because the list is static, every instance shares it and it
 * outlives the screen.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavivik.acionbar.ActionBarActivity;

import java.util.ArrayList;

public class SelectImagesActivity extends ActionBarActivity implements SelectImagesGridViewAdapter.IPictureCheckedListener {
    /**
     * Replaced from the intent when the screen is first created. It is null when the intent has no list extra.
     */
    public static ArrayList<ImageItem> sSelectedImageList;
    /**
     * Used when the Intent has no count extra. It is a mutable static, so changing it changes the
     * default for later launches.
     */
    public static int DEFAULT_MAX_IMAGE_COUNT = 10;
    private int mMaxCount = DEFAULT_MAX_IMAGE_COUNT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. A height of 0 or less leaves the base class default in
        // place.
        if(ImageSelector.getInstance().getActionBarHeight() > 0){
            setActionBarHeightByDP(ImageSelector.getInstance().getActionBarHeight());
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_selector_activity_select_images);
        setTitle(getString(R.string.image_selector_my_picture));
        // A back image id of 0 tints the stock back icon with the theme filter; any other id
        // replaces the icon.
        if (ImageSelector.getInstance().getBackImageResourceID() == 0) {
            getHJActionBar().getBack().setColorFilter(ImageSelector.getInstance().getColorFilter());
        } else {
            getHJActionBar().getBack().setImageResource(ImageSelector.getInstance().getBackImageResourceID());
        }
        getHJActionBar().getActionBar().setBackgroundColor(ImageSelector.getInstance().getActionBarBackgroundColor());
        getHJActionBar().getTitle().setTextColor(ImageSelector.getInstance().getTitleColor());

        // On recreation the fragment manager restores the fragment, so adding it again here would
        // create a duplicate.
        if (savedInstanceState == null) {
            getIntentData();
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the risk of losing it on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.container, SelectImagesFragment.newInstance(mMaxCount)).commitAllowingStateLoss();
        }
    }


    private void getIntentData(){
        sSelectedImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra(BundleKey.KEY_PHOTO_PICKED_LIST);
        // Read before the fragment is created, because newInstance takes the limit as its
        // argument.
        mMaxCount = getIntent().getIntExtra(BundleKey.KEY_SELECT_IMAGE_MAX_COUNT,DEFAULT_MAX_IMAGE_COUNT);
    }


    /**
     * Back always reports RESULT_OK with the current list, so the caller receives the selection
     * even when the user just leaves. The list may be null.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(BundleKey.KEY_FRAGMENT_SEARCH_CIRCLE_HISTORY, sSelectedImageList);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void startForResult(Activity activity, final int requestCode, ArrayList<ImageItem> selectedImageList, final int maxSelectImagesCount) {
        Intent intent = new Intent(activity, SelectImagesActivity.class);
        intent.putExtra(BundleKey.KEY_PHOTO_PICKED_LIST, selectedImageList);
        intent.putExtra(BundleKey.KEY_SELECT_IMAGE_MAX_COUNT,maxSelectImagesCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * This launch sends no list or count, so getIntentData sets sSelectedImageList to null and
     * mMaxCount to the default.
     */
    public static void start(Activity activity,String folderName) {
        Intent intent = new Intent(activity, SelectImagesActivity.class);
        intent.putExtra(BundleKey.BUNDLE_IMAGES_FOLDER_NAME,folderName);
        activity.startActivity(intent);
    }

    /**
     * Stores the newest list, then, if the container holds a SelectImagesFragment, asks it to
     * refresh its selected-count display.
     */
    @Override
    public void onPictureChecked(ArrayList<ImageItem> imageItems) {
        sSelectedImageList = imageItems;

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null && fragment instanceof SelectImagesFragment) {
            sSelectedImageList = imageItems;
            SelectImagesFragment selectImagesFragment = (SelectImagesFragment) fragment;
            selectImagesFragment.updateSelectNumber();
        }
    }

    public ArrayList<ImageItem> getSelectedImageList() {
        return sSelectedImageList;
    }

    public void setSelectedImageList(ArrayList<ImageItem> selectedImageList) {
        sSelectedImageList = selectedImageList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.gc only requests a collection. The static list still holds its ImageItems after
        // this screen is gone.
        System.gc();
    }
}
