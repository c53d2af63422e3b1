/*
 * Shows the device's images in a grid for multi-selection and returns the chosen list to the host
 * activity as its result. newInstance stores the maximum count in the arguments, and onCreate
 * reads it back. onCreateView inflates the layout, tints it with the theme color and wires the OK
 * button and album header. onStart then calls setDatas, which runs the image query in a
 * TaskScheduler task and builds a SelectImagesGridViewAdapter from the result. That adapter gets
 * the activity's selected list and toggles items in it, while this class reads the list's size for
 * the OK button label. showImageFoldersView reuses the PhonePictureHelper created in setDatas, so
 * setDatas must have run before the album header is tapped.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.framework.adapter.BindableAdapter;
import com.quavivik.imagerequest.HJImageLoader;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.imageselector.load.DataRequestView;
import com.quavivik.imageselector.load.LoadingStatus;
import com.quavivik.imageselector.utils.PhonePictureHelper;
import com.quavivik.imageselector.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectImagesFragment extends Fragment implements View.OnClickListener {
    private View mParentView;
    private SelectImagesActivity mActivity;
    private GridView mSelectPictureGridView;
    private SelectImagesGridViewAdapter mSelectPhotosGridViewAdapter;
    private DataRequestView mDataRequestView;
    private Button mSelectOKButton;
    private TextView mAlbumTextView;
    private View mAlbumView;
    private PopupWindow mPopupWindow;
    private ArrayList<ImageItem> mDatas;
    /**
     * Index of the folder row last tapped in the popup, 0 until one is tapped; it decides which
     * row shows the check mark and where the folder list scrolls.
     */
    private int mCurrentPosition = 0;
    /**
     * Holds this default only when the fragment has no arguments; onCreate replaces it otherwise.
     */
    private int mMaxImagesCount = SelectImagesActivity.DEFAULT_MAX_IMAGE_COUNT;

    /**
     * The key written here must match the one onCreate reads, or the maximum falls back to what
     * getInt returns for a missing key.
     */
    public static SelectImagesFragment newInstance(int maxImagesCount) {
        SelectImagesFragment selectImagesFragment = new SelectImagesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_select_image_max_count", maxImagesCount);
        selectImagesFragment.setArguments(bundle);
        return selectImagesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments!=null) {
            // If the bundle exists but lacks the key, getInt yields 0, which replaces the default.
            mMaxImagesCount = arguments.getInt("key_select_image_max_count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_selector_fragment_select_images, null);
        mParentView = view;
        // The cast requires the host to be a SelectImagesActivity, otherwise a ClassCastException
        // is thrown here.
        mActivity = (SelectImagesActivity) getActivity();
        findViews(view);
        setListeners();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment reloads the images and rebuilds the
        // grid adapter; check marks are redrawn from the activity's selected list.
        setDatas();
    }

    private void findViews(View view) {
        mSelectPictureGridView = (GridView) view.findViewById(R.id.select_picture_girdview);
        mAlbumTextView = (TextView) view.findViewById(R.id.my_album_textview);
        mSelectOKButton = (Button) view.findViewById(R.id.select_ok_button);
        mDataRequestView = (DataRequestView) view.findViewById(R.id.data_request_view);
        mAlbumView = view.findViewById(R.id.my_album_view);

        int themeColor = ImageSelector.getInstance().getThemeColor();
        mAlbumTextView.setTextColor(themeColor);

        ImageView spinnerOfAlbumTextImageView = (ImageView) view.findViewById(R.id.spinner_of_album_text_image_view);
        // A resource ID of 0 means no custom spinner image, so the default drawable is tinted
        // instead. LightingColorFilter computes each channel as source times multiplier divided by
        // 255 plus the added value, clamped to 255, with the theme color used for both.
        if (ImageSelector.getInstance().getSpinnerOfAlbumImageResourceID() == 0) {
            ColorFilter filter = new LightingColorFilter(themeColor, themeColor);
            spinnerOfAlbumTextImageView.setColorFilter(filter);
        } else {
            spinnerOfAlbumTextImageView.setImageResource(ImageSelector.getInstance().getSpinnerOfAlbumImageResourceID());
        }

        // Starts in the theme color; updateSelectNumber later switches it to light gray when
        // nothing is selected.
        mSelectOKButton.setBackgroundColor(themeColor);
    }

    private void setListeners() {
        mSelectOKButton.setOnClickListener(this);
        mAlbumView.setOnClickListener(this);
    }

    /**
     * Null until setDatas first runs; the folder popup's background task relies on it.
     */
    PhonePictureHelper mPhonePictureHelper;

    public void setDatas() {
        mDatas = new ArrayList<>();
        mDatas.clear();
        // Gives the activity a non-null list before the adapter and the OK label read its size.
        if (mActivity.getSelectedImageList() == null) {
            mActivity.setSelectedImageList(new ArrayList<ImageItem>());
        }

        mPhonePictureHelper = PhonePictureHelper.newInstance();
        mPhonePictureHelper.setContext(getActivity());
        // The loading state stays until the task callback sets either success or no-data.
        mDataRequestView.updateRequestStatus(LoadingStatus.STATUS_LOADING);
        TaskScheduler.execute(new TaskScheduler.Task<Void, ArrayList<ImageItem>>(null) {
            @Override
            protected ArrayList<ImageItem> onDoInBackground(Void aVoid) {
                return mPhonePictureHelper.getAllImagesByDateModifiedDESC();
            }

            @Override
            protected void onPostExecuteForeground(ArrayList<ImageItem> imageItems) {
                // With no images, no grid adapter is created and only the no-data state is shown.
                if (imageItems.size() > 0) {
                    mSelectPhotosGridViewAdapter = new SelectImagesGridViewAdapter(getActivity(), imageItems, mActivity.getSelectedImageList(), mMaxImagesCount);
                    mSelectPictureGridView.setAdapter(mSelectPhotosGridViewAdapter);
                    if (isAdded()) {
                        // getString needs the fragment to be attached, and the callback can arrive
                        // after it detaches. Example: with 2 selected and a maximum of 9, the
                        // label is the OK string followed by "2/9".
                        mSelectOKButton.setText(String.format(getString(R.string.image_selector_dialog_ok) + "%s/%s", mActivity.getSelectedImageList().size(), mMaxImagesCount));
                    }
                    mSelectOKButton.setEnabled(mActivity.getSelectedImageList().size() > 0 ? true : false);
                    mDataRequestView.updateRequestStatus(LoadingStatus.STATUS_SUCCESS);
                } else {
                    mDataRequestView.updateRequestStatus(LoadingStatus.STATUS_NO_DATA);
                }
            }
        });
    }

    /**
     * Refreshes the OK button's enabled state, its count label and its background: theme color
     * when at least one image is selected, light gray when none. It calls getString without an
     * isAdded check, so it must only run while the fragment is attached.
     */
    public void updateSelectNumber() {
        mSelectOKButton.setEnabled(mActivity.getSelectedImageList().size() > 0);
        mSelectOKButton.setText(String.format(getString(R.string.image_selector_dialog_ok) + "%s/%s", mActivity.getSelectedImageList().size(), mMaxImagesCount));
        if (mActivity.getSelectedImageList().size() > 0) {
            mSelectOKButton.setBackgroundColor(ImageSelector.getInstance().getThemeColor());
        } else {
            mSelectOKButton.setBackgroundColor(getResources().getColor(R.color.image_selector_light_gray));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.select_ok_button) {
            // Tapping OK with an empty selection does nothing. Otherwise the list goes into the
            // result intent under "bundle_fragment_search_circle_history", and the activity
            // finishes with RESULT_OK.
            if (mActivity.getSelectedImageList().size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("bundle_fragment_search_circle_history", mActivity.getSelectedImageList());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } else if (id == R.id.my_album_view) {
            showImageFoldersView();
        }
    }

    private void showImageFoldersView() {
        // A new popup and folder list are built on each tap of the album header.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.image_selector_activity_select_image_folders, null);
        ListView foldersListView = (ListView) contentView.findViewById(R.id.select_picture_folder_listview);
        DataRequestView dataRequestFolderView = (DataRequestView) contentView.findViewById(R.id.data_request_folder_view);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        mPopupWindow = new PopupWindow(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is the screen height minus 72 dp converted by ScreenUtils.dp2px. For example,
        // if 72 dp converts to 216 px on a 1920 px screen, the popup is 1704 px tall.
        mPopupWindow.setHeight(ScreenUtils.getScreenSize(getActivity()).y - ScreenUtils.dp2px(getActivity(), 72.0F));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The translucent black background, with alpha 0xb0, dims the grid behind the folder list.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Anchors the popup at the top-left of the fragment's window with no offset.
        mPopupWindow.showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, 0, 0);
        dataRequestFolderView.updateRequestStatus(LoadingStatus.STATUS_LOADING);
        TaskScheduler.execute(new TaskScheduler.Task<Void, List<ImageBucket>>(null) {
            @Override
            protected List<ImageBucket> onDoInBackground(Void aVoid) {
                return mPhonePictureHelper.getImageFolders();
            }

            @Override
            protected void onPostExecuteForeground(List<ImageBucket> mImageBuckets) {
                if (mImageBuckets.size() > 0) {
                    foldersListView.setAdapter(new ImageFoldersAdapter(getActivity(), mImageBuckets));
                    // When the current folder index is above 1, the row before it is scrolled to
                    // the top, so an index of 5 gives setSelection(4); indexes 0 and 1 are used
                    // unchanged.
                    foldersListView.setSelection(mCurrentPosition > 1 ? mCurrentPosition - 1 : mCurrentPosition);
                    dataRequestFolderView.updateRequestStatus(LoadingStatus.STATUS_SUCCESS);
                } else {
                    dataRequestFolderView.updateRequestStatus(LoadingStatus.STATUS_NO_DATA);
                }
            }
        });

    }

    /**
     * 相册文件夹列表适配器
     */
    private class ImageFoldersAdapter extends BindableAdapter<ImageBucket> {
        public ImageFoldersAdapter(Context context, List<ImageBucket> mImageBuckets) {
            super(context, mImageBuckets);
        }

        @Override
        protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
            View convertView = inflater.inflate(R.layout.image_selector_item_select_folder, null);
            convertView.setTag(new Holder(convertView));
            return convertView;
        }

        @Override
        protected void onBindItemView(View viewItem, final ImageBucket data, final int position, ViewGroup parent) {
            Holder holder = (Holder) viewItem.getTag();
            holder.mTitle.setText(data.bucketName);
            holder.mNumber.setText(String.format("(%d)", data.count));
            // Only the row whose position equals mCurrentPosition shows the check mark.
            holder.mChecked.setVisibility(position == mCurrentPosition ? View.VISIBLE : View.GONE);
            if (data.imageList.size() > 0) {
                HJImageLoader.displayImage("file://" + data.imageList.get(0).originPath, holder.mImageAvatar);
            }
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //刷新照片
                    mPopupWindow.dismiss();
                    // Replaces the grid's images with this folder's list; the selected list is
                    // untouched, so selections made in other folders remain.
                    mSelectPhotosGridViewAdapter.setData(data.imageList);
                    mAlbumTextView.setText(data.bucketName);
                    // Stored so the next popup checks this row and scrolls near it.
                    mCurrentPosition = position;
                }
            });
        }

        private class Holder {
            RoundedImageView mImageAvatar;
            TextView mTitle;
            TextView mNumber;
            ImageView mChecked;

            public Holder(View convertView) {
                mImageAvatar = (RoundedImageView) convertView.findViewById(R.id.images_folder_bg);
                mTitle = (TextView) convertView.findViewById(R.id.name);
                mNumber = (TextView) convertView.findViewById(R.id.image_number);
                mChecked = (ImageView) convertView.findViewById(R.id.checked_image_view);
                // The check icon is tinted once, when each row's holder is created.
                mChecked.setColorFilter(ImageSelector.getInstance().getColorFilter());
            }
        }
    }
}
