/*
 * Moves the focused dot among the activity's mDotViews as pages are selected, remembering the last
 * selected index.
 */
package com.landanor.dakashuo.activity;

import android.support.v4.view.ViewPager;

import com.landanor.dakashuo.R;

class SplashPageChangeListener implements ViewPager.OnPageChangeListener {

	final SplashActivity activity;
	int currentPosition;
	
	SplashPageChangeListener(SplashActivity act){
		this.activity = act;
		// Starts at 0 to match the first page; when page 2 is selected, dot 0 is reset and dot 2
		// is focused.
		currentPosition = 0;
	}
	
	@Override
	public void onPageSelected(int arg0) {
		activity.mDotViews.get(currentPosition).setBackgroundResource(R.drawable.dot_normal);
        activity.mDotViews.get(arg0).setBackgroundResource(R.drawable.dot_focused);                 
        currentPosition = arg0;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
