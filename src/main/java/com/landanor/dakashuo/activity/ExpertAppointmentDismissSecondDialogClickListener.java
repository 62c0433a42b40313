/*
 * Click handler that dismisses ExpertAppointmentActivity's unoverDialog, reading the dialog from
 * the activity field each time the button is clicked.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertAppointmentDismissSecondDialogClickListener implements
		View.OnClickListener {

	
	final ExpertAppointmentActivity activity;
	
	ExpertAppointmentDismissSecondDialogClickListener(
			ExpertAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.unoverDialog.dismiss();
	}

}
