/*
 * Opens an ad in a drawer dialog when the user flings left past the last page of an ADViewPager,
 * and closes it on a right fling. One GestureDetector receives touches from three places: the
 * activity's touch and dispatch hooks, the pager's touch listener and the dialog itself. The
 * caller must supply the pager and optional radio-group indicator through the setters and keep
 * setLast updated. isOrder tracks whether the drawer is open, so each fling direction acts only in
 * the matching state.
 */
package com.quavivik.appad.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavivik.appad.Constant;
import com.quavivik.appad.R;
import com.quavivik.appad.widget.ADViewPager;
import com.quavivik.appad.widget.AdvertMoveDialog;

import java.util.HashMap;

/**
 *  用户侧滑引发的广告控件
 */
public class AdvertMove extends BaseAdvert {
	private onDialogBack dialogback;
	private boolean isOrder = false;
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener(){
		
		int FLING_MIN_DISTANCE = 30;
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();
			// x is the horizontal travel of the fling in pixels; a positive value is a rightward
			// fling. It must exceed 30 px while the drawer is open on the last page. For example,
			// a fling from x=100 to x=150 gives 50 and closes the drawer.
			if (x > 0 && x > FLING_MIN_DISTANCE && (isLastItem) && isOrder == true) {
				if (ADDialog.isShowing()) {
					ADDialog.dismiss();
				}
				ADDialog = null;
				adViewPager.setInterceptTouchEvent(true);
				isOrder = false;
				if (adRadiogroup != null) {
					// The second-to-last radio button stands for the last pager page, because the
					// last button stands for the drawer.
					RadioButton rb = (RadioButton) adRadiogroup.getChildAt(
							adRadiogroup.getChildCount() - 2);
					rb.setChecked(true);
				}
			} else if (x < 0 && x < -FLING_MIN_DISTANCE && isLastItem == true && isOrder == false) {
				adViewPager.setInterceptTouchEvent(false);
				if (ADDialog==null) {
					ADDialog = new AdvertMoveDialog(context, clickAgent);
				}
				// The dialog forwards its touches to the same detector, so a right fling on the
				// dialog itself reaches the close branch above.
				ADDialog.setGestureDetector(gestureDetector);
				ADDialog.setCanceledOnTouchOutside(false);
				ADDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// The first back press is consumed, so the back key cannot dismiss the
						// drawer; only a right fling closes it.
						if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
							return true;
						}
						return false;
					}
				});
				ADDialog.getWindow().setWindowAnimations(R.style.advert_right_dialog_animstyle);
				String url = ADDialog.setData();
				ADDialog.show();
				
				if (clickAgent != null) {
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("url", url);
					if (!AndroidUtil.isUrl(url)) {
						maps.put("Isinstalled", (AndroidUtil.isPkgInstalled(context,
								Constant.apk_packageName_push)?1:0) + "");
					}
					clickAgent.onEvent(context, "Bi_drawscreen_show", maps);
				}
				isOrder = true;
				if (adRadiogroup != null) {
					RadioButton rb = (RadioButton) adRadiogroup.getChildAt(
							adRadiogroup.getChildCount() - 1);
					rb.setChecked(true);
				}
			}
			return true;
		}
		
	};
	
	/**
	 * onGestureListener must be declared above this line, because field initializers run in source
	 * order and run after super(...) returns, when context holds whatever BaseAdvert's constructor
	 * set.
	 */
	private GestureDetector gestureDetector = new GestureDetector(context , onGestureListener);
	private AdvertMoveDialog ADDialog;
	private boolean isLastItem = false;
	private ADViewPager adViewPager;
	private RadioGroup adRadiogroup;
	public AdvertMove(Context context, ADclickAgent clickAgent, Object[] objs) {
		super(context, clickAgent, objs);
		
	}
	
	public boolean onActivityTouchEvent(MotionEvent event){
		if(gestureDetector!=null){
			gestureDetector.onTouchEvent(event);
		}
		// The result is ignored and false is returned, so the activity's own touch handling still
		// runs after the detector sees the event.
		return false;
	}
	
	public boolean onActivityDispatchTouchEvent(MotionEvent event){
		if(gestureDetector!=null){
			return gestureDetector.onTouchEvent(event);
		}
		return false;
	}

	public View.OnTouchListener getViewPagerOnTouch(){
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(gestureDetector!=null){
					gestureDetector.onTouchEvent(event);
				}
				// Returning false lets the pager keep handling its own scrolling while the
				// detector only watches.
				return false;
			}
		};
	}

	public void setLast(boolean isflag) {
		isLastItem = isflag;
	}

	
	public interface onDialogBack{
		public void onKeyBack();
	}

	public void setViewpager(ViewPager viewpager) {
		// The argument must actually be an ADViewPager, or this cast throws ClassCastException.
		adViewPager = (ADViewPager) viewpager;
	}

	public void setRadioGroup(RadioGroup radiogroup) {
		adRadiogroup = radiogroup;
	}

	/**
	 * 方法说明：抽屉dialog返回时调用的函数
	 * @return void
	 */
	public void setOnDialogBack(onDialogBack ondialoback) {
		dialogback = ondialoback;
	}

	
}
