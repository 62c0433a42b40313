/*
 * Click handler that finishes ExpertListActivity, which closes the expert list screen it was
 * created with.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertListCloseClickListener implements View.OnClickListener {

	
	final ExpertListActivity activity;
	
	ExpertListCloseClickListener(ExpertListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
