/*
 * Runnable that passes one broadcast intent to the chat message activity's handleBroadcastIntent,
 * so the handling runs wherever the runnable is posted.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;

class ChatMessageReceiverRunnable implements Runnable {
	final ChatMessateActivity.MessageReceiver receiver;
	private final Intent intent;

	ChatMessageReceiverRunnable(ChatMessateActivity.MessageReceiver receiver,
			final Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public void run() {
		receiver.activity.handleBroadcastIntent(intent);
	}
}
