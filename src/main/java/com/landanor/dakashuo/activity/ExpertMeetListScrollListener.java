/*
 * Loads more meetings when scrolling stops at the end of the list: on idle, if the last visible
 * position equals count minus one, reload is called.
 */
package com.landanor.dakashuo.activity;

import android.widget.AbsListView;

class ExpertMeetListScrollListener implements AbsListView.OnScrollListener {

	
	final ExpertMeetListActivity activity;
	
	ExpertMeetListScrollListener(ExpertMeetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int state) {
		switch (state) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// For example, with 20 rows reload runs only when position 19 is visible once
			// scrolling settles; onScroll itself does nothing.
			if (activity.listView.getLastVisiblePosition() == activity.listView.getCount() - 1) {
				//加载数据
				activity.reload();
			}
			
			activity.listView.getFirstVisiblePosition();
			
			break;
		default:
			break;
		}
	}

}
