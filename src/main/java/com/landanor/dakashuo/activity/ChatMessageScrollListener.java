/*
 * Scroll listener for the chat message list that keeps the image loader's pause-on-scroll behavior
 * and, when scrolling stops with the first row visible, asks ChatManager for older history.
 */
package com.landanor.dakashuo.activity;

import android.widget.AbsListView;
import android.widget.ListView;

import app.chat.ChatManager;
import app.common.Logger;

import com.nostra13.universalimageloader.core.ImageLoader;

class ChatMessageScrollListener extends
		com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

	final ChatMessateActivity activity;

	ChatMessageScrollListener(ChatMessateActivity activity,
			ImageLoader imageLoader, boolean pauseOnScroll,
			boolean pauseOnFling) {
		super(imageLoader, pauseOnScroll, pauseOnFling);
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Calling the superclass first keeps image loading paused or resumed in step with the
		// scroll state.
		super.onScrollStateChanged(view, scrollState);
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			activity.messageListView
					.getLastVisiblePosition();
			activity.messageListView.getCount();
			// Only the first visible position decides; a value of 0 means the top row is on
			// screen.
			if (activity.messageListView.getFirstVisiblePosition() == 0) {
				Logger.debug("ChatMessateActivity",
						"on chat list top !!");
				// Transcript mode is turned off before loading, so changes to the adapter data do
				// not auto-scroll the list.
				activity.messageListView
						.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
				ChatManager.getInstance().loadMoreHistory();
			}
			break;
		default:
			break;
		}
	}
}
