/*
 * Click handler that calls acceptMeet with "1" on the appointment activity and then dismisses its
 * accessMeetDialog, in that order.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertAppointmentConfirmDismissClickListener implements View.OnClickListener {

	
	final ExpertAppointmentActivity activity;
	
	ExpertAppointmentConfirmDismissClickListener(
			ExpertAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.acceptMeet("1");
		activity.accessMeetDialog.dismiss();
	}

}
