/*
 * Click handler that finishes HelpDetailActivity, which closes the help detail screen it was
 * created with.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class HelpDetailCloseClickListener implements View.OnClickListener {

	
	final HelpDetailActivity activity;
	
	HelpDetailCloseClickListener(HelpDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
