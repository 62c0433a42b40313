/*
 * Loads the next page of lessons when scrolling stops with the final row visible.
 */
package com.landanor.dakashuo.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SearchLessonScrollListener implements OnScrollListener {
	final SearchLessonActivity activity;
	
	SearchLessonScrollListener(SearchLessonActivity act){
		this.activity = act;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState)
		{
		case OnScrollListener.SCROLL_STATE_IDLE:
			//加载更多功能的代码
			if (activity.lessonList.getLastVisiblePosition() == (activity.lessonList.getCount() - 1)) {
				activity.loadNextPage();
			}
			break;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
