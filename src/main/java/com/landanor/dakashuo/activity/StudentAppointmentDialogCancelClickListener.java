/*
 * Click handler that closes the dialog it was given at construction and changes nothing else on
 * the activity.
 */
package com.landanor.dakashuo.activity;

import android.app.Dialog;
import android.view.View;

class StudentAppointmentDialogCancelClickListener implements View.OnClickListener {
	
	final StudentAppointmentActivity activity;
	private final Dialog dialog;
	
	StudentAppointmentDialogCancelClickListener(StudentAppointmentActivity act, Dialog dlog){
		this.activity = act;
		this.dialog = dlog;
	}
	
	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}

}
