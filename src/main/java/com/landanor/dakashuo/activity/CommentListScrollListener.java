/*
 * Scroll listener that loads more comments when scrolling stops with the last row visible.
 */
package com.landanor.dakashuo.activity;

import android.widget.AbsListView;

class CommentListScrollListener implements
		AbsListView.OnScrollListener {

	final CommentListActivity activity;

	CommentListScrollListener(CommentListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// With 15 rows the last position is 14; loadComments runs only when that row is
			// visible, and again each time scrolling settles there.
			if (activity.commentListView
					.getLastVisiblePosition() == activity.commentListView
					.getCount() - 1) {
				activity.loadComments();
			}
			activity.commentListView.getFirstVisiblePosition();
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty; only scroll state changes are used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
