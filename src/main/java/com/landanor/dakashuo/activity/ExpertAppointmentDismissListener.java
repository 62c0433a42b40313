/*
 * Dismiss callback bound to an ExpertAppointmentActivity; onDismiss runs no code, so closing the
 * dialog triggers nothing extra.
 */
package com.landanor.dakashuo.activity;

import android.content.DialogInterface;

class ExpertAppointmentDismissListener implements DialogInterface.OnDismissListener {

	
	final ExpertAppointmentActivity activity;
	
	ExpertAppointmentDismissListener(ExpertAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		
	}

}
