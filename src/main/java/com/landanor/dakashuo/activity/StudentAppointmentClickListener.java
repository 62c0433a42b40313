/*
 * Click listener that asks the activity to close its calendar by passing 3 to closeCalendar.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

/**
 * 点击事件处理
 */
class StudentAppointmentClickListener implements
		View.OnClickListener {

	final StudentAppointmentActivity activity;

	StudentAppointmentClickListener(StudentAppointmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeCalendar(3);
	}

}
