/*
 * Click listener that starts KefuActivity without requesting a result and then dismisses the chat
 * list's guide dialog.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;

class ChatListKefuMenuClickListener implements View.OnClickListener {

	final ChatListActivity activity;

	ChatListKefuMenuClickListener(ChatListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, KefuActivity.class);
		activity.startActivity(intent);
		activity.guideDialog.dismiss();
	}
}
