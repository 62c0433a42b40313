/*
 * Click handler that sets meetType to "2" on ExpertDetailActivity before calling checkAppointment,
 * which then sees the new value.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertDetailStatusTwoClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	
	ExpertDetailStatusTwoClickListener(ExpertDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.meetType = "2";
		activity.checkAppointment();
	}

}
