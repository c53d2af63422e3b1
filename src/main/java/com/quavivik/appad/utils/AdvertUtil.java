/*
 * Creates ad objects by type constant. The back, main and move ads are cached in static fields, so
 * later calls return the first instance and ignore any new context or objs. A new bottom ad is
 * created on each call, but only while RandomUtil allows bottom ads today, and each one is kept in
 * a list so gone can hide them all at once. destroy clears every cache so the next calls create
 * fresh objects.
 */
package com.quavivik.appad.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/***
 * AdvertUtil
 * 广告创建所需通用类
 */
public class AdvertUtil {

	public final static int type_advertback = 0;
	public final static int type_advertbottom = 1;
	public final static int type_advertmain = 2;
	public final static int type_advertmove = 3;
	/**
	 *单例，防止多次创建 
	 */
	static AdvertMain addown;
	static AdvertBack adback;
	static AdvertMove admove;
	static List<AdvertBottom> adbottomList;
	
	/***
	 * 方法说明：主方法，依据参数返回指点类型的广告
	 * @param type
	 * @param context
	 * @param clickAgent
	 * @param objs
	 * @return BaseAdvert
	 */
	public static BaseAdvert getAdvert(int type, Context context,
			BaseAdvert.ADclickAgent clickAgent, Object... objs) {
		BaseAdvert advert = null;
		switch (type) {
		case type_advertback:
			if (adback == null) {
				advert = adback = new AdvertBack(context, clickAgent, objs);
			}else{
				advert = adback;
			}
			break;
		case type_advertbottom:
			// When bottom ads were hidden earlier today, advert stays null, and callers must
			// handle a null return; an unknown type also returns null.
			if(RandomUtil.isShowBottomAD(context)){
				if(adbottomList == null){
					adbottomList = new ArrayList<AdvertBottom>();
				}
				AdvertBottom adbottom = new AdvertBottom(context, clickAgent, objs);
				adbottomList.add(adbottom);
				advert = adbottom;
			}
			break;
		case type_advertmain:
			if (addown == null) {
				advert = addown = new AdvertMain(context, clickAgent, objs);
			}else{
				advert = addown;
			}
			break;
		case type_advertmove:
			if (admove == null) {
				advert = admove = new AdvertMove(context, clickAgent, objs);
			}else{
				advert = admove;
			}
			break;
		}
		return advert;
	}

	/***
	 * 方法说明：当整个应用结束时调用，用于置空单例
	 * @return void
	 */
	public static void destroy() {
		addown = null;
		adback = null;
		admove = null;
		adbottomList = null;
	}

	/***
	 * 方法说明：记录隐藏时间，并隐藏所有底部广告控件
	 * @return void
	 */
	public static void gone(Context context) {
		if(adbottomList!=null){
			// The timestamp is stored only when at least one bottom ad was created since the last
			// destroy; isShowBottomAD reads it to block new bottom ads until the date changes.
			SPUtil.setLong(context, "showBottomAD", System.currentTimeMillis());
			for(AdvertBottom adb:adbottomList){
				adb.setGone();
			}
		}
	}
}
