/*
 * Runnable that handles one broadcast intent for the chat list, branching on its action. A regular
 * message action wraps the extras in a UserInfo, stores it in ChatManager's shared userInfoMap
 * under the conversation id and refreshes the list adapter. A customer-service message action
 * packs the extras into a Config and sends it to the activity's message handler, which updates the
 * customer-service row. Any other action is ignored.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.chat.ChatManager;
import app.chat.UserInfo;
import app.common.Logger;
import app.model.Config;
import app.model.DocumentRecord;

import com.landanor.dakashuo.R;

class ChatListReceiverRunnable implements Runnable {
	final ChatListActivity.MessageReceiver receiver;
	private final Intent intent;

	ChatListReceiverRunnable(ChatListActivity.MessageReceiver receiver,
			final Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public void run() {

		String action = intent.getAction();
		Logger.debug("ChatListActivity", action);

		// Action strings come from string resources, so the branches match whatever those
		// resources hold.
		if (action.equals(receiver.activity
				.getString(R.string.RES_RECIEVE_MESSAGE))) {
			Bundle bundle = this.intent.getExtras();
			String msg = bundle.getString("msg");
			String conversationId = bundle.getString("conversation_id");
			String reveiverTime = bundle.getString("receiver_time");

			UserInfo userInfo = new UserInfo();
			userInfo.setName(msg);
			userInfo.setAvatar(reveiverTime);
			ChatManager.getInstance().userInfoMap.put(conversationId, userInfo);

			receiver.activity.chatAdapter
					.notifyDataSetChanged();
		} else if (action.equals(receiver.activity
				.getString(R.string.KEFU_RECIEVE_MESSAGE))) {
			Bundle bundle = this.intent.getExtras();
			String msg = bundle.getString("msg");
			String msgId = bundle.getString("msgid");
			String receiverTime = bundle.getString("receiver_time");
			String from = bundle.getString("from");
			Config config = new Config();
			config.setPort(DocumentRecord.firstCount);
			// The raw msg is passed through extractMessageBody, so only the extracted body reaches
			// the row.
			config.setProtocol(receiver.activity.extractMessageBody(msg));
			config.setHost(receiverTime);
			config.setLabel(from);

			// Views are not touched here; the Config goes through the Handler, so the row is
			// updated on that handler's looper thread.
			Message message = new Message();
			message.obj = config;
			receiver.activity.messageHandler.sendMessage(message);
		}
	}

}
