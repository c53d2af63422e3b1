/*
 * Custom row view that inflates a check image and a label, shows the model's content, and flips
 * its checked flag on every click. The image and text color follow the flag, and refresh reapplies
 * them whenever the flag or either resource pair changes.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.dsp.R;

/**
 * 一行“同时安装”勾选项：图标表示是否勾选，点击切换；默认勾选
 */
public class BindInstallViewItem extends LinearLayout implements View.OnClickListener {

    private final ImageView mCheckImage;
    private final TextView mText;
    /**
     * Starts true, but nothing is drawn for the checked state until setCheckImageResource or
     * setTextColor supplies resources.
     */
    private boolean mChecked = true;
    private int mNormalImageResId;
    private int mSelectedImageResId;
    private int mNormalTextColorResId;
    private int mSelectedTextColorResId;

    public BindInstallViewItem(Context context, BindInstallModel model) {
        super(context);
        // With attachToRoot set to true, the layout's views become children of this LinearLayout
        // itself.
        LayoutInflater.from(context).inflate(R.layout.dsp_layout_bind_install_checkbox_item, this, true);
        mCheckImage = (ImageView) findViewById(R.id.bind_select);
        mText = (TextView) findViewById(R.id.bind_text);
        mText.setText(model.getContent());
        // The whole row takes the click, not just the image.
        setOnClickListener(this);
    }

    public void setCheckImageResource(int normalDrawable, int selectedDrawable) {
        mNormalImageResId = normalDrawable;
        mSelectedImageResId = selectedDrawable;
        refresh();
    }

    /**
     * Both arguments are color resource ids, resolved through getResources in refresh.
     */
    public void setTextColor(int normalColorRes, int selectedColorRes) {
        mNormalTextColorResId = normalColorRes;
        mSelectedTextColorResId = selectedColorRes;
        refresh();
    }

    /**
     * @param size 字号（sp）
     */
    public void setTextSize(int size) {
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void onClick(View v) {
        mChecked = !mChecked;
        refresh();
    }

    private void refresh() {
        int image = mChecked ? mSelectedImageResId : mNormalImageResId;
        // Zero means no resource was given, so the current image is kept.
        if (image != 0) {
            mCheckImage.setImageResource(image);
        }
        int color = mChecked ? mSelectedTextColorResId : mNormalTextColorResId;
        // Zero means no color resource was given, so the current text color is kept.
        if (color != 0) {
            mText.setTextColor(getResources().getColor(color));
        }
    }
}
