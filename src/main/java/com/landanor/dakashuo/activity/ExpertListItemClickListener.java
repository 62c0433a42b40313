/*
 * Opens ExpertDetailActivity for a tapped expert and passes the name of dataList entry position
 * minus one as "expert_id"; for example, tapping row 1 uses dataList index 0.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ExpertListItemClickListener implements AdapterView.OnItemClickListener {

	
	final ExpertListActivity activity;
	
	ExpertListItemClickListener(ExpertListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(activity, ExpertDetailActivity.class);
		intent.putExtra("expert_id", activity.dataList.get(position-1).getName());
    	activity.startActivity(intent);
	}

}
