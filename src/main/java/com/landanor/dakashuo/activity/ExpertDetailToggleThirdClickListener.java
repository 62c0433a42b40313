/*
 * Toggles select_ll33 between GONE and VISIBLE on each click and keeps hasFlag3 equal to whether
 * it is shown; for example, hasFlag3 true means the next click hides it.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertDetailToggleThirdClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	
	ExpertDetailToggleThirdClickListener(ExpertDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasFlag3) {
			activity.hasFlag3 = false;
			activity.select_ll33.setVisibility(View.GONE);
		}else {
			activity.hasFlag3 = true;
			activity.select_ll33.setVisibility(View.VISIBLE);
		}
	}

}
