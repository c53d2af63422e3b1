/*
 * A home-screen advert dialog that shows one of two image cards, chosen by RandomUtil.getMainAD.
 * setData places the card, stores its target in the image's tag, and keeps the card's bitmap for
 * hit-testing. Touching the dialog's content view, or a fully transparent pixel of the image,
 * closes the dialog. Clicking the image or its button reports Bi_go_click through the optional
 * agent. It then launches the installed normandy app for an APK link, or opens the link with
 * ACTION_VIEW, without dismissing.
 */
package com.quavivik.appad.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.appad.R;
import com.quavivik.appad.utils.AndroidUtil;
import com.quavivik.appad.utils.BaseAdvert;
import com.quavivik.appad.utils.RandomUtil;

import java.util.HashMap;

/**
 * 首页展现的卡片
 */
public class AdvertMainDialog extends Dialog implements View.OnTouchListener, View.OnClickListener {

    /**
     * Any touch on this container dismisses the dialog through onTouch.
     */
    View viewContent;

    ImageView ivContent;

    ImageView ivBtn;

    /**
     * Set only by setData. The image's touch listener reads it without a null check, so setData
     * has to run before the image can be touched.
     */
    Bitmap bitmap;

    BaseAdvert.ADclickAgent clickAgent;

    public AdvertMainDialog(Context context, BaseAdvert.ADclickAgent clickAgent) {
        super(context, R.style.advert_home_dialog);
        this.clickAgent = clickAgent;
        setContentView(R.layout.advertisement_1_dialog);
        viewContent = findViewById(R.id.advert_d_content);
        ivContent = (ImageView) findViewById(R.id.advert_d_img);
        ivBtn = (ImageView) findViewById(R.id.advert_d_btn);
        viewContent.setOnTouchListener(this);
        ivContent.setOnClickListener(this);
        ivBtn.setOnClickListener(this);
        // Uses the raw touch coordinates as bitmap pixel indices. For example, a touch at (10, 20)
        // on a 300×400 bitmap whose pixel there is 0 (fully transparent) closes the dialog.
        // Touches outside the bitmap or on any non-zero pixel return false, so the click listener
        // still fires.
        ivContent.setOnTouchListener(new View.OnTouchListener() {

            // 点到图片透明区域时关闭对话框
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight() && bitmap.getPixel(x, y) == 0) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * margin becomes the image's top margin. The cast needs the image's parent to be a
     * RelativeLayout. Returns "" when RandomUtil returns anything other than 0 or 1, and then the
     * tag is left unset.
     */
    public String setData(int margin) {
        String url = "";
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivContent.getLayoutParams();
        lp.topMargin = margin;
        ivContent.setLayoutParams(lp);
        int random = RandomUtil.getMainAD(getContext());
        switch (random) {
        case 0:
            ivContent.setImageResource(R.drawable.ad_main_top_1_2);
            ivBtn.setImageResource(R.drawable.ad_main_top_1_3);
            ivContent.setTag("http://m.class.example/classzt/MKTTopic_529/?channel=appcpsp");
            url = "http://m.class.example/classzt/MKTTopic_529/?channel=appcpsp";
            break;
        case 1:
            ivContent.setImageResource(R.drawable.ad_main_top_3_2);
            ivBtn.setImageResource(R.drawable.ad_main_top_3_3);
            ivContent.setTag("https://app.files.example/android/normandy_push.apk");
            url = "https://app.files.example/android/normandy_push.apk";
            break;
        }
        // Taken after the image resource is set, so the hit-test uses the card actually shown. The
        // cast needs the drawable to be a BitmapDrawable.
        bitmap = ((BitmapDrawable) ivContent.getDrawable()).getBitmap();
        return url;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        dismiss();
        return false;
    }

    @Override
    public void onClick(View v) {
        // The image and the button lead to the same target, which comes from the image's tag.
        if (v == ivContent || v == ivBtn) {
            if (clickAgent != null) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("url", ivContent.getTag().toString());
                // Isinstalled ("1" or "0") is recorded only when AndroidUtil.isUrl rejects the
                // tag.
                if (!AndroidUtil.isUrl(ivContent.getTag().toString())) {
                    maps.put("Isinstalled", (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy") ? 1 : 0) + "");
                }
                clickAgent.onEvent(getContext(), "Bi_go_click", maps);
            }
            /**
             * 进行跳转第三方，标识各个App
             */
            if (ivContent.getTag().toString().indexOf("normandy_push.apk") != -1) {// 推送
                // For each listed APK name, an installed normandy package is launched and the
                // method returns. Otherwise control falls through to the ACTION_VIEW fallback.
                if (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy")) {
                    Intent localIntent = getContext().getPackageManager().getLaunchIntentForPackage(
                            "com.quavivik.normandy");
                    getContext().startActivity(localIntent);
                    return;
                }
            } else if (ivContent.getTag().toString().indexOf("normandy_edm.apk") != -1) {// edm
                if (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy")) {
                    Intent localIntent = getContext().getPackageManager().getLaunchIntentForPackage(
                            "com.quavivik.normandy");
                    getContext().startActivity(localIntent);
                    return;
                }
            } else if (ivContent.getTag().toString().indexOf("normandy_sms.apk") != -1) {// sms
                if (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy")) {
                    Intent localIntent = getContext().getPackageManager().getLaunchIntentForPackage(
                            "com.quavivik.normandy");
                    getContext().startActivity(localIntent);
                    return;
                }
            } else if (ivContent.getTag().toString().indexOf("normandy_h5home.apk") != -1) {// h5Home
                if (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy")) {
                    Intent localIntent = getContext().getPackageManager().getLaunchIntentForPackage(
                            "com.quavivik.normandy");
                    getContext().startActivity(localIntent);
                    return;
                }
            }
            // Opens the tag string as a URI. This covers the web card and APK links whose app is
            // missing.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(ivContent.getTag().toString());
            intent.setData(content_url);
            getContext().startActivity(intent);
        }

    }
}
