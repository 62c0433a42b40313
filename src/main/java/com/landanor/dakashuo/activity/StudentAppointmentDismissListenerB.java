/*
 * Dialog dismiss callback that takes no action when its dialog closes.
 */
package com.landanor.dakashuo.activity;

import android.content.DialogInterface;

class StudentAppointmentDismissListenerB implements DialogInterface.OnDismissListener {

	final StudentAppointmentActivity activity;
	
	StudentAppointmentDismissListenerB(StudentAppointmentActivity act){
		this.activity = act;
	}
	
	@Override
	public void onDismiss(DialogInterface arg0) {
	}

}
