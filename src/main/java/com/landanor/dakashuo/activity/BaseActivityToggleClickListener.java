/*
 * Click listener that opens the meeting list for the owner activity's role: the expert list when
 * isExpert is true, otherwise the student list.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class BaseActivityToggleClickListener implements View.OnClickListener {

	final BaseActivityTopBarTip owner;

	BaseActivityToggleClickListener(BaseActivityTopBarTip owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.activity.isExpert()) {
			owner.activity.openExpertMeetList();
		} else {
			owner.activity.openStudentMeetList();
		}
	}

}
