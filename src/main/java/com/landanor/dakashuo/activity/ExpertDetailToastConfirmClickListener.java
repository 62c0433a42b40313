/*
 * Handles clicks from the little toast dialog: only the go-on button reacts, dismissing
 * toastDialog when it exists and then finishing ExpertDetailActivity.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

import com.landanor.dakashuo.R;

class ExpertDetailToastConfirmClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	
	ExpertDetailToastConfirmClickListener(ExpertDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_little_toast_go_on_btn) {
			if (activity.toastDialog != null) {
				activity.toastDialog.dismiss();
			}
			activity.finish();
		}
	}

}
