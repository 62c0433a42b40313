/*
 * Keeps the page counter text in step with the pager; only page selection changes the text, and
 * the scroll callbacks do nothing.
 */
package com.landanor.dakashuo.activity;

import android.support.v4.view.ViewPager;

class PicsDetailPageIndicatorListener implements ViewPager.OnPageChangeListener {

	final PicsDetailActivity activity;
	
	PicsDetailPageIndicatorListener(PicsDetailActivity act){
		this.activity = act;
	}
	
	@Override
	public void onPageSelected(int arg0) {
		// Pages are zero-based, so selecting index 2 of 5 images shows "3/5".
		activity.pageIndicator.setText((arg0 + 1) + "/" + activity.images.size());	
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
