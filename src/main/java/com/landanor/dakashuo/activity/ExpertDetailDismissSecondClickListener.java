/*
 * Click handler that dismisses userInfoDialog, and skips the call when the activity has not
 * created that dialog and the field is null.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertDetailDismissSecondClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	
	ExpertDetailDismissSecondClickListener(ExpertDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.userInfoDialog != null) {
			activity.userInfoDialog.dismiss();
		}
	}

}
