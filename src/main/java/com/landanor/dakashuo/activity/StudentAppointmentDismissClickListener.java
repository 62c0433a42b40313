/*
 * Click handler that dismisses the activity's timeDialog, which is read from the activity at click
 * time.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class StudentAppointmentDismissClickListener implements View.OnClickListener {

	final StudentAppointmentActivity activity;
	
	StudentAppointmentDismissClickListener(StudentAppointmentActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.timeDialog.dismiss();
	}

}
