/*
 * Click handler for the third tab that calls updateProgress(3) on the appointment activity each
 * time it is tapped.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertAppointmentTab3ClickListener implements View.OnClickListener {

	
	final ExpertAppointmentActivity activity;
	
	ExpertAppointmentTab3ClickListener(ExpertAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.updateProgress(3);
	}

}
