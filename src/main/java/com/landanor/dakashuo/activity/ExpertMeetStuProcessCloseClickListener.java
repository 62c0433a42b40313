/*
 * Click handler that finishes the ExpertMeetStuProcessActivity given at construction, which closes
 * that screen when its button is tapped.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ExpertMeetStuProcessCloseClickListener implements View.OnClickListener {

	
	final ExpertMeetStuProcessActivity activity;
	
	ExpertMeetStuProcessCloseClickListener(ExpertMeetStuProcessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
