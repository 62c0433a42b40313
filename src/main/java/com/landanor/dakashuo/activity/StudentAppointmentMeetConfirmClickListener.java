/*
 * Shared by both buttons of the meet confirmation dialog. Confirm dismisses the dialog and then
 * calls submitMeet, cancel only dismisses it, and any other view does nothing.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

import com.landanor.dakashuo.R;

class StudentAppointmentMeetConfirmClickListener implements View.OnClickListener {

	final StudentAppointmentActivity activity;
	
	StudentAppointmentMeetConfirmClickListener(StudentAppointmentActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.dialog_confirm_meet_confirm_btn){
			activity.confirmMeetDialog.dismiss();
			activity.submitMeet();
		}
		else if (v.getId() == R.id.dialog_confirm_meet_cancel_btn) {
			activity.confirmMeetDialog.dismiss();
		}
	}

}
