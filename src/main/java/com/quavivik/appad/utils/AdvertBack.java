/*
 * Shows a back-dialog ad at most once per calendar day, using two shared-preference keys:
 * "seetime" for the last reset time and "showBackAD" for whether today's ad was already shown.
 * setDaySee must run before showAdvertBack, because only setDaySee clears the flag on a new day.
 * showAdvertBack then shows the dialog, reports the event to the click agent and stores the flag
 * back to true.
 */
package com.quavivik.appad.utils;

import android.content.Context;

import com.quavivik.appad.Constant;
import com.quavivik.appad.widget.AdvertBackDialog;

import java.util.Calendar;
import java.util.HashMap;

public class AdvertBack extends BaseAdvert {
	final static String name = "appAD";
	private AdvertBackDialog abd;
	private boolean isShowBackAD = true;
	
	public AdvertBack(Context context, ADclickAgent clickAgent, Object[] objs) {
		super(context, clickAgent, objs);
	}

	/**
	 * 
	 * 方法说明：判断本地记录的时间是否为今天，如果今天已展现过则保持不变，
	 * 否则将展现标志改为false，并存入当前时间
	 * @return void
	 */
	public void setDaySee(){
		// seetime defaults to 0, which is a 1970 date, so the first run always counts as a new
		// day. Example: the ad is shown today (flag true), then setDaySee runs again the same day
		// and changes nothing; on the next day the date differs, so the flag becomes false and
		// seetime is rewritten.
		long seetime=SPUtil.getLong(context, "seetime", 0);
		isShowBackAD=SPUtil.getBoolean(context, "showBackAD", true);
		//上次记录的时间
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(seetime);
		//得到现在的时间
		Calendar cal2 = Calendar.getInstance();
		if(!isShowBackAD||cal1.get(Calendar.YEAR)!=cal2.get(Calendar.YEAR)||
			cal1.get(Calendar.MONTH)!=cal2.get(Calendar.MONTH)||cal1.get(Calendar.DAY_OF_MONTH)!=cal2.get(Calendar.DAY_OF_MONTH)){
			//如果今天没有展现过
			isShowBackAD=false;
			SPUtil.setLong(context , "seetime", System.currentTimeMillis());
			SPUtil.setBoolean(context, "showBackAD", isShowBackAD);
		}
	}
	
	public void showAdvertBack() {
		if (isShowBackAD) {
			//已展现过广告
			isShowBackAD=SPUtil.getBoolean(context, "showBackAD", isShowBackAD);
		}
		// The dialog is shown only while the flag is false and no earlier dialog from this
		// instance is still on screen. Setting the flag to true and persisting it afterwards
		// blocks further shows until setDaySee resets it on a later day.
		if (!isShowBackAD&&(abd==null||!abd.isShowing())) {
			//未展现过广告,或上一个弹窗被删除
			abd = new AdvertBackDialog(context, clickAgent);
			String url = abd.setData();
			abd.show();
			isShowBackAD = true;
			if (clickAgent != null) {
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("url", url);
				// The installed flag is reported only for links containing ".apk", because isUrl
				// returns false only for those.
				if (!AndroidUtil.isUrl(url)) {
					maps.put("Isinstalled", (AndroidUtil.isPkgInstalled(
							context, Constant.apk_packageName_push)?1:0) + "");
				}
				clickAgent.onEvent(context, "Bi_window_show", maps);
			}
			SPUtil.setBoolean(context, "showBackAD", isShowBackAD);
		}
	}
}
