/*
 * On confirm, sets the appointment type to "1" and hides the selection, hint and tip areas. It
 * shows the time, pay and confirm areas, then closes the dialog it was built with.
 */
package com.landanor.dakashuo.activity;

import android.app.Dialog;
import android.view.View;

class StudentAppointmentConfirmDialogClickListener implements View.OnClickListener {
	
	final StudentAppointmentActivity activity;
	private final Dialog dialog;
	
	StudentAppointmentConfirmDialogClickListener(StudentAppointmentActivity act, Dialog dlog){
		this.activity = act;
		this.dialog = dlog;
	}
	
	@Override
	public void onClick(View v) {
		activity.appointmentType = "1";
		activity.selectLayout.setVisibility(View.GONE);
		activity.timeLayout.setVisibility(View.VISIBLE);
		activity.payLayout.setVisibility(View.VISIBLE);
		activity.confirmLayout.setVisibility(View.VISIBLE);
		activity.hintLayout.setVisibility(View.GONE);
		activity.tipLayout.setVisibility(View.GONE);
		dialog.dismiss();                
	}

}
