/*
 * Toggles select_ll22 between GONE and VISIBLE on each click and keeps hasFlag2 equal to whether
 * it is shown; for example, hasFlag2 false means the next click reveals it.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertDetailToggleSecondClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	
	ExpertDetailToggleSecondClickListener(ExpertDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasFlag2) {
			activity.hasFlag2 = false;
			activity.select_ll22.setVisibility(View.GONE);
		}else {
			activity.hasFlag2 = true;
			activity.select_ll22.setVisibility(View.VISIBLE);
		}
	}

}
