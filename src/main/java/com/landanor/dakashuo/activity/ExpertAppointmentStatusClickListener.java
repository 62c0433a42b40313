/*
 * Click handler bound to one list position and value at creation; each click forwards that fixed
 * pair to showOrderDecByIndex on the activity.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertAppointmentStatusClickListener implements View.OnClickListener {

	
	final ExpertAppointmentActivity activity;
	private final int position;
	private final String value;
	
	ExpertAppointmentStatusClickListener(ExpertAppointmentActivity activity,
			int position, String value) {
		this.activity = activity;
		this.position = position;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		activity.showOrderDecByIndex(position, value);
	}

}
