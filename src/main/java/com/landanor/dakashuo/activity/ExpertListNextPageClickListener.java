/*
 * Pages forward through the search results, where currentPage and totalPages are numeric strings.
 * For example, page "2" of "5" becomes "3" and searchExperts runs; on the last page a short toast
 * is shown instead.
 */
package com.landanor.dakashuo.activity;

import android.view.View;
import android.widget.Toast;

class ExpertListNextPageClickListener implements View.OnClickListener {

	
	final ExpertListActivity activity;
	
	ExpertListNextPageClickListener(ExpertListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (Integer.valueOf(activity.currentPage) < Integer.valueOf(activity.totalPages)) {
			activity.currentPage = Integer.valueOf(activity.currentPage)+1+"";
			activity.searchExperts();
		}else {
			Toast.makeText(activity, "无更多匹配大咖", Toast.LENGTH_SHORT).show();
		}
	}

}
