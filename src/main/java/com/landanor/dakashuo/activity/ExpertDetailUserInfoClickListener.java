/*
 * Starts UserInfoActivity with "from_personal" set to "yes", using startActivityForResult with
 * request code 14 so the detail activity can match the returned result.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;

class ExpertDetailUserInfoClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	
	ExpertDetailUserInfoClickListener(ExpertDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserInfoActivity.class);
		intent.putExtra("from_personal", "yes");
		activity.startActivityForResult(intent, 14);
	}

}
