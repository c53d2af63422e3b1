/*
 * Share button for Sina Weibo. It provides the Weibo icon and default title when the layout gives
 * none, and on click passes the bound model to ShareManager's Weibo share.
 */
package com.quavivik.share.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.share.R;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

public class WeiboShareItemView extends ShareItemView {
    public WeiboShareItemView(Context context) {
        super(context);
    }

    public WeiboShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiboShareItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs only from the base click handler while a model is set; the activity argument is the
     * view's context cast to Activity.
     */
    @Override
    protected void onShare(Activity activity, ShareModel shareModel) {
        ShareManager.instance(activity).shareToSinaWeibo(activity, shareModel);
    }

    @Override
    protected void onBindIcon(ImageView icon) {
        icon.setImageResource(R.drawable.xml_hjs_btn_weibo_sina);
    }

    @Override
    protected void onBindTitle(TextView title) {
        title.setText(R.string.share_title_weibo_default);
    }
}
