/*
 * Handler for the recommended-expert list: it takes the clicked OptionPair from recommendAdapter,
 * opens a new ExpertDetailActivity with its hint as "expert_id", and finishes the current one.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model.OptionPair;

class ExpertDetailItemClickListener implements AdapterView.OnItemClickListener {

	
	final ExpertDetailActivity activity;
	
	ExpertDetailItemClickListener(ExpertDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		OptionPair bean = (OptionPair) activity.recommendAdapter.getItem(position);
		Intent intent = new Intent(activity, ExpertDetailActivity.class);
		intent.putExtra("expert_id", bean.getHint());
		activity.startActivity(intent);
		// Finishing here replaces the detail screen instead of stacking a second copy on top of
		// it.
		activity.finish();
	}

}
