/*
 * Closes the publish dialog and marks the thanks as published, then refreshes the thanks display
 * with false.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class StudentAppointmentCancelPublishClickListener implements View.OnClickListener {

	final StudentAppointmentActivity activity;
	
	StudentAppointmentCancelPublishClickListener(StudentAppointmentActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.publishDialog.dismiss();	
		activity.thanksPublished = true;
        activity.refreshThanksState(false);
	}

}
