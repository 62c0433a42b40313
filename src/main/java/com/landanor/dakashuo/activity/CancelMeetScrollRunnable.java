/*
 * Runnable posted by CancelMeetTouchListener that scrolls the activity's scroll view to its bottom
 * and then refreshes the reason adapter.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

import app.common.Logger;

class CancelMeetScrollRunnable implements Runnable {
	final CancelMeetTouchListener touchListener;

	CancelMeetScrollRunnable(CancelMeetTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		Logger.debug("CancelMeetActivity", "will scroll to bottom");
		touchListener.activity.scrollView
				.fullScroll(View.FOCUS_DOWN);
		touchListener.activity.reasonAdapter.notifyDataSetChanged();
	}
}
