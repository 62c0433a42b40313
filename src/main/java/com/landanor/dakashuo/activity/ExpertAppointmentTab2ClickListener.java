/*
 * Click handler for the second tab that calls updateProgress(2) on the appointment activity each
 * time it is tapped.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertAppointmentTab2ClickListener implements View.OnClickListener {

	
	final ExpertAppointmentActivity activity;
	
	ExpertAppointmentTab2ClickListener(ExpertAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.updateProgress(2);
	}

}
