/*
 * Click handler that only dismisses accessMeetDialog; unlike the confirm-dismiss handler, it does
 * not call acceptMeet first.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertAppointmentDismissThirdDialogClickListener implements
		View.OnClickListener {

	final ExpertAppointmentActivity activity;

	ExpertAppointmentDismissThirdDialogClickListener(
			ExpertAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.accessMeetDialog.dismiss();
	}

}
