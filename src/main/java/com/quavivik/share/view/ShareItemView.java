/*
 * Base for share buttons: a vertical, centred layout inflated with an icon and a title. Subclasses
 * supply the default icon, the default title and the share action. The constructor reads XML
 * attributes first and calls the subclass hooks only for what XML leaves unset. Clicks share the
 * model given through setShareModel.
 */
package com.quavivik.share.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.share.R;
import com.quavivik.share.model.ShareModel;
import com.quavivik.social.sdk.SocialSDK;

public abstract class ShareItemView extends LinearLayout {
    private ImageView mIcon;
    private TextView mTitle;
    private ShareModel mShareModel;

    public ShareItemView(Context context) {
        this(context, null);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareItemView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs for every item constructed, before inflation and attribute parsing.
        SocialSDK.initIfNecessity();

        LayoutInflater.from(context).inflate(R.layout.share_item_view, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mIcon = (ImageView) this.findViewById(R.id.item_icon);
        mTitle = (TextView) this.findViewById(R.id.item_title);

        int iconRid = 0;
        int titleRid = 0;
        String rs = null;
        // 解析ShareItemView的xml属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShareItemView);
        // Walks only the attributes actually set in XML. A title given as a resource keeps its id;
        // a literal string gives id 0 and is read as text.
        final int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            final int index = a.getIndex(i);
            if (index == R.styleable.ShareItemView_share_item_icon) {
                iconRid = a.getResourceId(index, 0);
            } else if (index == R.styleable.ShareItemView_share_item_title) {
                titleRid = a.getResourceId(index, 0);
                if (titleRid == 0) {
                    rs = a.getString(index);
                }
            }
        }
        // Recycle only after every read from the array is done.
        a.recycle();

        // Icon order: XML resource, else onBindIcon. Title order: XML resource, then a non-empty
        // literal, then onBindTitle. These hooks run inside the base constructor, before subclass
        // fields are initialised, so they must not depend on subclass state.
        if (iconRid > 0) {
            mIcon.setImageResource(iconRid);
        } else {
            onBindIcon(mIcon);
        }


        if (titleRid > 0) {
            mTitle.setText(titleRid);
        } else {
            if (!TextUtils.isEmpty(rs)) {
                mTitle.setText(rs);
            } else {
                onBindTitle(mTitle);
            }
        }

        // A click does nothing until a non-null model is set. The context is cast to Activity, so
        // the view must be built with an Activity context or a click throws ClassCastException.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareModel != null)
                    onShare((Activity) context, mShareModel);
            }
        });

    }

    protected abstract void onShare(Activity activity, ShareModel shareModel);

    protected abstract void onBindIcon(ImageView icon);

    protected abstract void onBindTitle(TextView title);

    /**
     * Setters return this for chaining and replace whatever icon or title the constructor chose.
     */
    public ShareItemView setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public ShareItemView setIcon(int drawableResId) {
        mIcon.setImageResource(drawableResId);
        return this;
    }

    public ShareItemView setIcon(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
        return this;
    }

    public ShareItemView setIcon(Bitmap bitmap){
        mIcon.setImageBitmap(bitmap);
        return this;
    }

    public ShareItemView setShareModel(ShareModel model) {
        mShareModel = model;
        return this;
    }
}
