/*
 * Click handler that finishes the ExpertAppointmentActivity passed to its constructor, which
 * closes that screen when the button is tapped.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertAppointmentCloseClickListener implements View.OnClickListener {

	
	final ExpertAppointmentActivity activity;
	
	ExpertAppointmentCloseClickListener(ExpertAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
