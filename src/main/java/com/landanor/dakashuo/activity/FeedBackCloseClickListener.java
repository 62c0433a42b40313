/*
 * Click handler that finishes FeedBackActivity, which closes the feedback screen it was built for.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class FeedBackCloseClickListener implements View.OnClickListener {

	
	final FeedBackActivity activity;
	
	FeedBackCloseClickListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
