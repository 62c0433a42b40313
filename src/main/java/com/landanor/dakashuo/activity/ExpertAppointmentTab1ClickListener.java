/*
 * Click handler for the first tab that calls updateProgress(1) on the appointment activity each
 * time it is tapped.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertAppointmentTab1ClickListener implements View.OnClickListener {

	
	final ExpertAppointmentActivity activity;
	
	ExpertAppointmentTab1ClickListener(ExpertAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.updateProgress(1);
	}

}
