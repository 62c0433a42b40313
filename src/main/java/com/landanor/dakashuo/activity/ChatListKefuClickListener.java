/*
 * Click listener that opens KefuActivity with request code 100, so its result comes back through
 * the chat list's onActivityResult.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;

/**
 * 客服监听处理事件
 */
class ChatListKefuClickListener implements View.OnClickListener {

	final ChatListActivity activity;

	ChatListKefuClickListener(ChatListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				KefuActivity.class);
		activity.startActivityForResult(intent, 100);
	}
}
