/*
 * Click handler that dismisses the tipDialog held by ExpertDetailActivity, reading the field when
 * the click happens.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertDetailDismissClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	
	ExpertDetailDismissClickListener(ExpertDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tipDialog.dismiss();
	}

}
