/*
 * Toggles select_ll11 between GONE and VISIBLE on each click and keeps hasFlag1 equal to whether
 * it is shown; for example, hasFlag1 true means the next click hides it.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertDetailToggleFirstClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	
	ExpertDetailToggleFirstClickListener(ExpertDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasFlag1) {
			activity.hasFlag1 = false;
			activity.select_ll11.setVisibility(View.GONE);
		}else {
			activity.hasFlag1 = true;
			activity.select_ll11.setVisibility(View.VISIBLE);
		}
	}

}
