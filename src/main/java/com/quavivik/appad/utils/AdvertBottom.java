/*
 * Drives a bottom banner ad bound to an ImageView passed in objs[0]. On construction it asks
 * RandomUtil for today's index and sets the banner image plus a target link stored as the view's
 * tag. On click it reports the event, then either launches an already-installed app whose apk name
 * matches the tag or opens the tag in a browser. Finally it calls AdvertUtil.gone so every bottom
 * ad is hidden and none is created again that day.
 */
package com.quavivik.appad.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.appad.Constant;
import com.quavivik.appad.R;

import java.util.HashMap;

public class AdvertBottom extends BaseAdvert implements View.OnClickListener {
	private ImageView content_img;
	
	public AdvertBottom(Context context, ADclickAgent clickAgent, Object[] objs) {
		super(context, clickAgent, objs);
		content_img = (ImageView) objs[0];
		content_img.setOnClickListener(this);
		setData();
	}

	private void setData() {
		// getBombboxAD keeps the same index for a whole calendar day. The shown RandomUtil writes
		// only 0 or 1, which match the two cases here; any other value leaves the image and tag
		// unset.
		int random = RandomUtil.getBombboxAD(context);
		switch (random) {
		case 0:
			content_img.setImageResource(R.drawable.ad_content_bottom_1);
			content_img.setTag("http://m.class-site.example/classzt/MKTTopic_529/?channel=cpqt");
			break;
		case 1:
			content_img.setImageResource(R.drawable.ad_content_bottom_3);
			content_img.setTag("https://app.files.example/android/normandy_edm.apk");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == content_img) {
			boolean isflag = true;
			if (clickAgent != null) {
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("url", content_img.getTag().toString());
				if (!AndroidUtil.isUrl(content_img.getTag().toString())) {
					maps.put("Isinstalled",(AndroidUtil.isPkgInstalled(
							context, Constant.apk_packageName_push)?1:0) + "" );
				}
				clickAgent.onEvent(context, "Bi_articleend_show", maps);
			}
			// Only the tag's apk file name decides what happens. The case 1 tag contains the edm
			// apk name, so it launches that package if it is installed. The case 0 tag contains no
			// listed apk name, so no branch matches, isflag stays true and the browser opens.
			if (content_img.getTag().toString().indexOf("normandy_push.apk") != -1) {
				if (AndroidUtil.isPkgInstalled(context,Constant.apk_packageName_push)){
					Intent localIntent = context.getPackageManager().getLaunchIntentForPackage(Constant.apk_packageName_push);  
		            context.startActivity(localIntent);
		            isflag = false;
				}
			}else if(content_img.getTag().toString().indexOf("normandy_edm.apk") != -1){
				if (AndroidUtil.isPkgInstalled(context,Constant.apk_packageName_edm)){
					Intent localIntent = context.getPackageManager().getLaunchIntentForPackage(Constant.apk_packageName_edm);  
		            context.startActivity(localIntent);
		            isflag = false;
				}
			}else if(content_img.getTag().toString().indexOf("normandy_sms.apk") != -1){
				if (AndroidUtil.isPkgInstalled(context,Constant.apk_packageName_sms)){
					Intent localIntent = context.getPackageManager().getLaunchIntentForPackage(Constant.apk_packageName_sms);  
		            context.startActivity(localIntent);
		            isflag = false;
				}
			}else if(content_img.getTag().toString().indexOf("normandy_h5home.apk") != -1){
				if (AndroidUtil.isPkgInstalled(context,Constant.apk_packageName_h5home)){
					Intent localIntent = context.getPackageManager().getLaunchIntentForPackage(Constant.apk_packageName_h5home);  
		            context.startActivity(localIntent);
		            isflag = false;
				}
			}
			if (isflag) {
				satarBrowser(content_img.getTag().toString());
			}
			// This runs on every click, including when an app was launched, so one click hides the
			// banners and stores the hide time that isShowBottomAD checks.
			AdvertUtil.gone(context);
		}
	}
	
	/**
	 * 
	 * 方法说明：隐藏该广告
	 * @return void
	 */
	public void setGone() {
		content_img.setVisibility(View.GONE);
	}
}
