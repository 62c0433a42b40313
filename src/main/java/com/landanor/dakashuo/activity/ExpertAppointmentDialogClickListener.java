/*
 * One click handler shared by the confirm, accept and refuse meeting dialogs of
 * ExpertAppointmentActivity, which picks its action from the clicked view's id.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

import com.landanor.dakashuo.R;

class ExpertAppointmentDialogClickListener implements View.OnClickListener {

	
	final ExpertAppointmentActivity activity;
	
	ExpertAppointmentDialogClickListener(ExpertAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.dialog_confirm_meet_confirm_btn){//确认见面
			activity.confirmMeet();
		}else if(view.getId() == R.id.dialog_confirm_meet_cancel_btn){
			// Every cancel button dismisses confirmDialog, whichever dialog the button sits in.
			activity.confirmDialog.dismiss();
		}else if(view.getId() == R.id.dialog_access_meet_confirm_btn){//接受
			// flag records which answer was sent, true for accept and false for refuse, before
			// acceptMeet is called with "1" or "0".
			activity.flag = true;
			activity.acceptMeet("1");
		}else if(view.getId() == R.id.dialog_access_meet_cancel_btn){
			activity.confirmDialog.dismiss();
		}else if(view.getId() == R.id.dialog_refuse_meet_confirm_btn){//拒绝
			activity.flag = false;
			activity.acceptMeet("0");
		}else if(view.getId() == R.id.dialog_refuse_meet_cancel_btn){
			activity.confirmDialog.dismiss();
		}
	}

}
