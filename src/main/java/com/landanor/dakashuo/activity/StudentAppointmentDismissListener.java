/*
 * Click listener that dismisses the activity's dialog and changes nothing else.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class StudentAppointmentDismissListener implements View.OnClickListener {

	final StudentAppointmentActivity activity;

	StudentAppointmentDismissListener(StudentAppointmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
