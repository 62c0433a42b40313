/*
 * Touch listener that forces the soft keyboard open for the touched view and, half a second later,
 * runs CancelMeetScrollRunnable to scroll the page to its bottom.
 */
package com.landanor.dakashuo.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 触摸监听事件处理
 */
class CancelMeetTouchListener implements View.OnTouchListener {

	final CancelMeetActivity activity;

	CancelMeetTouchListener(CancelMeetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			activity.inputMethodManager.showSoftInput(view,
					InputMethodManager.SHOW_FORCED);
			// A new Handler is made on every down, move or up event, so a drag posts one delayed
			// scroll for each move event.
			Handler handler = new Handler();

			handler.postDelayed(new CancelMeetScrollRunnable(this), 500);
			break;
		}
		// Returning false leaves the event unconsumed, so the view still handles the touch itself.
		return false;
	}
}
