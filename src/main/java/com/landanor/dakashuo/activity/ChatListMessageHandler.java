/*
 * Handler that shows the unread count badge and fills the customer-service row of the chat list
 * from a Config carried in the message.
 */
package com.landanor.dakashuo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.common.ChatManager;
import app.model.Config;

/**
 * 消息事件处理
 */
class ChatListMessageHandler extends Handler {

	final ChatListActivity activity;

	ChatListMessageHandler(ChatListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			activity.msgCountView.setVisibility(View.VISIBLE);
			// The count is joined with an empty string to turn the number into text for setText.
			activity.msgCountView
					.setText(ChatManager.getInstance().getUnreadCount() + "");
			// msg.obj must be a Config; its protocol holds the message body and its host the
			// receive time, as packed by ChatListReceiverRunnable.
			Config config = (Config) msg.obj;
			activity.nameView.setText("大咖说客服");
			activity.lastMsgView.setText(config.getProtocol());
			activity.timeView.setText(config.getHost());
			activity.lastMsgView.setVisibility(View.VISIBLE);
			activity.timeView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
