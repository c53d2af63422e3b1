/*
 * A dialog that shows one of two text adverts, chosen by RandomUtil.getAlertAD. setData fills the
 * message and stores the target in the message view's tag, and the click handler reads that tag
 * back. Either button reports an analytics event through the optional click agent and closes the
 * dialog. Only the second button goes on to open the target: it launches the installed normandy
 * app for its APK links, or otherwise opens the tag with ACTION_VIEW.
 */
package com.quavivik.appad.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavivik.appad.R;
import com.quavivik.appad.utils.AndroidUtil;
import com.quavivik.appad.utils.BaseAdvert;
import com.quavivik.appad.utils.RandomUtil;

import java.util.HashMap;

/**
 * 回扣的卡片
 */
public class AdvertBackDialog extends Dialog implements View.OnClickListener {

    /**
     * Shows the advert text. Its tag holds the target URL that onClick reads, so setData must run
     * before any button is pressed.
     */
    TextView ivContent;

    Button btn1;

    Button btn2;

    BaseAdvert.ADclickAgent clickAgent;

    /**
     * Builds the layout and attaches both buttons to this dialog's onClick. clickAgent may be
     * null, and then no analytics events are sent.
     */
    public AdvertBackDialog(Context context, BaseAdvert.ADclickAgent clickAgent) {
        super(context, R.style.advert_home_dialog);
        this.clickAgent = clickAgent;
        setContentView(R.layout.advertisement_3_dialog);
        ivContent = (TextView) findViewById(R.id.advert_d3_msg);
        btn1 = (Button) findViewById(R.id.advert_d3_btn1);
        btn2 = (Button) findViewById(R.id.advert_d3_btn2);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    // 随机的值
    int random;

    /**
     * 获得相应的广告
     */
    public String setData() {
        String url = null;
        // The choice is kept in the random field and picks which advert is shown. Only 0 and 1 are
        // handled. Any other value leaves the text and tag unchanged and returns null.
        random = RandomUtil.getAlertAD(getContext());
        switch (random) {
        case 0:
            url = "http://m.class.example/classzt/MKTTopic_586/?channel=cpqt";
            ivContent.setText("预约托福/雅思考前提分技巧指导");
            ivContent.setTag("http://m.class.example/classzt/MKTTopic_586/?channel=cpqt");
            break;
        case 1:
            url = "https://app.files.example/android/normandy_sms.apk";
            ivContent.setText("用学友学习APP，科学高效，让学习成为一种习惯！");
            ivContent.setTag("https://app.files.example/android/normandy_sms.apk");
            break;
        }
        return url;
    }

    /**
     * The first button only reports Bi_window_cancel. The second reports Bi_window_click and then
     * opens the advert. Both read the tag set by setData.
     */
    public void onClick(View v) {
        if (v == btn1) {// 取消
            if (clickAgent != null) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("url", ivContent.getTag().toString());
                // Isinstalled is added only when AndroidUtil.isUrl rejects the tag. It is "1" or
                // "0", depending on whether the normandy package is installed.
                if (!AndroidUtil.isUrl(ivContent.getTag().toString())) {
                    maps.put("Isinstalled", (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy") ? 1 : 0) + "");
                }
                clickAgent.onEvent(getContext(), "Bi_window_cancel", maps);
            }
            dismiss();
        } else if (v == btn2) {
            if (clickAgent != null) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("url", ivContent.getTag().toString());
                if (!AndroidUtil.isUrl(ivContent.getTag().toString())) {
                    maps.put("Isinstalled", (AndroidUtil.isPkgInstalled(getContext(), "com.quavivik.normandy") ? 1 : 0) + "");
                }
                clickAgent.onEvent(getContext(), "Bi_window_click", maps);
            }
            // The dialog is dismissed before any launch, so it is gone even when the normandy app
            // is started and the method returns early.
            dismiss();
            /**
             * 进行跳转第三方，标识各个App
             */
            if (ivContent.getTag().toString().indexOf("normandy_push.apk") != -1) {// 推送
                // Each APK variant runs the same check. If the normandy package is installed, it
                // launches that app and returns. If not, it falls through to open the APK link.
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
            // Reached for the web advert, or when the APK's app is not installed. The tag string
            // is opened with ACTION_VIEW.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(ivContent.getTag().toString());
            intent.setData(content_url);
            getContext().startActivity(intent);
        }
    }

}
