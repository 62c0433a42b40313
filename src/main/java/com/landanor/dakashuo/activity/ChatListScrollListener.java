/*
 * Scroll listener for the chat list that keeps the image loader's pause-on-scroll behavior and
 * asks the activity for the next page when scrolling stops at the end.
 */
package com.landanor.dakashuo.activity;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

class ChatListScrollListener extends
		com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

	final ChatListActivity activity;

	ChatListScrollListener(ChatListActivity activity,
			ImageLoader imageLoader, boolean pauseOnScroll,
			boolean pauseOnFling) {
		super(imageLoader, pauseOnScroll, pauseOnFling);
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only delegates, so the image loader still receives every scroll position.
		super.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The superclass call comes first so image loading is paused or resumed with the scroll
		// state.
		super.onScrollStateChanged(view, scrollState);
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// The last row is visible when its position equals count minus one; with 20 rows that
			// is position 19, which triggers loadNextPage.
			if (activity.chatListView
					.getLastVisiblePosition() == activity.chatListView
					.getCount() - 1) {
				activity.loadNextPage();
			}
			activity.chatListView.getFirstVisiblePosition();
			break;
		default:
			break;
		}
	}
}
