/*
 * Displays image thumbnails as square grid cells and toggles each image's selection on tap, up to
 * a maximum count. The selected list comes from the caller and is edited in place by toggle, which
 * uses getSelectedIndex to match items by originPath. After each successful toggle, the whole list
 * is passed to IPictureCheckedListener, which is the constructor's Context cast to that interface.
 * setData swaps only the displayed images, so selections carry over when the list changes.
 */
package com.quavivik.imageselector;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.adapter.BaseGridAdapter;
import com.quavivik.imagerequest.HJImageLoader;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.imageselector.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectImagesGridViewAdapter extends BaseGridAdapter<ImageItem> {

    private Context mContext;
    private List<ImageItem> mImageItems;
    private ArrayList<ImageItem> mSelectImageItems;
    private int mMaxImageCount;
    private IPictureCheckedListener mIPictureCheckedListener;

    /**
     * Receives the full selected list after every successful add or remove.
     */
    public interface IPictureCheckedListener {
        void onPictureChecked(ArrayList<ImageItem> selectImages);
    }


    public SelectImagesGridViewAdapter(Context context, List<ImageItem> imageItems, ArrayList<ImageItem> selectImageItems, int maxImageCount) {
        super(context, imageItems);
        this.mContext = context;
        this.mImageItems = imageItems;
        this.mSelectImageItems = selectImageItems;
        // The context must implement IPictureCheckedListener, or this cast throws
        // ClassCastException.
        this.mIPictureCheckedListener = (IPictureCheckedListener)context;
        this.mMaxImageCount = maxImageCount;
    }


    @Override
    public int getCount() {
        return mImageItems.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return mImageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item ID is simply the position in the current list.
        return position;
    }

    @Override
    public void setData(List<ImageItem> kinds) {
        // getCount and getItem read mImageItems, so the field must follow the new list before the
        // grid is notified.
        super.setData(kinds);
        mImageItems = kinds;
        notifyDataSetChanged();
    }

    @Override
    protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();

        View convertView = inflater.inflate(R.layout.image_selector_item_select_photo_gridview, null);
        int width = ScreenUtils.getScreenSize(mContext).x;
        // Makes three square columns from the screen width minus 8 dp, using integer division. For
        // example, a 1080 px width with 8 dp at 24 px gives (1080 - 24) / 3 = 352 px cells.
        int pictureWidth = (width - ScreenUtils.dp2px(mContext, 8.0F)) / 3;
        convertView.setLayoutParams(new AbsListView.LayoutParams(pictureWidth, pictureWidth));
        holder.imageView = (RoundedImageView) convertView.findViewById(R.id.image_view);
        holder.checkedImageView = (ImageView) convertView.findViewById(R.id.checked_image_view);
        holder.checkedImageView.setImageResource(ImageSelector.getInstance().getCheckImageResourceID());
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected void onBindItemView(final View convertView, final ImageItem data, final int position, ViewGroup parent) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // A position past the end of the list gets the placeholder drawable instead of a photo.
        if (mImageItems != null && mImageItems.size() > position) {
            holder.imageView.setTag(data.originPath);
            try {
                HJImageLoader.displayImage(TextUtils.isEmpty(data.thumbnailPath) ? "file://" + data.originPath : "file://" + data.thumbnailPath, holder.imageView);

            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            }
        } else {
            holder.imageView.setImageResource(R.drawable.image_selector_ic_launcher);
        }

        // The check mark is recomputed from the selected list on every bind instead of being kept
        // in the cell.
        holder.checkedImageView.setVisibility(getSelectedIndex(mSelectImageItems, data) >= 0 ? View.VISIBLE : View.GONE);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(toggle(data)) {
                    // The current mark is flipped rather than recomputed, which matches the list
                    // only while the cell still shows this image.
                    holder.checkedImageView.setVisibility((holder.checkedImageView.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
                    mIPictureCheckedListener.onPictureChecked(mSelectImageItems);
                } else {
                    // The toast shows the maximum count when the cap stops a new selection.
                    ToastUtils.show(mContext, mContext.getString(R.string.image_selector_can_not_select_photos_tip, mMaxImageCount));
                }
            }
        });

    }



    /**
     * 切换图片的选中状态
     *
     * @param data  被点击的图片
     * @return 已达到最大可选数量而无法选中时返回 false
     */
    private boolean toggle(ImageItem data) {
        final int index = getSelectedIndex(mSelectImageItems, data);

        // An image is added only below the cap, but removing one is always allowed. Example: with
        // a maximum of 9 and 9 selected, tapping an unselected image returns false, while tapping
        // a selected one removes it, leaving 8.
        if (index < 0) {
            if (mSelectImageItems.size() >= mMaxImageCount) {
                return false;
            } else {
                mSelectImageItems.add(data);
            }
        } else {
            mSelectImageItems.remove(index);
        }
        return true;
    }

    /**
     * Scans the list linearly and returns the first index whose originPath matches, or -1.
     * TextUtils.equals treats two null paths as equal.
     */
    private int getSelectedIndex(ArrayList<ImageItem> selectedItems, ImageItem data) {
        int index = -1;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (TextUtils.equals(selectedItems.get(i).originPath, data.originPath)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 缓存优化
     */
    class ViewHolder {
        RoundedImageView imageView;
        ImageView checkedImageView;
    }

}
