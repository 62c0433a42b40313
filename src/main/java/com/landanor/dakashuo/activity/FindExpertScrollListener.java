/*
 * Pages the expert search on scroll: once scrolling goes idle with the last row visible,
 * searchExperts runs again with the activity's current keyword.
 */
package com.landanor.dakashuo.activity;

import android.widget.AbsListView;

class FindExpertScrollListener implements AbsListView.OnScrollListener {

	
	final FindExpertActivity activity;
	
	FindExpertScrollListener(FindExpertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Only the idle state is checked, so a fling past the end triggers one request when it
			// stops; for example, with 30 rows, position 29 must be showing.
			if (activity.expertListView.getLastVisiblePosition() == activity.expertListView.getCount() - 1) {
				//加载数据
				activity.searchExperts(activity.keyword);
			}
			
			activity.expertListView.getFirstVisiblePosition();
			
			break;
		default:
			break;
		}
	}

}
