/*
 * Click listener that dismisses the chat list's guide dialog and then finishes the activity.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ChatListCloseClickListener implements View.OnClickListener {

	final ChatListActivity activity;

	ChatListCloseClickListener(ChatListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.guideDialog.dismiss();
		activity.finish();
	}
}
