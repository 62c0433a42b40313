/*
 * Click handler that dismisses ExpertAppointmentActivity's orderDecDialog, reading that field when
 * the click happens rather than at construction.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertAppointmentDismissDialogClickListener implements View.OnClickListener {

	
	final ExpertAppointmentActivity activity;
	
	ExpertAppointmentDismissDialogClickListener(
			ExpertAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.orderDecDialog.dismiss();
	}

}
