/*
 * Click handler that sets meetType to "1" on ExpertDetailActivity before calling checkAppointment,
 * which then sees the new value.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertDetailStatusOneClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	
	ExpertDetailStatusOneClickListener(ExpertDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.meetType = "1";
		activity.checkAppointment();
	}

}
