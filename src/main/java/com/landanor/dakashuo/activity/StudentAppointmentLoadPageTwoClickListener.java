/*
 * Click handler that asks the activity to load page 2 through loadPage.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class StudentAppointmentLoadPageTwoClickListener implements View.OnClickListener {

	final StudentAppointmentActivity activity;
	
	StudentAppointmentLoadPageTwoClickListener(StudentAppointmentActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.loadPage(2);
	}

}
