/*
 * Opens the expert detail screen for the tapped row, passing as "expert_id" the text form of
 * getCount() of the lesson at that position.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchLessonItemClickListener implements AdapterView.OnItemClickListener {

	final SearchLessonActivity activity;
	
	SearchLessonItemClickListener(SearchLessonActivity act){
		this.activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(activity, ExpertDetailActivity.class);
		// The position indexes lessons directly, so list rows and lessons entries must line up one
		// to one.
		intent.putExtra("expert_id", String.valueOf(activity.lessons.get((int)(arg2)).getCount()));
		activity.startActivity(intent);	
	}

}
