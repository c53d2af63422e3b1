/*
 * A dialog that shows one of two image adverts, chosen by RandomUtil.getRecommendAD, with the
 * target stored in the image's tag. All touches on the image or the dialog are passed to a
 * GestureDetector that the caller must supply. Clicking the image reports Bi_drawscreen_click
 * through the optional agent. It then launches the installed normandy app for an APK link, or
 * opens the link with ACTION_VIEW. The dialog stays open after a click.
 */
package com.quavivik.appad.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.appad.R;
import com.quavivik.appad.utils.AndroidUtil;
import com.quavivik.appad.utils.BaseAdvert;
import com.quavivik.appad.utils.RandomUtil;

import java.util.HashMap;

/**
 * 活动的卡片
 */
public class AdvertMoveDialog extends Dialog implements View.OnClickListener {

    ImageView iv_content;

    /**
     * Supplied by setGestureDetector. Both touch paths use it without a null check, so it must be
     * set before the dialog receives touches.
     */
    GestureDetector gestureDetector;

    BaseAdvert.ADclickAgent clickAgent;

    public AdvertMoveDialog(Context context, BaseAdvert.ADclickAgent clickAgent) {
        super(context, R.style.advert_home_dialog);
        setContentView(R.layout.advertisement_2_dialog);
        this.clickAgent = clickAgent;
        iv_content = (ImageView) findViewById(R.id.advert_d2_img);
        iv_content.setOnClickListener(this);
        // Feeds the image's touches to the detector but returns false, so the click listener still
        // gets the tap.
        iv_content.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * Touches outside the image also reach the detector, and then normal Dialog handling runs.
     */
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * 获得相应的广告
     */
    public String setData() {
        // Only 0 and 1 are handled. Any other value leaves the image and tag unchanged and returns
        // "".
        String url = "";
        int random = RandomUtil.getRecommendAD(getContext());
        switch (random) {
        case 0:
            iv_content.setImageResource(R.drawable.ad_main_right_1);
            iv_content.setTag("http://m.class.example/classzt/MKTTopic_529/?channel=appbanner");
            url = "http://m.class.example/classzt/MKTTopic_529/?channel=appbanner";
            break;
        case 1:
            iv_content.setImageResource(R.drawable.ad_main_right_3);
            iv_content.setTag("https://app.files.example/android/normandy_h5home.apk");
            url = "https://app.files.example/android/normandy_h5home.apk";
            break;
        }
        return url;
    }

    /**
     * The tag read here is the one set by setData, which must have run first.
     */
    public void onClick(View v) {
        if (v == iv_content) {
            if (clickAgent != null) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("url", iv_content.getTag().toString());
                // Isinstalled ("1" or "0") is added only when AndroidUtil.isUrl rejects the tag.
                if (!AndroidUtil.isUrl(iv_content.getTag().toString())) {
                    maps.put("Isinstalled", (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy") ? 1 : 0) + "");
                }
                clickAgent.onEvent(getContext(), "Bi_drawscreen_click", maps);
            }
            // Each APK name leads to the same check: launch the installed normandy package and
            // return, or fall through when it is absent.
            if (iv_content.getTag().toString().indexOf("normandy_push.apk") != -1) {// 推送
                if (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy")) {
                    Intent localIntent = getContext().getPackageManager().getLaunchIntentForPackage(
                            "com.quavivik.normandy");
                    getContext().startActivity(localIntent);
                    return;
                }
            } else if (iv_content.getTag().toString().indexOf("normandy_edm.apk") != -1) {// edm
                if (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy")) {
                    Intent localIntent = getContext().getPackageManager().getLaunchIntentForPackage(
                            "com.quavivik.normandy");
                    getContext().startActivity(localIntent);
                    return;
                }
            } else if (iv_content.getTag().toString().indexOf("normandy_sms.apk") != -1) {// sms
                if (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy")) {
                    Intent localIntent = getContext().getPackageManager().getLaunchIntentForPackage(
                            "com.quavivik.normandy");
                    getContext().startActivity(localIntent);
                    return;
                }
            } else if (iv_content.getTag().toString().indexOf("normandy_h5home.apk") != -1) {// h5Home
                if (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy")) {
                    Intent localIntent = getContext().getPackageManager().getLaunchIntentForPackage(
                            "com.quavivik.normandy");
                    getContext().startActivity(localIntent);
                    return;
                }
            }
            // Fallback for the web advert or a missing app: the tag is opened with ACTION_VIEW.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(iv_content.getTag().toString());
            intent.setData(content_url);
            getContext().startActivity(intent);
        }
    }

}
