/*
 * Handler for the chat message screen whose handleMessage only calls the base class, so messages
 * sent to it have no effect.
 */
package com.landanor.dakashuo.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理事件
 */
class ChatMessageHandler extends Handler {

	final ChatMessateActivity activity;

	ChatMessageHandler(ChatMessateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
