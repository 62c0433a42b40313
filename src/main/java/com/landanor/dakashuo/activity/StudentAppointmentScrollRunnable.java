/*
 * Runnable that scrolls the appointment page so the input field comes into view once the keyboard
 * is showing.
 */
package com.landanor.dakashuo.activity;

import app.common.ImageUtils;

class StudentAppointmentScrollRunnable implements Runnable {
	final StudentAppointmentTouchListener touchListener;

	StudentAppointmentScrollRunnable(
			StudentAppointmentTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		// 滚动使输入框处于可见位置
		int dif = (ImageUtils
				.getLocationY(touchListener.activity.bottomView)
				- touchListener.activity.bottomView.getHeight() - ImageUtils
				.dip2px(touchListener.activity, 10.0F) * 2)
				- ImageUtils
						.getStatusBarHeight(touchListener.activity);
		// Example: y 1200, bottomView height 100, two 10dp margins of 30px each and a status bar
		// of 75 give dif 965; with an input height of 80 the page scrolls by 925.
		touchListener.activity.scrollView.scrollBy(0, dif
				- touchListener.activity.inputEdit.getHeight() / 2);
	}
}
