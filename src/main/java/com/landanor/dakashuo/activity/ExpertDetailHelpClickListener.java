/*
 * Opens HelpWebActivity on click and passes ApiConstants.HELP_PERIOD_URL under the "url" extra;
 * ExpertDetailActivity is not finished, so it stays open beneath.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;

import app.config.ApiConstants;

class ExpertDetailHelpClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	
	ExpertDetailHelpClickListener(ExpertDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, HelpWebActivity.class);
		intent.putExtra("url", ApiConstants.HELP_PERIOD_URL);
		activity.startActivity(intent);
	}

}
