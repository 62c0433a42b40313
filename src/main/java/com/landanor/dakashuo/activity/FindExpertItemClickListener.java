/*
 * Opens ExpertDetailActivity for the tapped search result: the adapter item is cast to Schedule,
 * and its getStartDate value is passed as "expert_id".
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model.Schedule;

class FindExpertItemClickListener implements AdapterView.OnItemClickListener {

	
	final FindExpertActivity activity;
	
	FindExpertItemClickListener(FindExpertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// The item comes from the parent's own adapter, so the click position is used directly,
		// with no offset.
		Schedule bean = (Schedule)parent.getAdapter().getItem(position);
		Intent intent = new Intent(activity, ExpertDetailActivity.class);
		intent.putExtra("expert_id", bean.getStartDate());
		activity.startActivity(intent);
	}

}
