/*
 * Touch listener that, on finger release, forces the keyboard open for the input field and half a
 * second later runs StudentAppointmentScrollRunnable to bring the field into view.
 */
package com.landanor.dakashuo.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 触摸监听事件
 */
class StudentAppointmentTouchListener implements View.OnTouchListener {

	final StudentAppointmentActivity activity;

	StudentAppointmentTouchListener(StudentAppointmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			activity.inputMethodManager.showSoftInput(activity.inputEdit,
					InputMethodManager.SHOW_FORCED);
			// The 500 ms delay lets the keyboard show before the scroll offset is measured.
			new Handler().postDelayed(
					new StudentAppointmentScrollRunnable(this), 500);
			break;
		}
		// Returns false so the view still receives the touch.
		return false;
	}
}
