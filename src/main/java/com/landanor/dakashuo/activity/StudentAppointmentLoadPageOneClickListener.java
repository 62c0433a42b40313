/*
 * Click handler that asks the activity to load page 1 through loadPage.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class StudentAppointmentLoadPageOneClickListener implements View.OnClickListener {

	final StudentAppointmentActivity activity;
	
	StudentAppointmentLoadPageOneClickListener(StudentAppointmentActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		 activity.loadPage(1);
	}

}
