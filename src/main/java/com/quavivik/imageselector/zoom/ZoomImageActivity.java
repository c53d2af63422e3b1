/*
 * Shows a full-screen pager of the ZoomImage entries passed in the launching Intent, with a
 * page-number label and a button that saves the current image. start packs the list, and
 * optionally a start index, into the Intent. onCreate applies the ImageSelector colors to the
 * action bar, then reads the extras, binds the views, wires the listeners and sets up the pager,
 * in that order because each step uses fields set by the one before. Each page is a PhotoView
 * loaded through HJImageLoader, and tapping it closes the activity. Saving copies the loader's
 * disk-cached file for the current page into the app's external images folder.
 */
package com.quavivik.imageselector.zoom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.TimeUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.imagerequest.HJImageLoader;
import com.quavivik.imageselector.ImageSelector;
import com.quavivik.imageselector.R;
import com.quavivik.imageselector.utils.StoreHelper;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class ZoomImageActivity extends ActionBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String BUNDLE_ZOOM_IMAGE_LIST = "bundle_zoom_image_list";
    private static final String BUNDLE_ZOOM_IMAGE_FIRST_NUMBER = "bundle_zoom_image_first_number";

    private static final String TAG = "ZoomImageActivity";

    private ViewPagerFixed mViewPager;
    private TextView mNumberTextView;
    private Button mSaveButton;

    private ArrayList<ZoomImage> mZoomImages;
    private int mFirstPageNumber;
    private ImagePageAdapter mImagePageAdapter;

    /**
     * Index of the page on screen; onPageSelected keeps it current and the save button reads it.
     */
    private int mCurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_selector_activity_zoom_image);

        getHJActionBar().getBack().setColorFilter(ImageSelector.getInstance().getColorFilter());
        getHJActionBar().getActionBar().setBackgroundColor(ImageSelector.getInstance().getActionBarBackgroundColor());
        getHJActionBar().getTitle().setTextColor(ImageSelector.getInstance().getTitleColor());

        // Must precede initViewPager, which reads mZoomImages and mFirstPageNumber; findViews must
        // precede setListeners, which uses the views it binds.
        handleIntentData();
        findViews();
        setListeners();
        initViewPager();
    }

    private void setListeners() {
        mViewPager.setOnPageChangeListener(this);
        mSaveButton.setOnClickListener(this);
    }

    private void findViews() {
        mViewPager = (ViewPagerFixed) findViewById(R.id.view_pager_fixed);
        mNumberTextView = (TextView) findViewById(R.id.number);
        mSaveButton = (Button) findViewById(R.id.save_image_button);
    }

    private void handleIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mZoomImages = (ArrayList<ZoomImage>) intent.getSerializableExtra(BUNDLE_ZOOM_IMAGE_LIST);
            // When start was called without an index, the start page defaults to 0.
            mFirstPageNumber = intent.getIntExtra(BUNDLE_ZOOM_IMAGE_FIRST_NUMBER, 0);
        }
    }

    private void initViewPager() {
        mImagePageAdapter = new ImagePageAdapter();
        mViewPager.setAdapter(mImagePageAdapter);
        // A start index past the end falls back to the first page; e.g. index 5 with 3 images
        // opens page 0.
        mViewPager.setCurrentItem(mFirstPageNumber < mZoomImages.size() ? mFirstPageNumber : 0);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Called directly so that mCurrentPosition and the label match the starting page even if
        // no page-change callback fired during setup.
        onPageSelected(mViewPager.getCurrentItem());
        mNumberTextView.setText((mFirstPageNumber + 1) + "/" + mZoomImages.size());
    }

    private String getImageUri(ZoomImage zoomImage) {
        String uri;
        if (!TextUtils.isEmpty(zoomImage.getUrl())) {
            uri = zoomImage.getUrl();
        } else if (!TextUtils.isEmpty(zoomImage.getLocalPath())) {
            uri = "file://" + zoomImage.getLocalPath();
        } else {
            throw new IllegalStateException("url or path could not be both null");
        }
        return uri;
    }

    /**
     * Jump to image view activity.
     *
     * @param zoomImages List of view image.
     */
    public static void start(Context context, ArrayList<ZoomImage> zoomImages) {
        // Without an index the viewer opens on the first image.
        Intent intent = new Intent(context, ZoomImageActivity.class);
        intent.putExtra(BUNDLE_ZOOM_IMAGE_LIST, zoomImages);
        context.startActivity(intent);
    }

    /**
     * Jump to image view activity.
     *
     * @param zoomImages      List of view image.
     * @param whichImageIndex The image index in the list.
     */
    public static void start(Context context, ArrayList<ZoomImage> zoomImages, int whichImageIndex) {
        Intent intent = new Intent(context, ZoomImageActivity.class);
        intent.putExtra(BUNDLE_ZOOM_IMAGE_LIST, zoomImages);
        intent.putExtra(BUNDLE_ZOOM_IMAGE_FIRST_NUMBER, whichImageIndex);
        // With FLAG_ACTIVITY_SINGLE_TOP, Android delivers the Intent to an existing instance
        // already at the top of the task instead of creating another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        // The label is 1-based: position 0 of 4 images shows 1/4.
        mNumberTextView.setText((position + 1) + "/" + mZoomImages.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_image_button) {//图片的保存
            // Checks that the position is inside the list before indexing into it.
            if (mCurrentPosition < mZoomImages.size()) {
                saveImages(mZoomImages.get(mCurrentPosition));
            }
        }
    }

    private void saveImages(ZoomImage zoomImage) {
        // The target is <app store path>/images/<current time>.jpg; the source is the file
        // HJImageLoader cached on disk for the page's URI, not the URL or local path itself.
        String destFilesPath = StoreHelper.getSDCardStorePath(ZoomImageActivity.this) + File.separator + "images";

        String destFileImagePath = destFilesPath + File.separator + TimeUtils.getCurrentYearMonthDayMinuteSecondTime() + ".jpg";
        File srcFile = HJImageLoader.getCacheFromDiskByUri(getImageUri(zoomImage));
        File destFile = new File(destFileImagePath);

        try {
            FileUtils.copyFile(srcFile, destFile);
            ToastUtils.show(ZoomImageActivity.this, getString(R.string.image_selector_save_image_success, destFilesPath));
        } catch (Exception e) {
            ToastUtils.show(ZoomImageActivity.this, getString(R.string.image_selector_save_image_fail));
            e.printStackTrace();
        }
    }

    private class ImagePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mZoomImages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page when
            // notifyDataSetChanged is called, instead of keeping the existing views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtils.d(TAG, " destroyItem position = " + position);
            // The page object is the PhotoView itself, so it can be removed from the container
            // directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is built for each page instantiated, and destroyItem removes pages
            // as they leave the pager.
            PhotoView photoView = new PhotoView(ZoomImageActivity.this);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image closes the viewer.
                    finish();
                }
            });
            photoView.setBackgroundColor(0xFF000000);

            String uri = getImageUri(mZoomImages.get(position));
            HJImageLoader.displayImage(uri, photoView);

            photoView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(photoView);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the same view it adds to
            // the container.
            return view == object;
        }
    }
}
