/*
 * Fetches more experts when scrolling stops at the last row. It repeats the keyword search after a
 * search, and the sorted listing otherwise.
 */
package com.landanor.dakashuo.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SeeCategoryScrollListener implements OnScrollListener {
	
	final SeeCategoryActivity activity;
	
	SeeCategoryScrollListener(SeeCategoryActivity act){
		this.activity = act;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState)
		{
		case OnScrollListener.SCROLL_STATE_IDLE:
			//加载更多功能的代码
			if (activity.listView.getLastVisiblePosition() == (activity.listView.getCount() - 1)) {
				// hasSearched decides which request runs, and keyword or sortType is read from the
				// activity at that moment.
				if(activity.hasSearched){
					activity.searchExperts(activity.keyword);
				}
				else{
					activity.loadExperts(activity.sortType);
				}				
			}
			int first = activity.listView.getFirstVisiblePosition();
			break;
		}						
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
