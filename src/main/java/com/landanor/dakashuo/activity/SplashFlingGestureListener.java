/*
 * Filters fling gestures on the splash screen by distance in units of 50 pixels. Too much vertical
 * travel cancels the gesture, and a long right-to-left swipe can leave the splash.
 */
package com.landanor.dakashuo.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.common.Logger;

/**
 * On a qualifying fling from the page where getCurrentItem() returns 3, the splash is left for the main screen.
 */
class SplashFlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	final SplashActivity activity;
	
	SplashFlingGestureListener(SplashActivity act){
		this.activity = act;
	}
	
	//滑动事件
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {	
		Logger.debug("splashAct", "one curr page index:"+activity.viewPager.getCurrentItem()+"|"+(e1.getRawX() - e2.getRawX()));
		int mShouShi = 50;//设置手势识别宽度
		// More than 100 pixels of vertical travel counts as a vertical swipe and is ignored.
		if (Math.abs(e1.getRawY() - e2.getRawY()) > mShouShi * 2) {
			return false;	
		}
		
		Logger.debug("splashAct", "curr page index:"+activity.viewPager.getCurrentItem()+"|"+(e1.getRawX() - e2.getRawX()));
		if(activity.viewPager != null && activity.viewPager.getCurrentItem() == 3){		
			// e1 is the start point, so a positive difference means a right-to-left swipe; for
			// example, 600 to 350 gives 250, which is above the 200 threshold.
			if(e1.getRawX() - e2.getRawX() > mShouShi * 4){
				Logger.debug("splashAct", "will to main page");
				activity.openMainActivity();
				return true;
			}
		}			
		
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	
}
