/*
 * Inflates the main ad layout into the root view given in objs[0] and keeps objs[1] as a title
 * view; its layout listener does nothing.
 */
package com.quavivik.appad.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.quavivik.appad.R;

public class AdvertMain extends BaseAdvert implements ViewTreeObserver.OnGlobalLayoutListener{

	private View viewTitle;
	
	public AdvertMain(Context context, ADclickAgent clickAgent, Object[] objs) {
		super(context, clickAgent, objs);
		View rootview = (View) objs[0];
		View view = LayoutInflater.from(context).inflate(R.layout.advertisement_1, null);
    	((ViewGroup)rootview).addView(view, new ViewGroup.LayoutParams(-1, -1));
		viewTitle = (View) objs[1];
	}

	@Override
	public void onGlobalLayout() {
	}
}
