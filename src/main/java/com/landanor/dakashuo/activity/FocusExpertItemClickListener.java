/*
 * Opens ExpertDetailActivity for a followed expert and passes the Schedule item's getStartDate
 * value as "expert_id".
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model.Schedule;

class FocusExpertItemClickListener implements AdapterView.OnItemClickListener {

	
	final FocusExpertListActivity activity;
	
	FocusExpertItemClickListener(FocusExpertListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The item is read from expertAdapter by the raw click position, so the adapter rows and
		// the list positions must line up one to one.
		Schedule bean = (Schedule)activity.expertAdapter.getItem(position);
		Intent intent = new Intent(activity, ExpertDetailActivity.class);
		intent.putExtra("expert_id", bean.getStartDate());
		activity.startActivity(intent);
	}

}
