/*
 * Shows a swipeable start-up guide built from the images in the assets folder "guide", then
 * switches the activity's content to a view supplied by the caller. init() picks the path from
 * type: 0 shows the guide once per app versionCode by checking a SharedPreferences flag, 1 shows
 * it every time, and any other value, or an empty asset folder, goes straight to nextView. When
 * the guide is skipped, next() runs inside init(). When it is shown, a close button on any page
 * switches to nextView and then calls next(), which tells the optional OnGuideViewListener.
 */
package com.quavivik.contentframe.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quavivik.contentframe.R;
import com.quavivik.contentframe.constants.AssertsContents;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
public class GuideView {
	/**
	 * 保存在SharedPreferences中的字段(拼接)
	 */
	public static final String spn = "ifGuideShown";

	public View view;

	private Activity activity;

	private ViewPager mPager; // viewpager
	private List<View> listViews; // 页卡

	/**
	 * File names under assets/guide; an empty array forces type to 2, so the guide is skipped.
	 */
	private String[] guidePics;


	private int bmpW;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量

	// 显示方式 0：根据版本号显示 1：永远显示 其它：永不显示 或者需要设置GuideView的监听事件
	private int type = 0;

	private OnGuideViewListener listener;

	private View nextView;

	private ImageView cursor;

	public OnGuideViewListener getListener() {
		return listener;
	}

	public void setListener(OnGuideViewListener listener) {
		this.listener = listener;
	}

	public GuideView(Activity context, View nextView, int guideType) {
		this.activity = context;
		this.nextView = nextView;
		this.type = guideType;
	}

	/**
	 * Call this after setListener, because the skip paths call next() synchronously from here and
	 * would otherwise notify nobody.
	 */
	public void init() {

		try {
			guidePics = activity.getResources().getAssets().list("guide");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (guidePics.length == 0) {
			type = 2;// 没有找到导航页面
		}

		if (type == 0) {
			try {
				PackageInfo pi = activity.getPackageManager()
						.getPackageInfo(activity.getPackageName(), 0);
			
			
				// The key is per version, so a versionCode of 12 gives "ifGuideShown12" and each
				// new versionCode shows the guide once more.
				String spnValue = spn + pi.versionCode;
				SharedPreferences sp = activity.getSharedPreferences("Guide",
						Context.MODE_PRIVATE);
				boolean ifStart = sp.getBoolean(spnValue, false);
				if (ifStart == false)// 如果当前版本是初次启动
				{
					view = activity.getLayoutInflater().inflate(
							R.layout.guide_main, null);
					InitImageView();
					InitViewPager();
					activity.setContentView(view);
					// The flag is written as soon as the guide is displayed, not when it is
					// closed, so leaving the app partway through still counts as shown.
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean(spnValue, true);
					edit.commit();
				} else {
					activity.setContentView(nextView);
					next();
				}
			} catch (Exception e) {
				// A failure here, such as the package lookup throwing, is only printed, and the
				// rest of this branch does not run.
				e.printStackTrace();
			}

		} else if (type == 1) {
			LayoutInflater mInflater = activity.getLayoutInflater();
			view = mInflater.inflate(R.layout.guide_main, null);
			InitImageView();
			InitViewPager();
			activity.setContentView(view);
			// As on a first start with type 0, the listener fires when a close button is tapped.
		} else {
			activity.setContentView(nextView);
			next();
		}
	}

	/**
	 * The listener is optional; with none set, nextView is still shown but nothing is notified.
	 */
	private void next() {
		if (listener != null)
			listener.onGuideViewCompleted(this);
	}

	/**
	 * 初始化页卡内容区
	 */
	private void InitViewPager() {
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = activity.getLayoutInflater();

		mPager = (ViewPager) view.findViewById(R.id.vPager);
		String[] arr = null;
		Drawable drawable = null;
		CloseGuideViewListener listener = new CloseGuideViewListener();

		try {
			arr = activity.getResources().getAssets().list("guide");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// There is one page per asset file, in the order list() returns them, and every close
		// button shares the single listener created above.
		for (int i = 0; i < arr.length; i++) {
			Bitmap bitmap = AssertsContents.get(activity, "guide/" + arr[i]);
			drawable = new BitmapDrawable(bitmap);
			View subView;
			subView = mInflater.inflate(R.layout.guide_lay1, null);
			subView.setBackgroundDrawable(drawable);

			Button btnClose = (Button) subView.findViewById(R.id.btnClose1);

			btnClose.setOnClickListener(listener);
			listViews.add(subView);
		}
		// 填充ViewPager的数据适配器
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		// This needs view to be inflated already, so init() calls it right after inflating
		// guide_main.
		cursor = (ImageView) view.findViewById(R.id.cursor);
		
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;

		// Centres the cursor in the first third of the screen: with a screen 1080 pixels wide and
		// bmpW of 0, offset is (360 - 0) / 2 = 180.
		offset = (screenW / 3 - bmpW) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 引导页适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * Pages are built up front, and the adapter only attaches and detaches them; each View is
		 * its own page key, which is why isViewFromObject compares by identity.
		 */
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter saves no state.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	/**
	 * Closing from any page ends the guide: the activity content becomes nextView, and then next()
	 * notifies the listener.
	 */
	class CloseGuideViewListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (type == 1) {
				activity.setContentView(nextView);
				next();
			} else {
				activity.setContentView(nextView);
				next();
			}
		}
	}

	/**
	 * Called once the guide has been closed or skipped, and receives this GuideView.
	 */
	public interface OnGuideViewListener {
		void onGuideViewCompleted(GuideView view);
	}
}
