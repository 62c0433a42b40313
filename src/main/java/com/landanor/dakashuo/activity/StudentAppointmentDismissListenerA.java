/*
 * Dialog dismiss callback that takes no action when its dialog closes.
 */
package com.landanor.dakashuo.activity;

import android.content.DialogInterface;

class StudentAppointmentDismissListenerA implements DialogInterface.OnDismissListener {

	final StudentAppointmentActivity activity;
	
	StudentAppointmentDismissListenerA(StudentAppointmentActivity act){
		this.activity = act;
	}
	
	@Override
	public void onDismiss(DialogInterface arg0) {
	}

}
