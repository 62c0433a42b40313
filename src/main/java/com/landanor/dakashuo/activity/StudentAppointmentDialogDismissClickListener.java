/*
 * Click handler that dismisses the activity's closeDialog, which is read from the activity at
 * click time.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class StudentAppointmentDialogDismissClickListener implements View.OnClickListener {

	final StudentAppointmentActivity activity;
	
	StudentAppointmentDialogDismissClickListener(StudentAppointmentActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
			activity.closeDialog.dismiss();
	}

}
