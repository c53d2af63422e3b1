/*
 * Detects hidden gestures inside a fixed touch region of a view: a run of quick taps, or a press
 * held for a given number of seconds. Each one is reported through OnClickTimesListener. Both
 * methods set a touch listener that returns false, so the view still gets its normal touch
 * handling. Calling either method replaces any touch listener set on the view before.
 */
package com.quavivik.browser.util;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import com.quavivik.common.util.LogUtils;

public class ClickViewTimesUtil
{
	public static void clickView(View view, final int times, final OnClickTimesListener onClickTimesListener)
	{
		// One-element arrays let the anonymous listener keep the tap count and the last tap time
		// across touches on this view.
		final int[] clickTimes = new int[1];
		final long[] clickTime = new long[]{0};
		
		view.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				LogUtils.i("rkk-touch" + event.getX() + event.getY());
				// Only touches inside x 350–750 and y 0–100, in the view's pixel coordinates,
				// count.
				if (event.getY() > 0 && event.getY() < 100 && event.getX() > 350 && event.getX() < 750)
				{
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						// A tap more than 500 ms after the previous one starts a new run at count
						// 1. With times 3, three ups each within 500 ms of the last fire the
						// listener on the third and reset both counters. With times 1 the listener
						// never fires, because the count is checked only on follow-up taps.
						if (System.currentTimeMillis() - clickTime[0] > 500)
						{
							clickTime[0] = 0;
							clickTimes[0] = 0;
							clickTime[0] = System.currentTimeMillis();
							clickTimes[0]++;
						}
						else if (clickTime[0] > 0)
						{
							clickTimes[0]++;
							clickTime[0] = System.currentTimeMillis();
							if (clickTimes[0] == times)
							{
								if (onClickTimesListener != null)
								{
									onClickTimesListener.onClickTimesComplete();
									LogUtils.i("rkk-touch complete");
								}
								clickTime[0] = 0;
								clickTimes[0] = 0;
							}
						}
						else
						{
							clickTime[0] = 0;
							clickTimes[0] = 0;
						}
					}
				}
				
				return false;
			}
		});
	}
	
	public static void longPressView(View view, final int times, final OnClickTimesListener onClickTimesListener)
	{
		view.setOnTouchListener(new View.OnTouchListener()
		{
			private CountDownTimer mCountDownTimer;
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getY() > 0 && event.getY() < 100 && event.getX() > 350 && event.getX() < 750)
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						// A new press cancels any countdown still running, so each view has at
						// most one.
						if (mCountDownTimer != null)
						{
							mCountDownTimer.cancel();
							mCountDownTimer = null;
						}
						
						// Holding for times seconds fires onFinish. Only an ACTION_UP inside the
						// region cancels the timer, so a finger that slides out before lifting
						// still lets it fire.
						mCountDownTimer = new CountDownTimer(times * 1000, 1000)
						{
							@Override
							public void onTick(long millisUntilFinished)
							{
							}
							
							@Override
							public void onFinish()
							{
								if (onClickTimesListener != null)
								{
									onClickTimesListener.onClickTimesComplete();
								}
							}
						}.start();
					}
					else if (event.getAction() == MotionEvent.ACTION_UP)
					{
						if (mCountDownTimer != null)
						{
							mCountDownTimer.cancel();
							mCountDownTimer = null;
						}
					}
				}
				
				return false;
			}
		});
	}
	
	public interface OnClickTimesListener
	{
		public void onClickTimesComplete();
	}
}
