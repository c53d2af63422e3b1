/*
 * Share button for WeChat friends. It binds the friend icon and default title when XML sets
 * neither, and a click forwards the bound model to ShareManager's WX friends share.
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

public class WXFriendShareItemView extends ShareItemView {
    public WXFriendShareItemView(Context context) {
        super(context);
    }

    public WXFriendShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WXFriendShareItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Invoked by the base click listener only once setShareModel has supplied a non-null model;
     * the activity is the view's context cast to Activity.
     */
    @Override
    protected void onShare(Activity activity, ShareModel shareModel) {
        ShareManager.instance(activity).shareToWXFriends(activity, shareModel);
    }

    @Override
    protected void onBindIcon(ImageView icon) {
        icon.setImageResource(R.drawable.xml_hjs_btn_weixin_friend);
    }

    @Override
    protected void onBindTitle(TextView title) {
        title.setText(R.string.share_title_wx_friend_default);
    }
}
